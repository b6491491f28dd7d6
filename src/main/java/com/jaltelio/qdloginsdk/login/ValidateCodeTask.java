/*
 * Background job that fetches a validation code from the fixed registration endpoint and posts the
 * text reply to the flow's handler as MSG_REGISTER_CHECK.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class ValidateCodeTask implements Runnable {
	final LoginFlow owner;

	ValidateCodeTask(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String result = HttpUtil.fetchText(owner.activity, "https://acs.portal.example/Register/getValidateCode.ashx?" + "appId=10&areaId=47&format=json&method=");
		Message message = new Message();
		message.what = owner.MSG_REGISTER_CHECK;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
