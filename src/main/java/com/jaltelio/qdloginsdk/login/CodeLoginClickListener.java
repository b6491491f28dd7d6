/*
 * Handles the confirm button of LoginFlow's SMS-code dialog. A blank code shows a prompt whose
 * button reopens the code dialog through CodeRetryListener. Any other code is stored in the shared
 * SessionInfo and sent as a login request while a progress dialog is shown.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class CodeLoginClickListener implements DialogInterface.OnClickListener {
	final LoginFlow host;

	private final EditText input;

	private final SessionInfo params;

	private final int loginType;

	CodeLoginClickListener(LoginFlow host, EditText input,
			SessionInfo params, int loginType) {
		this.host = host;
		this.input = input;
		this.params = params;
		this.loginType = loginType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String code = input.getText().toString().trim();
		if (SdkUtils.isBlank(code)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
			builder.setMessage("请输入验证码");
			builder.setPositiveButton("确定", new CodeRetryListener(this,
					loginType, params));
			builder.show();
		} else {
			params.setCheckCode(input.getText().toString());
			// The request is sent before the progress dialog appears, and progressDialog is only
			// touched when it is non-null.
			host.sendLoginRequest(loginType, params);
			if(host.progressDialog!=null){
				host.progressDialog.setTitle("登录");
				host.progressDialog.setMessage("登录中，请稍...");
				host.progressDialog.show();
			}
		}
	}

}
