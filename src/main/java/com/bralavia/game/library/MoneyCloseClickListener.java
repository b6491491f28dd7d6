/*
 * Click handler that closes the money screen.
 */
package com.bralavia.game.library;

import android.view.View;

class MoneyCloseClickListener implements View.OnClickListener {
    final GamePlatformMoneyActivity activity;

    MoneyCloseClickListener(GamePlatformMoneyActivity moneyActivity) {
        activity = moneyActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
