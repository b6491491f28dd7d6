/*
 * Cancels the clicked dialog for any button, exactly as the other cancel listener in this package
 * does.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
	final LoginFlow owner;

	CancelOnClickListener(LoginFlow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
