/*
 * Click handler that closes the pay mode screen.
 */
package com.bralavia.game.library;

import android.view.View;

class PayCloseClickListener implements View.OnClickListener {
    final GamePlatformPayActivity activity;

    PayCloseClickListener(GamePlatformPayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
