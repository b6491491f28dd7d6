/*
 * Closes the clicked dialog with cancel, so any cancel listener set on that dialog also runs.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 取消按钮监听器，关闭对话框
 */
class CancelRetryDialogListener implements DialogInterface.OnClickListener {
	final LoginDialog owner;

	CancelRetryDialogListener(LoginDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
