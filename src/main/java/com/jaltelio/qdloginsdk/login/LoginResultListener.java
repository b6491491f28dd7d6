package com.jaltelio.qdloginsdk.login;

import com.quanenix.sdk.core.callback.CompletionCallback;

/**
 * 登陆结果回调
 */
class LoginResultListener implements CompletionCallback {
	final LoginDialog owner;

	LoginResultListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(int retcode, String retinfo, String ticket) {
		// Only a non-empty ticket counts as success; a zero code with a null or empty ticket is
		// reported as a failure with the server message.
		if (retcode == 0 && ticket != null && ticket.length() > 0) {
			owner.startLogin(ticket);
		}
		else {
			owner.dismissProgress();
			owner.showMessage(retinfo + " 错误码:" + retcode); // 登录失败
		}
	}

	@Override
	public void onProgress(int retcode, String retinfo, String account,
			String challenge) {
		// The account is stored before branching, so later dialogs submit through owner.account
		// for this same account.
		owner.account = account;
		switch (retcode) {
			case -10801020 :
				owner.dismissProgress();
				// The challenge goes in as the first argument for this code and as the second for the
				// next one; the other argument is null.
				owner.showDynamicPwdDialog(challenge, null);
				break;
			case -10801010 : {
				owner.dismissProgress();
				owner.showDynamicPwdDialog(null, challenge);
			}
				break;
			default : {
				owner.dismissProgress();
				owner.showMessage(retinfo + " 错误码:" + retcode);
			}
		}
	}

	@Override
	public void onBatch(int retcode, String retinfo, String account,
			String[] positions) {
		owner.account = account;
		switch (retcode) {
			case -10801030 :
				owner.dismissProgress();
				owner.showSecurityCardDialog(positions, null);
				break;
			default :
				owner.dismissProgress();
				owner.showMessage(retinfo + " 错误码:" + retcode);
		}
	}

	@Override
	public void onFailure(int retcode, String retinfo, String account,
			String captchaUrl) {
		owner.account = account;
		owner.dismissProgress();

		switch (retcode) {

			case -10801040 :

			case -10801032 :

			case -10801940 :

			default :
				// Every retcode, listed or not, reaches this branch and opens the captcha dialog
				// with the captcha URL.
				owner.showCaptchaDialog(captchaUrl);
				break;
		}
	}
}
