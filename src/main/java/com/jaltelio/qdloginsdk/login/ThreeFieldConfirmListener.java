/*
 * Reads three security-card entries from the fields with view ids 10, 11 and 12 in the dialog
 * layout. When all three are non-blank, it joins them with '|' into the session password, starts a
 * login with the stored type and shows the progress dialog. Otherwise an error dialog offers a
 * retry that rebuilds the card dialog with the same positions and the values typed so far.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class ThreeFieldConfirmListener implements DialogInterface.OnClickListener {
	final LoginFlow owner;
	private final TableLayout layout;
	private final SessionInfo params;
	private final int loginType;
	private final String[] positions;

	ThreeFieldConfirmListener(LoginFlow owner, TableLayout layout, SessionInfo params, int loginType, String[] positions) {
		this.owner = owner;
		this.layout = layout;
		this.params = params;
		this.loginType = loginType;
		this.positions = positions;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditText et1 = layout.findViewById(10);
		et1.setImeOptions(EditorInfo.IME_ACTION_DONE);
		EditText et2 = layout.findViewById(11);
		et2.setImeOptions(EditorInfo.IME_ACTION_DONE);
		EditText et3 = layout.findViewById(12);
		et3.setImeOptions(EditorInfo.IME_ACTION_DONE);
		String etStr1 = et1.getText().toString().trim();
		String etStr2 = et2.getText().toString().trim();
		String etStr3 = et3.getText().toString().trim();
		// These are kept as an array so the retry receives every entry, blanks included.
		String[] values = new String[] { etStr1, etStr2, etStr3 };
		if (SdkUtils.isBlank(etStr1) || SdkUtils.isBlank(etStr2) || SdkUtils.isBlank(etStr3)) {
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(owner.activity);
			errorDialog.setMessage("请输入所有提示位置的数字");
			errorDialog.setPositiveButton("确定", new RetryClickListener(this, loginType, params, positions, values));
			errorDialog.show();
		} else {
			// Entries "12", "34" and "56" give "12|34|56".
			String cardPassword = values[0] + "|" + values[1] + "|" + values[2];
			params.setPassword(cardPassword);
			// Here the request starts before the progress dialog is shown, the reverse of the
			// dynamic-password path.
			owner.sendLoginRequest(loginType, params);
			owner.progressDialog.show();
		}
	}
}
