/*
 * Retry button of the blank-code prompt. Through the parent listener it asks the same LoginFlow to
 * show the SMS code dialog again with the same login type and SessionInfo, so values already set
 * there carry over.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class CodeRetryListener implements DialogInterface.OnClickListener {

	final CodeLoginClickListener parent;

	private final int loginType;

	private final SessionInfo params;

	CodeRetryListener(CodeLoginClickListener parent, int loginType,
			SessionInfo params) {
		this.parent = parent;
		this.loginType = loginType;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.host.showSmsCodeDialog(loginType, params);
	}
}
