/*
 * Runnable that starts a QDAPI charge for an order that already has an order code, then hides the
 * loading indicator. The result arrives later through the activity's sdkCallback, not through this
 * task.
 */
package com.bralavia.game.library;

import com.bralavia.game.library.util.DeviceUtil;
import com.jaltelio.qdloginsdk.QDAPI;

class ChargeTask implements Runnable {
    final GamePlatformMoneyActivity activity;
    private final String orderId;
    private final String gameId;
    private final String zoneId;
    private final String extraInfo;
    private final float amount;

    ChargeTask(GamePlatformMoneyActivity moneyActivity, String orderCode, String game,
               String zone, String extra, float money) {
        activity = moneyActivity;
        orderId = orderCode;
        gameId = game;
        zoneId = zone;
        extraInfo = extra;
        amount = money;
    }

    @Override
    public void run() {
        // Pay mode sent to the SDK is chosen from detailModeId: 0 gives "1", 1 gives "0", and any
        // other value keeps the default "1".
        String payMode = "1";
        if (activity.detailModeId == 0) {
            payMode = "1";
        } else if (activity.detailModeId == 1) {
            payMode = "0";
        }
        DeviceUtil.log("orderID:" + orderId);
        QDAPI.Charge(activity, gameId, zoneId, payMode, extraInfo, amount, orderId, activity.sdkCallback);
        // Runs after QDAPI.Charge returns, ending the progress shown since the recharge button was
        // pressed.
        activity.dismissProgress();
    }
}
