/*
 * When run, shows a short toast in the given activity with the message that was captured at
 * construction.
 */
package com.bralavia.game.library;

import android.widget.Toast;

/**
 * Posted to the activity's handler.
 */
class ToastRunnable implements Runnable {
    final BaseActivity activity;
    private final String message;

    ToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
