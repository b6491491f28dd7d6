package com.bralavia.game.library;

import com.bralavia.game.library.util.DeviceUtil;
import com.jaltelio.qdloginsdk.QDAPI;

class ChargeTask implements Runnable {
    final GamePlatformMoneyActivity activity;
    private final String orderId;
    private final String productName;
    private final String productDescription;
    private final String extraInfo;
    private final float amount;

    ChargeTask(GamePlatformMoneyActivity moneyActivity, String orderCode, String name,
               String description, String extra, float coins) {
        activity = moneyActivity;
        orderId = orderCode;
        productName = name;
        productDescription = description;
        extraInfo = extra;
        amount = coins;
    }

    @Override
    public void run() {
        String payMode = "1";
        if (activity.detailMode == 0) {
            payMode = "1";
        } else if (activity.detailMode == 1) {
            payMode = "0";
        }
        DeviceUtil.log("orderID:" + orderId);
        QDAPI.Charge(activity, productName, productDescription, payMode, extraInfo, amount, orderId, activity.sdkCallback);
        activity.dismissProgress();
    }
}
