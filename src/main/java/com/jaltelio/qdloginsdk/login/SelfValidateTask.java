/*
 * Background job that submits form params to a fixed self-login validation endpoint and delivers
 * the text reply to the flow's handler as MSG_LOGIN_TOKEN.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import java.util.ArrayList;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class SelfValidateTask implements Runnable {
	final LoginFlow owner;
	private final ArrayList params;

	SelfValidateTask(LoginFlow owner, ArrayList params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void run() {
		String result = HttpUtil.postFormText(owner.activity, "http://3g.if.portal.example/api/SelfLoginValidate.ashx", params);
		Message message = new Message();
		message.what = owner.MSG_LOGIN_TOKEN;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
