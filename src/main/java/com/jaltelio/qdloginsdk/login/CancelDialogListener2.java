/*
 * Dialog button handler that cancels the dialog whose button was pressed, whichever button it is.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final LoginFlow owner;

	CancelDialogListener2(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
