/*
 * Receives the auto-login task's messages on the handler's thread, closes any visible progress
 * dialog and tells the callback the result.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 自动登录回调
 */
class AutoLoginHandler extends Handler {
	final LoginBase owner;
	AutoLoginHandler(LoginBase owner) {
		this.owner = owner;
	}

	/*接收线程发送的消息*/
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case LoginConstants.ERROR_CODE :
				// 登录失败
				if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
					owner.progressDialog.cancel();
				}
				if (owner.callBack != null) {
					// An empty string signals failure to the callback.
					owner.callBack.autoLoginCallBack("");
				}

				break;
			case LoginConstants.SUCCESS_CODE :
				// 登录成功
				if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
					owner.progressDialog.cancel();
				}
				if (owner.callBack != null) {
					// The token passed on is read from the stored cmfuToken preference, not from
					// the message's obj.
					String cmfuToken = SdkUtils.getPreference(owner.context, "cmfuToken", null);

					owner.callBack.autoLoginCallBack(cmfuToken);
				}
				break;
		}
	}
}
