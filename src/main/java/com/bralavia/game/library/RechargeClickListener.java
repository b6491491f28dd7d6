/*
 * Recharge button handler: with a non-empty input and a positive computed amount it shows progress
 * and asks the activity to request an order; otherwise it shows an invalid-number toast.
 */
package com.bralavia.game.library;

import android.text.TextUtils;
import android.view.View;

import com.bralavia.game.library.util.DeviceUtil;

class RechargeClickListener implements View.OnClickListener {
    final GamePlatformMoneyActivity activity;

    RechargeClickListener(GamePlatformMoneyActivity moneyActivity) {
        activity = moneyActivity;
    }

    @Override
    public void onClick(View view) {
        // Both checks are needed: the text can be non-empty yet unparseable, which
        // MoneyTextWatcher turns into amount 0, e.g. input "abc" is rejected here.
        if (!TextUtils.isEmpty(activity.amountInput.getText().toString()) && (activity.amount > 0)) {
            DeviceUtil.log("money:" + activity.amount);
            // The progress shown here is hidden later by FetchOrderCodeTask on failure or by
            // ChargeTask after the charge call.
            activity.showProgress("加载中");
            activity.requestOrder(activity.amount);
        } else {
            activity.showToast("请输入有效数字");
        }
    }
}
