/*
 * Verifies an auto-login token with the game hub on a worker thread. On StateCode 100 it fills the
 * GameUserSession singleton, stamps GameState.loginTime and notifies the login listener through
 * the handler; any other code, an empty or null response, or unparsable JSON falls back to the
 * login screen.
 */
package com.bralavia.game.library.api;

import android.text.TextUtils;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.recharge.GameHttp;
import com.bralavia.game.library.recharge.QueryParam;
import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckRunnable implements Runnable {

    private final GameApi owner;
    private final String token;

    LoginCheckRunnable(GameApi gameApi, String token) {
        owner = gameApi;
        this.token = token;
    }

    @Override
    public void run() {
        // Blocking form post; UserIDType and MonitorID are fixed at "1", and the game and zone IDs
        // come from the session set up by GameApi.
        String response = GameHttp.httpPost("https://shouyousdk.game.jaltelio.com//HubService.asmx/GameCheckLogin",
                new QueryParam("tKey", token), new QueryParam("UserIDType", "1"),
                new QueryParam("PackageName", owner.context.getPackageName()), new QueryParam("GameID",
                        GameUserSession.getInstance().getGameId()), new QueryParam("ZoneID", GameUserSession
                        .getInstance().getZoneId()), new QueryParam("MonitorID", "1"));
        if (!TextUtils.isEmpty(response)) {
            try {
                DeviceUtil.log("check login:" + response);
                JSONObject object = new JSONObject(response);
                // A missing StateCode, MobileGameUserID or NickName key throws JSONException,
                // which also ends at the login screen.
                int code = object.getInt("StateCode");
                if (code == 100) {
                    int userId = object.getInt("MobileGameUserID");
                    String nickName = object.getString("NickName");
                    DeviceUtil.log("MobileGameUserID:" + userId + "nickName:" + nickName);
                    GameUserSession session = GameUserSession.getInstance();
                    session.setUserId(userId);
                    session.setLoggedIn(true);
                    session.setNickName(nickName);
                    // Starting point for OnlineTimeReporter's minute count when quit is called.
                    GameState.loginTime = System.currentTimeMillis();
                    owner.showToast("登录成功");

                    // Posted rather than called so the listener runs on the handler's thread, not
                    // this worker.
                    owner.handler.post(new LoginSuccessRunnable(this, token));

                    owner.dismissProgress();
                } else {
                    owner.showLoginActivity();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                owner.showLoginActivity();
            }
        } else {
            owner.showLoginActivity();
        }
    }
}
