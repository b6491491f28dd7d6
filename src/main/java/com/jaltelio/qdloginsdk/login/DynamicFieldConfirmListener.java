/*
 * Reads the dynamic-password answer typed into a dialog's table layout and, when the answer is
 * complete, stores it as the session password and starts a login. With a non-blank question, a
 * single field with view id 10 holds the whole answer. Otherwise one field per challenge character
 * is read and the values are concatenated in order. Missing input opens an error dialog whose
 * button reopens the same dynamic-password dialog through DynamicRetryListener.
 */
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
	private final String question;
	private final TableLayout layout;
	private final String challenge;
	private final SessionInfo params;
	private final int loginType;

	DynamicFieldConfirmListener(LoginFlow owner, String question, TableLayout layout, String challenge, SessionInfo params, int loginType) {
		this.owner = owner;
		this.question = question;
		this.layout = layout;
		this.challenge = challenge;
		this.params = params;
		this.loginType = loginType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays false unless every required field is non-blank.
		boolean complete = false;
		// Collects the trimmed field text: for a challenge of length 3 with inputs "1", "2" and
		// "3", the password becomes "123".
		StringBuffer passwordBuilder = new StringBuffer();
		if (SdkUtils.isNotBlank(question)) {
			EditText field = layout.findViewById(10);
			field.setImeOptions(EditorInfo.IME_ACTION_DONE);
			String value = field.getText().toString().trim();
			if (!SdkUtils.isBlank(value)) {
				passwordBuilder.append(value);
				complete = true;
			}
		} else {
			// One field per digit with view ids counting up from 10; an empty challenge counts as incomplete
			complete = challenge.length() > 0;
			for (int i = 0; i < challenge.length(); i++) {
				EditText field = layout.findViewById(10 + i);
				field.setImeOptions(EditorInfo.IME_ACTION_DONE);
				String value = field.getText().toString().trim();
				if (SdkUtils.isBlank(value)) {
					complete = false;
					break;
				}
				passwordBuilder.append(value);
			}
		}
		// Nothing happens once the activity is finishing, so no dialog is attached to a closing
		// window and no login is sent.
		if (!owner.activity.isFinishing()) {
			if (!complete) {
				AlertDialog.Builder errorDialog = new AlertDialog.Builder(owner.activity);
				errorDialog.setMessage("请输入所有提示位置的数字");
				// The retry carries the same question, challenge and params, so the dialog can be
				// rebuilt identically.
				errorDialog.setPositiveButton("确定", new DynamicRetryListener(this, loginType, question, challenge, params));
				errorDialog.show();
			} else {
				// The progress dialog is shown before the request, and params is changed in place
				// to hold the joined answer.
				owner.progressDialog.show();
				params.setPassword(passwordBuilder.toString());
				owner.sendLoginRequest(loginType, params);
			}
		}
	}
}
