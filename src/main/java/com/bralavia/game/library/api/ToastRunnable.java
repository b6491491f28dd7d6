package com.bralavia.game.library.api;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final GameApi owner;
    private final String string;

    ToastRunnable(GameApi gameApi, String string) {
        owner = gameApi;
        this.string = string;
    }

    @Override
    public void run() {
        Toast.makeText(owner.context, string, Toast.LENGTH_SHORT).show();
    }
}
