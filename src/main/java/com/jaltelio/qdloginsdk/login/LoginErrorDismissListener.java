/*
 * Button handler for the empty-code warning; the click adds nothing beyond the dialog's own
 * dismissal.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

class LoginErrorDismissListener implements DialogInterface.OnClickListener {
	final LoginClickListener parent;

	LoginErrorDismissListener(LoginClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
