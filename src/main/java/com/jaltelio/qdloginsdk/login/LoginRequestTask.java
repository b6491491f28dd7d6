/*
 * Background job that fetches owner.requestUrl as text and hands the reply to the flow's handler
 * as message 0.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class LoginRequestTask implements Runnable {
	final LoginFlow owner;

	LoginRequestTask(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String result = HttpUtil.fetchText(owner.activity, owner.requestUrl);
		Message message = new Message();
		message.what = 0;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
