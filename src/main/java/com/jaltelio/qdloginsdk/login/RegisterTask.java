/*
 * Background registration request. It builds a query from the flow's username, password and
 * session key plus the typed validation code, fetches it as text and posts the reply to the
 * handler as MSG_REGISTER_RESULT.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.jaltelio.qdloginsdk.net.HttpUtil;

class RegisterTask implements Runnable {
	final LoginFlow owner;
	private final String validateCode;

	RegisterTask(LoginFlow owner, String validateCode) {
		this.owner = owner;
		this.validateCode = validateCode;
	}

	@Override
	public void run() {
		// User-supplied values pass through encode so that characters such as & or = cannot split
		// the query; the session key is appended as it is.
		String url = "https://acs.portal.example/Register/register.ashx?" + "appId=10&areaId=47&format=json&method=&regType=A&userName="
				+ encode(owner.username) + "&password=" + encode(owner.password) + "&userType=3&sessionKey="
				+ owner.sessionKey + "&validateCode=" + encode(validateCode);
		String result = HttpUtil.fetchText(owner.activity, url);
		Message message = new Message();
		message.what = owner.MSG_REGISTER_RESULT;
		message.obj = result;
		owner.handler.sendMessage(message);
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, and the raw text is returned
	 * if UTF-8 is unsupported, although Java always provides it.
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
