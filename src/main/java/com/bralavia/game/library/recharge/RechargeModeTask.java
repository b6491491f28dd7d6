/*
 * Fetches the recharge modes for the logged-in user and finds the one whose ID equals modeId. It
 * rescales the shared RechargeTask amount by that mode's rate and asks RechargeTask for an order
 * code. Each failure branch shown, from no login to bad JSON, makes one listener.onError call.
 */
package com.bralavia.game.library.recharge;

import android.text.TextUtils;

import com.bralavia.game.library.model.RechargeDetail;
import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.util.AmountFormat;
import com.bralavia.game.library.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RechargeModeTask implements Runnable {

	final RechargeTask manager;

	private final int modeId;

	RechargeModeTask(RechargeTask manager, int modeId) {
		this.manager = manager;
		this.modeId = modeId;
	}

	@Override
	public void run() {
		GameUserSession session = GameUserSession.getInstance();
		String result = null;
		if (session.isLoggedIn()) {
			result = GameHttp
					.httpPost(
							GameHttp.rechargeModeUrl,
							new QueryParam("UserID", String.valueOf(session
									.getUserId())), new QueryParam(
									"InstallPackage", manager.context
											.getPackageName()));
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					DeviceUtil.log("getRechargeMode:" + result);
					jsonObject = new JSONObject(result);
					// getInt throws JSONException when StateCode is missing or not numeric, and
					// the catch below reports that. A code of 100 becomes "100" and passes, while
					// 200 falls to the network-data error.
					String stateCode = jsonObject.getInt("StateCode") + "";
					if ("100".equalsIgnoreCase(stateCode)) {

						JSONArray array = jsonObject
								.getJSONArray("RechargeModeList");
						for (int i = 0; i < array.length(); i++) {
							RechargeDetail detail = new RechargeDetail(array
									.getJSONObject(i));
							int currentModeId = detail.getDetailModeId();

							// The first mode with a matching ID wins. The rated amount is written
							// back to manager before requestOrderCode runs, so later steps see the
							// new value, and return skips the no-match error.
							if (currentModeId == modeId) {
								manager.amount = (float) AmountFormat.applyRate(manager.amount, detail.getRate());
								manager.requestOrderCode(manager.amount);
								return;
							}
						}
						// no mode matched, or the list is empty
						manager.listener.onError("支付数据错误，请联系客服");
					} else {
						manager.listener.onError("网络数据错误，请联系客服");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					manager.listener.onError("网络数据错误，请联系客服");
				}

			} else {
				manager.listener.onError("网络出错，请联系客服");
			}

		} else {
			manager.listener.onError("请您登录后再充值");
		}
	}
}
