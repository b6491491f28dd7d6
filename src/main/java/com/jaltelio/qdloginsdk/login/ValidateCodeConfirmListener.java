/*
 * Confirm handler for the captcha dialog. An empty entry shows a warning; otherwise the code
 * becomes the login password when requestType is "loginType", or is passed to registerAccount for
 * any other type. The progress dialog is then shown.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class ValidateCodeConfirmListener implements DialogInterface.OnClickListener {
	final LoginFlow owner;
	private final EditText input;
	private final String requestType;
	private final SessionInfo params;

	ValidateCodeConfirmListener(LoginFlow owner, EditText input, String requestType, SessionInfo params) {
		this.owner = owner;
		this.input = input;
		this.requestType = requestType;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (SdkUtils.isBlank(input.getText().toString())) {
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(owner.activity);
			errorDialog.setMessage("请输入验证码");
			errorDialog.setPositiveButton("确定", new ValidateErrorDismissListener(this));
			errorDialog.create().show();
		} else {
			// This matches the "loginType" tag that LoadImageTask uses to choose the login-captcha
			// message.
			if (requestType.equals("loginType")) {
				params.setPassword(input.getText().toString());
				// Uses the flow's current loginType rather than one captured when the dialog was
				// built.
				owner.sendLoginRequest(owner.loginType, params);
			} else {
				owner.registerAccount(input.getText().toString());
			}
			// The title and message are the same whether the user is logging in or registering.
			if (owner.progressDialog != null) {
				owner.progressDialog.setTitle("登录");
				owner.progressDialog.setMessage("登录中，请稍...");
				owner.progressDialog.show();
			}
		}
	}
}
