/*
 * Key listener for the verification-code field in LoginFlow's layout. When Enter is pressed and
 * some code has been typed, it moves focus to the view with ID 111.
 */
package com.jaltelio.qdloginsdk.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.qdloginsdk.util.SdkUtils;

class CodeEnterKeyListener implements View.OnKeyListener {

	final LoginFlow host;

	private final TableLayout layout;

	private final EditText input;

	CodeEnterKeyListener(LoginFlow host, EditText input, TableLayout layout) {
		this.host = host;
		this.input = input;
		this.layout = layout;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String verifyCode = input.getText().toString().trim();
			if (!SdkUtils.isBlank(verifyCode)) {
				layout.findViewById(111).requestFocus();
			}
			// Enter is consumed on both key down and key up, even when the code is blank, so the
			// field itself never receives it.
			return true;
		}
		return false;
	}

}
