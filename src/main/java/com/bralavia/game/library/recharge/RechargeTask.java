/*
 * Runs one recharge: the constructor immediately starts a RechargeModeTask thread, so creating the
 * object starts the flow. requestOrderCode asks the hub for an order code and either posts a
 * ChargeTask to the handler with that code or reports an error message through the ChargeCallback.
 */
package com.bralavia.game.library.recharge;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.DeviceUtil;

import com.jaltelio.qdloginsdk.QDCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeTask {
    private Handler handler;
    int detailModeId;
    Context context;

    ChargeCallback listener;
    /**
     * Recharge-result callback for the login SDK; it forwards success to GameApi.rechargeListener.
     */
    final QDCallBack callback = new RechargeCallbackAdapter(this);

    float amount;

    public RechargeTask(Context context, Handler handler, float amount, int detailModeId,
            ChargeCallback listener) {
        this.context = context;
        this.listener = listener;
        this.detailModeId = detailModeId;
        this.handler = handler;
        this.amount = amount;
        startRecharge(detailModeId);
    }

    // 由RechargeModeTask在后台线程调用
    void requestOrderCode(double money) {
        // Money goes out as Java's double text, so 6 becomes "6.0"; MonitorID is whatever the
        // session holds, empty by default.
        GameUserSession session = GameUserSession.getInstance();
        String response = GameHttp.httpPost(
                GameHttp.rechargeOrderCodeUrl,
                new QueryParam("UserID", session.getUserId() + ""),
                new QueryParam("DetailModeID", detailModeId + ""),
                new QueryParam("Money", money + ""),
                new QueryParam("MonitorID", session.getMonitorId()),
                new QueryParam("GameID", session.getGameId()),
                new QueryParam("ZoneID", session.getZoneId()));

        if (!TextUtils.isEmpty(response)) {
            DeviceUtil.log("GetRechargeOrderCode:" + response);
            try {
                JSONObject object = new JSONObject(response);
                int stateCode = object.getInt("StateCode");
                if (stateCode == 100) {
                    String orderCode = object.getString("OrderCode");
                    postRechargeResult((float) money, orderCode);
                } else if (stateCode == -3) {
                    listener.onError("区服未开，请联系客服");
                } else {
                    String stateMessage = object.getString("StateMessage");
                    if (TextUtils.isEmpty(stateMessage)) {
                        stateMessage = "获取订单号失败，请联系客服";
                    }
                    listener.onError(stateMessage);
                }
            } catch (JSONException e) {
                // Also reached when StateCode, OrderCode or StateMessage is missing, since getInt
                // and getString throw.
                e.printStackTrace();
                listener.onError("网络数据错误，请联系客服");
            }
        } else {
            listener.onError("网络出错，请联系客服");
        }
    }

    private void postRechargeResult(final float money, final String orderCode) {
        // Game ID, zone ID and payExtra are read now, on the worker thread, so later changes do
        // not reach this ChargeTask.
        final String gameId = GameUserSession.getInstance().getGameId();
        final String zoneId = GameUserSession.getInstance().getZoneId();
        final String extra = GameState.payExtra;
        handler.post(new ChargeTask(this, orderCode, gameId, zoneId, extra, money));
    }

    private void startRecharge(int detailModeId) {
        new Thread(new RechargeModeTask(this, detailModeId)).start();
    }
}
