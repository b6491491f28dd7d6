/*
 * Submits the trimmed SMS code and the uuid through OpenApi.requestVerifyCodeWithFlag, which
 * reports to the owner's phoneLoginCallback, and then shows the progress dialog. A blank code
 * instead shows a prompt whose button reopens the code dialog for the same uuid.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.sdk.account.api.OpenApi;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 提交短信二次登录
 */
class SmsConfirmListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;
	private final EditText input;
	/**
	 * Passed in by showSmsCodeDialog and kept unchanged, so that retries reuse it.
	 */
	private final String uuid;

	SmsConfirmListener(LoginDialog owner, EditText input, String uuid) {
		this.owner = owner;
		this.input = input;
		this.uuid = uuid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String code = input.getText().toString().trim();

		if (SdkUtils.isBlank(code)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setMessage("请输入验证码");
			builder.setPositiveButton("确定", new SmsRetryListener(this, uuid));
			builder.show();
		} else {
			OpenApi.requestVerifyCodeWithFlag(owner.phoneLoginCallback, uuid, code, owner.activity, false);
			owner.progressDialog.setTitle("登录中");
			owner.progressDialog.setMessage("登录中，请稍候...");
			owner.progressDialog.show();
		}
	}
}
