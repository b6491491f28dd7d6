/*
 * Background job that fetches owner.requestUrl as text and posts the reply to the flow's handler.
 * The message code depends on the request type given to the constructor: it is the SMS action code
 * for SMS requests and 0 otherwise.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class ConditionalRequestTask implements Runnable {
	final LoginFlow owner;
	private final int requestType;

	ConditionalRequestTask(LoginFlow owner, int requestType) {
		this.owner = owner;
		this.requestType = requestType;
	}

	@Override
	public void run() {
		// This runs on whatever thread executes the task, and the handler carries the reply back
		// to its own thread.
		String result = HttpUtil.fetchText(owner.activity, owner.requestUrl);
		// Any other type, such as a login type, falls through to what = 0.
		if (requestType == owner.ACTION_SEND_SMS) {
			Message message = new Message();
			message.what = owner.ACTION_SEND_SMS;
			message.obj = result;
			owner.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 0;
			message.obj = result;
			owner.handler.sendMessage(message);
		}
	}
}
