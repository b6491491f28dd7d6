/*
 * Handles the registration result: it closes any visible progress dialog, then reports success to
 * the SDK callback or shows a message for other codes.
 */
package com.jaltelio.qdloginsdk.login;

import com.quanenix.sdk.core.callback.CallbackListener;

/**
 * 注册回调
 */
class RegisterResultListener implements CallbackListener {
	final LoginDialog owner;

	RegisterResultListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback(final int retCode, final String retInfo, String account, String extra) {
		// 关闭进度对话框
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		if (retCode == 0) {
			// 注册成功
			if (owner.callback != null) {
				owner.callback.registerSucessCallBack();
			}
		} else if (retCode == -10256900) {
			// This code is shown as a success message but does not call registerSucessCallBack.
			owner.showMessage("注册成功，" + retInfo);
		} else {
			String finalMsg = retInfo;
			// Two known codes add explanatory text to the server message before it is shown.
			if (retCode == -10285101) {
				finalMsg = "该账号已经被注册 " + retInfo;
			} else if (retCode == -10256705) {
				finalMsg = retInfo
						+ ",正确的密码应该是:6~30位字母或数字";
			}

			owner.showMessage("注册失败，" + finalMsg + " 错误码:" + retCode);
		}
	}

}
