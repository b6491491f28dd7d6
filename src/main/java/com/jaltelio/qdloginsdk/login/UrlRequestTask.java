/*
 * Background job that fetches the given URL, used exactly as passed, and posts the text reply to
 * the flow's handler as MSG_ACCOUNT_CHECK.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class UrlRequestTask implements Runnable {
	final LoginFlow owner;
	private final String url;

	UrlRequestTask(LoginFlow owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		String result = HttpUtil.fetchText(owner.activity, url);
		Message message = new Message();
		message.what = owner.MSG_ACCOUNT_CHECK;
		message.obj = result;
		owner.handler.sendMessage(message);
	}
}
