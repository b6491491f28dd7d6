/*
 * Asks the server for a recharge order code for the chosen amount, sending the session's user,
 * game, zone and monitor ids plus the activity's detailModeId. On StateCode 100 it hands the
 * amount and the order code to submitOrder, which continues the charge and leaves the progress
 * indicator up. Each other path (zone not open, another state, bad JSON, empty reply) shows a
 * toast and hides the progress itself.
 */
package com.bralavia.game.library;

import android.text.TextUtils;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.recharge.GameHttp;
import com.bralavia.game.library.recharge.QueryParam;
import com.bralavia.game.library.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class FetchOrderCodeTask implements Runnable {
    final GamePlatformMoneyActivity activity;
    private final double amount;

    FetchOrderCodeTask(GamePlatformMoneyActivity moneyActivity, double money) {
        activity = moneyActivity;
        amount = money;
    }

    @Override
    public void run() {
        GameUserSession session = GameUserSession.getInstance();

        // Money is sent as Double text, so 30 is posted as "30.0".
        String response = GameHttp.httpPost(GameHttp.rechargeOrderCodeUrl,
                new QueryParam("UserID", session.getUserId() + ""),
                new QueryParam("DetailModeID", activity.detailModeId + ""),
                new QueryParam("Money", String.valueOf(amount)),
                new QueryParam("MonitorID", session.getMonitorId()),
                new QueryParam("GameID", session.getGameId()),
                new QueryParam("ZoneID", session.getZoneId()));
        DeviceUtil.log("GetRechargeOrderCode:" + response);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                int stateCode = obj.getInt("StateCode");

                if (stateCode == 100) {
                    // The amount is narrowed to float here because the charge call takes a float.
                    activity.submitOrder((float) amount, obj.getString("OrderCode"));
                } else if (stateCode == -3) {
                    activity.dismissProgress();
                    activity.showToast("区服未开，请联系客服");
                } else {
                    String message = obj.getString("StateMessage");
                    if (TextUtils.isEmpty(message)) {
                        message = "获取订单号失败，请联系客服";
                    }
                    activity.showToast(message);
                    activity.dismissProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.showToast("网络数据错误，请联系客服");
                activity.dismissProgress();
            }
        } else {
            activity.showToast("网络出错，请检查网络");
            activity.dismissProgress();
        }
    }
}
