/*
 * Button handler for the empty-captcha warning; the click adds nothing beyond the dialog's own
 * dismissal, leaving it the only effect.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

class ValidateErrorDismissListener implements DialogInterface.OnClickListener {
	final ValidateCodeConfirmListener parent;

	ValidateErrorDismissListener(ValidateCodeConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
