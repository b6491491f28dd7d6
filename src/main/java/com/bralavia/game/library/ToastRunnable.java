package com.bralavia.game.library;

import android.widget.Toast;

/**
 * Posted to the activity's handler; duration 0 is Toast.LENGTH_SHORT.
 */
class ToastRunnable implements Runnable {
    final BaseActivity activity;
    private final String message;

    ToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity, this.message, 0).show();
    }
}
