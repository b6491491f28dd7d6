/*
 * Click handler for one preset amount button: it copies the amount at its stored index into the
 * money screen's input field.
 */
package com.bralavia.game.library;

import android.view.View;

class AmountClickListener implements View.OnClickListener {
    final AmountAdapter adapter;
    private final int index;

    AmountClickListener(AmountAdapter moneyAdapter, int amountIndex) {
        adapter = moneyAdapter;
        index = amountIndex;
    }

    @Override
    public void onClick(View view) {
        // The cast fails with ClassCastException if the adapter was built with any other Context.
        GamePlatformMoneyActivity moneyActivity = ((GamePlatformMoneyActivity)adapter.context);
        moneyActivity.setAmountText(adapter.amounts[index]);
    }
}
