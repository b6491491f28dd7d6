package com.jaltelio.qdloginsdk.login;

import com.quanenix.sdk.core.callback.EventCallback;

/**
 * 短信登陆
 */
class SmsLoginResultListener implements EventCallback {
	final LoginDialog owner;

	SmsLoginResultListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(int retcode, String retinfo, String uuid, String ticket) {
		switch (retcode) {
			// 登录成功
			case 0 :
				owner.startLogin(ticket);
				break;
			// Both codes reopen the SMS code dialog for the same uuid; only success leaves
			// progress showing.
			case -10801102 :

			case -10256314 :
				owner.dismissProgress();
				owner.showSmsCodeDialog(uuid);
				break;
			default :
				owner.dismissProgress();
				owner.showMessage(retinfo + " 错误码:" + retcode);
				break;
		}
	}

}
