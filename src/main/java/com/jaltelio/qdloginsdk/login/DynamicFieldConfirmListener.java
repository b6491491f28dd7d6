package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class DynamicFieldConfirmListener implements DialogInterface.OnClickListener {
	final LoginFlow owner;
	private final String mode;
	private final TableLayout layout;
	private final String digits;
	private final SessionInfo info;
	private final int position;

	DynamicFieldConfirmListener(LoginFlow owner, String mode, TableLayout layout, String digits, SessionInfo info, int position) {
		this.owner = owner;
		this.mode = mode;
		this.layout = layout;
		this.digits = digits;
		this.info = info;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean complete = false;
		StringBuffer userIdBuilder = new StringBuffer();
		if (SdkUtils.isNotBlank(mode)) {
			EditText et1 = layout.findViewById(10);
			et1.setImeOptions(EditorInfo.IME_ACTION_DONE);
			String etStr1 = et1.getText().toString().trim();
			if (!SdkUtils.isBlank(etStr1)) {
				userIdBuilder.append(etStr1);
				complete = true;
			}
		} else {
			// One field per digit with view ids counting up from 10; no digits counts as incomplete
			complete = digits.length() > 0;
			for (int i = 0; i < digits.length(); i++) {
				EditText et1 = layout.findViewById(10 + i);
				et1.setImeOptions(EditorInfo.IME_ACTION_DONE);
				String etStr1 = et1.getText().toString().trim();
				if (SdkUtils.isBlank(etStr1)) {
					complete = false;
					break;
				}
				userIdBuilder.append(etStr1);
			}
		}
		if (!owner.activity.isFinishing()) {
			if (!complete) {
				AlertDialog.Builder errorDialog = new AlertDialog.Builder(owner.activity);
				errorDialog.setMessage("请输入所有提示位置的数字");
				errorDialog.setPositiveButton("确定", new DynamicRetryListener(this, position, digits, mode, info));
				errorDialog.show();
			} else {
				owner.progressDialog.show();
				info.setPassword(userIdBuilder.toString());
				owner.sendLoginRequest(position, info);
			}
		}
	}
}
