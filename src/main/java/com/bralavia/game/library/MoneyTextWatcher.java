/*
 * Recomputes the money screen's amount each time the input text changes and rewrites the result
 * line as the game coin name, "＝", the amount and the money coin name. Empty or non-numeric input
 * sets the amount to 0, which is how RechargeClickListener later rejects it. Only onTextChanged
 * does work.
 */
package com.bralavia.game.library;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.bralavia.game.library.util.AmountFormat;

class MoneyTextWatcher implements TextWatcher {
    final GamePlatformMoneyActivity activity;

    MoneyTextWatcher(GamePlatformMoneyActivity moneyActivity) {
        activity = moneyActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Empty text skips parsing and takes the zero branch below.
        if (!TextUtils.isEmpty(s)) {
            try {
                // Text such as "12a" or "." throws NumberFormatException, handled by setting the
                // amount to 0.
                double input = Double.valueOf(s.toString());
                // The converted amount is computed by AmountFormat from the input and the
                // activity's exchangeRate, and stored on the activity for the recharge click to
                // read.
                activity.amount = AmountFormat.format(input, activity.exchangeRate);
                activity.resultText.setText(" " + activity.gameCoinName + "＝" + String.valueOf(activity.amount) + activity.moneyCoinName);
            } catch (NumberFormatException e) {
                activity.amount = 0;
                activity.resultText.setText(" " + activity.gameCoinName + "＝" + String.valueOf(activity.amount) + activity.moneyCoinName);
            }
        } else {
            activity.amount = 0;
            activity.resultText.setText(" " + activity.gameCoinName + "＝" + String.valueOf(activity.amount) + activity.moneyCoinName);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
