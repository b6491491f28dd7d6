/*
 * Posted on GameApi's handler: closes any progress spinner, then opens the platform login activity
 * by class name using the owner's context.
 */
package com.bralavia.game.library.api;

import android.content.Intent;

class LoginActivityRunnable implements Runnable {

    private final GameApi owner;

    LoginActivityRunnable(GameApi gameApi) {
        owner = gameApi;
    }

    @Override
    public void run() {
        owner.dismissProgress();
        Intent i = new Intent();
        i.setClassName(owner.context, "com.bralavia.game.library.GamePlatformLoginActivity");
        owner.context.startActivity(i);
    }
}
