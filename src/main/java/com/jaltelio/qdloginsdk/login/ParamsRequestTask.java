/*
 * Background job that submits the given form parameters to owner.requestUrl through postFormText
 * rather than fetchText, then sends the text reply to the flow's handler as message 0.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import java.util.ArrayList;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class ParamsRequestTask implements Runnable {
	final LoginFlow owner;
	private final ArrayList params;

	ParamsRequestTask(LoginFlow owner, ArrayList params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void run() {
		String result = HttpUtil.postFormText(owner.activity, owner.requestUrl, params);
		Message message = new Message();
		message.what = 0;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
