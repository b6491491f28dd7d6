/*
 * Positive-button listener that shows the shared progress dialog and submits the owner's account
 * with the typed code through OpenApi.loginWithCode; the result arrives at the owner's
 * passwordLoginCallback.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.sdk.account.api.OpenApi;

/**
 * 登陆按钮回调
 */
class LoginStartClickListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;

	LoginStartClickListener(LoginDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {// 登录按钮
		owner.progressDialog.setTitle("登录中");
		owner.progressDialog.setMessage("登录中，请稍候...");
		owner.progressDialog.show();
		OpenApi.loginWithCode(owner.passwordLoginCallback, owner.account,
				owner.input.getText().toString(), owner.activity, false, false);
	}
}
