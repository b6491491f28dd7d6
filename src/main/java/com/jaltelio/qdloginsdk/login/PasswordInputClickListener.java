/*
 * Handles OK on the dynamic password dialog: it reads the entered values from the dialog's layout,
 * joins them, and submits them with OpenApi.loginWithGuid when all are filled and the network is
 * up. Incomplete input opens an alert whose OK button, through PasswordConfirmClickListener,
 * brings the input dialog back.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;

import com.sdk.account.api.OpenApi;
import com.jaltelio.qdloginsdk.net.HttpUtil;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 验证码输入界面确定按钮监听器
 */
class PasswordInputClickListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;
	private final String question;
	private final TableLayout layout;
	private final String fieldLabels;

	PasswordInputClickListener(LoginDialog owner, String question,
			TableLayout layout, String fieldLabels) {
		this.owner = owner;
		this.question = question;
		this.layout = layout;
		this.fieldLabels = fieldLabels;
	}

	/**
	 * 收集输入框中的内容，全部填写后提交登录
	 */
	public void onClick(DialogInterface dialog, int id) {
		// valid starts false so an empty fieldLabels, where the loop never runs, is treated as
		// incomplete.
		boolean valid = false;
		StringBuffer input = new StringBuffer();
		// With a blank question, one field per character of fieldLabels is read, using ids 10
		// upward; otherwise only field 10 is read.
		if (!SdkUtils.isNotBlank(question)) {
			// 输入框的 id 从 10 开始依次排列
			for (int i = 0; i < fieldLabels.length(); i++) {
				EditText bt = layout
						.findViewById(i + 10);
				bt.setImeOptions(EditorInfo.IME_ACTION_DONE);
				String value = bt.getText().toString().trim();
				if (SdkUtils.isBlank(value)) {
					// Resetting here matters because earlier fields may already have set valid to
					// true.
					valid = false;
					break;
				} else {
					// Values are joined in id order; for fields holding 12, 34 and 56 the
					// submitted input is 123456.
					input.append(value);
				}
				valid = true;
			}
		} else {
			EditText bt = layout
					.findViewById(10);
			bt.setImeOptions(EditorInfo.IME_ACTION_DONE);
			String value = bt.getText().toString().trim();
			if (SdkUtils.isBlank(value)) {
				valid = false;
			} else {
				input.append(value);
				valid = true;
			}
		}

		// Once the activity is finishing, the click does nothing.
		if (!owner.activity.isFinishing()) {
			if (!valid) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.activity);
				builder.setMessage("请输入所有提示位置的数字");
				builder.setPositiveButton("确定",
						new PasswordConfirmClickListener(this, question,
								fieldLabels));
				builder.show();
			} else {
				owner.progressDialog.show();
				// 网络可用时提交，否则提示网络连接失败
				if (HttpUtil.isNetworkAvailable(owner.activity)) {
					OpenApi.loginWithGuid(owner.passwordLoginCallback,
							owner.account, input.toString(), owner.activity,
							false, true);
				} else {
					owner.dismissProgress();
					owner.showMessage("网络连接失败");
				}
			}
		}
	}
}
