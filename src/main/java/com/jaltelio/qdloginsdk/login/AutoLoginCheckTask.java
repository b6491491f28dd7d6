/*
 * Runs off the main thread to ask the server whether the stored session is still logged in, and
 * reports the outcome to the owner's handler as an ERROR_CODE or SUCCESS_CODE message.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Message;

import org.json.JSONObject;

import com.jaltelio.qdloginsdk.net.HttpUtil;
import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 自动登录
 */
class AutoLoginCheckTask implements Runnable {
	final LoginBase owner;

	AutoLoginCheckTask(LoginBase owner) {
		this.owner = owner;
	}

	//根据网络获取自动登录的信息
	public void run() {
		try {
			// 自动登录时先获取看是否还在服务器登陆状态
			String content = HttpUtil.fetchText(owner.context,  //网络请求
					LoginConstants.CHECK_LOGIN_WITH_INFO_URL);
			if (content == null) {
				owner.handler.sendEmptyMessage(LoginConstants.ERROR_CODE);
				return;
			}
			JSONObject json = new JSONObject(content);
			JSONObject value = json.getJSONObject("value");//解析实体信息
			// optLong gives 0 when userId is absent, so a missing id falls to the not-logged-in
			// branch.
			long userId = value.optLong("userId");//	得到userID
			if (userId > 0) {//用户已登录
				String cmfuToken = SdkUtils.getTokenCookie(owner.context);//获取起点的cookie
				Message message = new Message();
				message.obj = cmfuToken;
				message.what = LoginConstants.SUCCESS_CODE;
				owner.handler.sendMessage(message);
			} else {//未登录，需要重新登录
				owner.handler.sendEmptyMessage(LoginConstants.ERROR_CODE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including malformed JSON or a missing value object, is reported as
			// ERROR_CODE.
			owner.handler.sendEmptyMessage(LoginConstants.ERROR_CODE);
		}
	}
}
