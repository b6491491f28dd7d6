/*
 * Dialog button listener that cancels its dialog, so the dialog's cancel listener, if it has one,
 * also runs.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final LoginFlow host;

	CancelClickListener(LoginFlow host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
