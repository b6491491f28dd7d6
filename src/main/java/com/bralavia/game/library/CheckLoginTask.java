/*
 * Confirms a login key with the server by posting it together with the package name and the
 * session's game, zone and monitor ids. On StateCode 100 it fills the shared GameUserSession,
 * records the login time, tells GameApi's login listener and closes the login screen. Every other
 * outcome, including an empty reply or malformed JSON, goes to notifyLoginFailed with a message.
 */
package com.bralavia.game.library;

import android.text.TextUtils;

import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.api.GameApi;
import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.recharge.GameHttp;
import com.bralavia.game.library.recharge.QueryParam;
import com.bralavia.game.library.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CheckLoginTask implements Runnable {
    final GamePlatformLoginActivity activity;
    private final String loginKey;

    CheckLoginTask(GamePlatformLoginActivity loginActivity, String key) {
        activity = loginActivity;
        loginKey = key;
    }

    @Override
    public void run() {
        // An empty or null reply is treated as a network failure in the else branch below.
        String result = GameHttp.httpPost("https://shouyousdk.game.jaltelio.com//HubService.asmx/GameCheckLogin",
                                    new QueryParam("tKey", loginKey),
                                    new QueryParam("UserIDType", "1"),
                                    new QueryParam("PackageName", activity.getPackageName()),
                                    new QueryParam("GameID", GameUserSession.getInstance().getGameId()),
                                            new QueryParam("ZoneID", GameUserSession.getInstance().getZoneId()),
                                            new QueryParam("MonitorID", GameUserSession.getInstance().getMonitorId()));
        if (!TextUtils.isEmpty(result)) {
            try {
                DeviceUtil.log("check login:" + result);
                JSONObject obj = new JSONObject(result);
                int stateCode = obj.getInt("StateCode");
                // Progress is hidden only once StateCode has parsed; if parsing fails first, the
                // catch path reports the error without calling dismissProgress here.
                activity.dismissProgress();
                if (stateCode == 100) {
                    // Both fields are read before the session is touched, so a success reply
                    // missing either one throws into the catch block and leaves the session
                    // unchanged.
                    int userId = obj.getInt("MobileGameUserID");
                    String nickname = obj.getString("NickName");
                    DeviceUtil.log("MobileGameUserID:" + userId + "nickName:" + nickname);

                    GameUserSession session = GameUserSession.getInstance();
                    session.setUserId(userId);
                    session.setLoggedIn(true);
                    session.setNickName(nickname);
                    GameState.loginTime = System.currentTimeMillis();

                    activity.showToast("登录成功");
                    // The listener receives the original login key, not the user id from the
                    // reply.
                    if (GameApi.loginListener != null) {
                        GameApi.loginListener.loginSuccess(loginKey);
                    }


                    // The flag is set before finish() so it is already true while the activity
                    // closes.
                    activity.loginSucceeded = true;
                    activity.finish();
                } else {
                    // A missing StateMessage key throws JSONException and ends in the generic
                    // data-error message; an empty one falls back to the text below.
                    String message = obj.getString("StateMessage");
                    if (TextUtils.isEmpty(message)) {
                        message = "验证登录失败，请联系客服";
                    }
                    activity.notifyLoginFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.notifyLoginFailed("网络数据出错，请联系客服");
            }

        } else {
            // Covers both an empty and a null reply from httpPost.
            activity.notifyLoginFailed("网络出错，请联系客服");
        }
    }
}
