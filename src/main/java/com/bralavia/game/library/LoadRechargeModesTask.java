/*
 * Fetches the recharge modes for the logged-in user and package, turns each entry of
 * RechargeModeList into a RechargeDetail appended to the pay activity's payItems, then asks the
 * activity to redraw the list. A session that is not logged in or an empty reply shows a toast;
 * any other StateCode or a JSON error ends with no change on screen.
 */
package com.bralavia.game.library;

import android.text.TextUtils;

import com.bralavia.game.library.model.RechargeDetail;
import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.recharge.GameHttp;
import com.bralavia.game.library.recharge.QueryParam;
import com.bralavia.game.library.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadRechargeModesTask implements Runnable {
    final GamePlatformPayActivity activity;

    LoadRechargeModesTask(GamePlatformPayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public void run() {
        GameUserSession session = GameUserSession.getInstance();
        // Login is checked before any request, so a logged-out user makes no network call.
        if (session.isLoggedIn()) {
            String response = GameHttp.httpPost(GameHttp.rechargeModeUrl,
                    new QueryParam("UserID", session.getUserId() + ""),
                    new QueryParam("InstallPackage", activity.getPackageName()));
            if (!TextUtils.isEmpty(response)) {
                try {
                    DeviceUtil.log("getRechargeMode:" + response);
                    JSONObject obj = new JSONObject(response);
                    int stateCode = obj.getInt("StateCode");
                    if (stateCode == 100) {
                        JSONArray array = obj.getJSONArray("RechargeModeList");
                        // Items are appended to whatever payItems already holds; if an entry fails
                        // to parse partway through, earlier entries stay added and the refresh
                        // below is skipped.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject mode = array.getJSONObject(i);
                            RechargeDetail detail = new RechargeDetail(mode);
                            activity.payItems.add(detail);
                        }

                        activity.refreshPayItems();

                        // Returning here keeps the success path apart from the non-100 and
                        // exception paths, which simply fall out of the method.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                activity.showToast("网络出错，请检查网络");
            }
        } else {
            activity.showToast("请您登录后再充值");
        }
    }
}
