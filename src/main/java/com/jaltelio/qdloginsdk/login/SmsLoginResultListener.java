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
	public void onEvent(int retcode, String retinfo, String phone, String cmfuToken) {
		switch (retcode) {
			// 登录成功
			case 0 :
				owner.startLogin(cmfuToken);
				break;
			// Both codes reopen the SMS code dialog for the same phone; only success leaves
			// progress showing.
			case -10801102 :

			case -10256314 :
				owner.dismissProgress();
				owner.showSmsCodeDialog(phone);
				break;
			default :
				owner.dismissProgress();
				owner.showMessage(retinfo + " 错误码:" + retcode);
				break;
		}
	}

}
