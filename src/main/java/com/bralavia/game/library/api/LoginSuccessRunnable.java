/*
 * Runs on GameApi's handler after a verified login and passes the original token to the static
 * login listener, if one is set.
 */
package com.bralavia.game.library.api;

class LoginSuccessRunnable implements Runnable {
    final LoginCheckRunnable checkTask;
    private final String token;

    LoginSuccessRunnable(LoginCheckRunnable loginCheckRunnable, String token) {
        checkTask = loginCheckRunnable;
        this.token = token;
    }

    @Override
    public void run() {
        if (GameApi.loginListener != null) {
            GameApi.loginListener.loginSuccess(token);
        }
    }
}
