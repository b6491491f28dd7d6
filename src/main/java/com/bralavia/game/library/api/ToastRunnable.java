/*
 * Shows a short toast; GameApi posts it to its handler so worker threads can toast.
 */
package com.bralavia.game.library.api;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final GameApi owner;
    private final String message;

    ToastRunnable(GameApi gameApi, String message) {
        owner = gameApi;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, message, Toast.LENGTH_SHORT).show();
    }
}
