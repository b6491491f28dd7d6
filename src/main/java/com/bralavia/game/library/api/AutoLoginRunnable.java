/*
 * Starts one automatic login: sets the caller's listener as the shared static
 * GameApi.loginListener, then has the login SDK auto-login, replying through owner.loginCallback.
 */
package com.bralavia.game.library.api;

import com.jaltelio.qdloginsdk.QDAPI;

class AutoLoginRunnable implements Runnable {

    private final GameApi owner;
    private final OnLoginListener listener;

    AutoLoginRunnable(GameApi gameApi, OnLoginListener listener) {
        owner = gameApi;
        this.listener = listener;
    }

    @Override
    public  void run() {
        GameApi.loginListener = listener;
        QDAPI.AutoLogin(owner.context, owner.loginCallback);
    }
}
