/*
 * Button handler for the incomplete-input error dialog. It reopens the dynamic-password dialog
 * with the login type, question, challenge and session params captured when the error was shown,
 * and it reaches the flow through the parent confirm listener.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class DynamicRetryListener implements DialogInterface.OnClickListener {
	final DynamicFieldConfirmListener parent;
	private final int loginType;
	private final String question;
	private final String challenge;
	private final SessionInfo params;

	DynamicRetryListener(DynamicFieldConfirmListener parent, int loginType, String question, String challenge, SessionInfo params) {
		this.parent = parent;
		this.loginType = loginType;
		this.question = question;
		this.challenge = challenge;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showDynamicPasswordDialog(loginType, question, challenge, params);
	}
}
