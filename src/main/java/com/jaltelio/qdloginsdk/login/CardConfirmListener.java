/*
 * Submits the three security-card entries typed into the card dialog as a second login step. It
 * reads the fields with ids 10 to 12, which showSecurityCardDialog assigns as 10 plus the column
 * index. If any field is blank, a prompt appears whose button reopens the card dialog with the
 * entered values through CardRetryListener. Otherwise the progress dialog is shown and the values
 * go to OpenApi.loginWithGuidList with the owner's password login callback.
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
 * 提交安全卡二次登录
 */
class CardConfirmListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;
	private final TableLayout layout;
	/**
	 * Labels that were shown above the fields, kept so that a retry can rebuild the same dialog.
	 */
	private final String[] positions;

	CardConfirmListener(LoginDialog owner, TableLayout layout, String[] positions) {
		this.owner = owner;
		this.layout = layout;
		this.positions = positions;
	}

	// 点击确定按钮
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText field1 = layout.findViewById(10);// 获取输入框的对象
		field1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		EditText field2 = layout.findViewById(11);// 获取输入框的对象
		field2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		EditText field3 = layout.findViewById(12);// 获取输入框的对象
		field3.setImeOptions(EditorInfo.IME_ACTION_DONE);
		String value1 = field1.getText().toString().trim();
		String value2 = field2.getText().toString().trim();
		String value3 = field3.getText().toString().trim();
		String[] values = { value1, value2, value3 };

		// All three must be non-blank after trimming; for example, values {"3","","7"} bring up
		// the prompt and are passed on, so 3 and 7 reappear.
		if (SdkUtils.isBlank(value1) || SdkUtils.isBlank(value2) || SdkUtils.isBlank(value3)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
			builder.setMessage("请输入所有提示位置的数字");
			builder.setPositiveButton("确定", new CardRetryListener(this, positions, values));
			builder.show();
		} else {
			owner.progressDialog.show();
			// Without a network no login request is sent: the progress dialog goes and a message says why.
			if (HttpUtil.isNetworkAvailable(owner.activity)) {
				OpenApi.loginWithGuidList(owner.passwordLoginCallback, owner.account, values, owner.activity, false, true);
			} else {
				owner.dismissProgress();
				owner.showMessage("网络连接失败");
			}
		}
	}
}
