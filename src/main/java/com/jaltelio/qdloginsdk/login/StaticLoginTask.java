/*
 * Background static login that builds a query from owner.accountName and owner.secret, fetches it
 * as text and posts the reply to the handler as message 0.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class StaticLoginTask implements Runnable {
	final LoginFlow owner;

	StaticLoginTask(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Both credentials are URL-encoded as UTF-8, so a name like "a b&c" becomes "a+b%26c".
		String url = "https://acs.portal.example/Authen/staticLogin.ashx?" + "appId=10&areaId=47&serviceUrl=http://www.portal.example&frameType=4&endpointOS=4&format=json&method=&autoLoginFlag=0&autoLoginKeepTime=0&inputUserId=" + encode(owner.accountName) + "&password=" + encode(owner.secret);
		String result = HttpUtil.fetchText(owner.activity, url);
		Message message = new Message();
		message.what = 0;
		message.obj = result;
		owner.handler.sendMessage(message);
	}

	/**
	 * Works like the helper in RegisterTask: a null value becomes "null", and an encoding failure
	 * falls back to the raw text.
	 */
	private static String encode(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
