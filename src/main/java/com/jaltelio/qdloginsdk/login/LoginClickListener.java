/*
 * Confirm handler for a verification-code dialog. It shows the progress dialog, then either warns
 * that the code is empty or copies owner.input into owner.pendingParams as the password and starts
 * a login with owner.loginType.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.util.SdkUtils;

class LoginClickListener implements DialogInterface.OnClickListener {
	final LoginFlow owner;

	LoginClickListener(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.progressDialog.setTitle("登录中");
		owner.progressDialog.setMessage("登录中，请稍候...");
		owner.progressDialog.show();
		if (SdkUtils.isBlank(owner.input.getText().toString())) {
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(owner.activity);
			errorDialog.setMessage("请输入验证码");
			errorDialog.setPositiveButton("确定", new LoginErrorDismissListener(this));
			errorDialog.create().show();
		} else {
			owner.pendingParams.setPassword(owner.input.getText().toString());
			owner.sendLoginRequest(owner.loginType, owner.pendingParams);
			// The progress dialog is retitled and shown again after the request has been sent.
			if (owner.progressDialog != null) {
				owner.progressDialog.setTitle("登录");
				owner.progressDialog.setMessage("登录中，请稍...");
				owner.progressDialog.show();
			}
		}
	}
}
