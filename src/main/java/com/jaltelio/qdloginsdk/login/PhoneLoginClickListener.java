/*
 * Handles the confirm button of LoginFlow's phone-number dialog by reading the number from view
 * 101 of the layout. A blank entry shows a prompt whose button reopens the phone dialog through
 * PhoneRetryListener. A filled entry is trimmed, stored in the shared SessionInfo and sent as a
 * login request.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class PhoneLoginClickListener implements DialogInterface.OnClickListener {

	final LoginFlow host;

	private final TableLayout layout;

	private final SessionInfo params;

	private final int loginType;

	PhoneLoginClickListener(LoginFlow host, TableLayout layout,
			SessionInfo params, int loginType) {
		this.host = host;
		this.layout = layout;
		this.params = params;
		this.loginType = loginType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText phoneText = layout
				.findViewById(101);
		phoneText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		String phoneNumber = phoneText.getText().toString().trim();
		if (SdkUtils.isBlank(phoneNumber)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
			builder.setMessage("请输入手机号");
			builder.setPositiveButton("确定", new PhoneRetryListener(this,
					loginType, params));
			builder.show();
		} else {
			params.setPhone(phoneNumber);
			host.sendLoginRequest(loginType, params);
			// Unlike CodeLoginClickListener, this code uses progressDialog without a null check,
			// so host must have created the dialog before this click.
			host.progressDialog.setTitle("登录");
			host.progressDialog.setMessage("登录中，请稍...");
			host.progressDialog.show();
		}
	}

}
