/*
 * Validates the ticket off the UI thread and turns the JSON reply into one what=1 message for the
 * owner's handler. On success that message carries arg1 0 and a LogEntry; on failure it carries
 * arg1 -1 and a text. Along the way it reports the woa result to OpenApi when a network is
 * available.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import com.sdk.account.api.OpenApi;
import com.jaltelio.qdloginsdk.model.LogEntry;
import com.jaltelio.qdloginsdk.net.HttpUtil;

import org.json.JSONObject;

/**
 * 开启线程，请求登录
 */
class LoginTask implements Runnable {
	final LoginDialog owner;
	private final String ticket;

	LoginTask(LoginDialog owner, String ticket) {
		this.owner = owner;
		this.ticket = ticket;
	}

	@Override
	public void run() {
		JSONObject json = new HttpUtil(owner.activity).validateLogin(ticket, owner.accountName);
		if (json != null && json.length() > 0) {
			// A Result that is present and non-zero is a server-side failure; its Message text is
			// shown to the user.
			if (json.has("Result") && json.optInt("Result") != 0) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = -1;
				msg.obj = json.optString("Message");
				owner.handler.sendMessage(msg);
			} else {
				// woaToken and woaResultCode are optional: a missing or unreadable value leaves
				// null and -1.
				String woaToken = null, userInfo = null, token = null;
				int woaResultCode = -1;
				try {
					if (json.has("woaToken"))
						woaToken = json.getString("woaToken");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					if (json.has("woaResultCode"))
						woaResultCode = json.getInt("woaResultCode");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				boolean isNetWork = HttpUtil.isNetworkAvailable(owner.activity);
				boolean woaReportResult = false;
				// The woa result is reported as success only when there is a network and woaToken
				// is non-empty.
				if (isNetWork && woaToken != null && woaToken.length() > 0) {
					woaReportResult = true;
				}

				if (isNetWork) {
					OpenApi.reportLoginResult(owner.activity, woaReportResult, woaResultCode, woaToken);
				}

				if (woaResultCode == -10256701) {
					OpenApi.reportLaunch(owner.activity);
					OpenApi.clearAllSettings(owner.activity);
				}

				// UserInfo and cmfuToken are both required. If either is missing, getString throws
				// and the user sees a server error, and the method returns without sending any
				// other message.
				try {
					userInfo = json.getString("UserInfo");
					token = json.getString("cmfuToken");
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = -1;
					msg.obj = "服务器出错";
					owner.handler.sendMessage(msg);
					return;
				}

				// An entry is built only for a non-empty token. entry.token carries that token to
				// the handler, which saves it.
				if (token != null && token.length() > 0) {
					LogEntry entry = LogEntry.parse(userInfo);
					entry.token = token;// 赋值
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = 0;
					msg.obj = entry;
					owner.handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = -1;
					msg.obj = "Token为空";
					owner.handler.sendMessage(msg);
				}
			}
		} else {
			// A null or empty reply is reported as a failed login with code -1, but only when the
			// network is up.
			if (HttpUtil.isNetworkAvailable(owner.activity)) {
				OpenApi.reportLoginResult(owner.activity, false, -1, null);
			}

			// network error
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = -1;
			msg.obj = "星云登录失败";
			owner.handler.sendMessage(msg);
		}
	}
}
