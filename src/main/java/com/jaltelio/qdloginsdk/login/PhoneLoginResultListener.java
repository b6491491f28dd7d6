package com.jaltelio.qdloginsdk.login;

import com.quanenix.sdk.core.callback.ActionCallback;

/**
 * 手机号快速登陆
 */
class PhoneLoginResultListener implements ActionCallback {
	final LoginDialog owner;

	PhoneLoginResultListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(int retcode, String retinfo, String phone, String ticket) {
		switch (retcode) {
			// Success keeps the progress dialog up and hands the ticket to startLogin; every other
			// branch dismisses it first.
			case 0 :
				owner.startLogin(ticket);
				break;
			case -10801101 :
				owner.dismissProgress();
				owner.showPhoneDialog();
				break;
			case -10801102 :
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
