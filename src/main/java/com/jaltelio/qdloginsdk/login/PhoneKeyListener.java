/*
 * Consumes the Enter key in the phone field by returning true. When the trimmed text is non-blank,
 * it also requests focus for the view with id 101 in the layout. Other keys return false and are
 * handled normally.
 */
package com.jaltelio.qdloginsdk.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 监听手机号码键盘事件
 */
class PhoneKeyListener implements View.OnKeyListener {
	final LoginDialog owner;
	private final EditText input;
	private final TableLayout layout;

	PhoneKeyListener(LoginDialog owner, EditText input, TableLayout layout) {
		this.owner = owner;
		this.input = input;
		this.layout = layout;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			String phone = input.getText().toString().trim();
			if (!SdkUtils.isBlank(phone)) {
				layout.findViewById(101).requestFocus();// 得到焦点
			}
			return true;

		} else {
			return false;
		}
	}

}
