/*
 * Closes the security card dialog when its cancel button is pressed, and sends nothing to the
 * login service.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 取消输入
 */
class CardCancelListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;

	CardCancelListener(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
