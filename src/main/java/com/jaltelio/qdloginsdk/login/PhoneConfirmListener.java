/*
 * Takes the phone number from field 101 of the phone dialog and passes it to
 * OpenApi.requestMobileCode, which reports to the owner's phoneLoginCallback. A blank number
 * instead shows a prompt whose button reopens the phone dialog.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;

import com.sdk.account.api.OpenApi;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 确定手机号码
 */
class PhoneConfirmListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;
	private final TableLayout layout;

	PhoneConfirmListener(LoginDialog owner, TableLayout layout) {
		this.owner = owner;
		this.layout = layout;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText field = layout.findViewById(101);// 获取输入框的对象
		field.setImeOptions(EditorInfo.IME_ACTION_DONE);
		String phone = field.getText().toString().trim();

		// The text is trimmed first, so an input of only spaces counts as blank.
		if (SdkUtils.isBlank(phone)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setMessage("请输入手机号码");
			builder.setPositiveButton("确定", new PhoneRetryListener2(this));
			builder.show();
		} else {
			OpenApi.requestMobileCode(owner.phoneLoginCallback, phone, false, owner.activity, null);
			owner.progressDialog.setTitle("登录中");
			owner.progressDialog.setMessage("登录中，请稍候...");
			owner.progressDialog.show();
		}
	}
}
