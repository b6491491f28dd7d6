package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class CodeRetryListener implements DialogInterface.OnClickListener {

	final CodeLoginClickListener parent;

	private final int loginType;

	private final SessionInfo account;

	CodeRetryListener(CodeLoginClickListener parent, int loginType,
			SessionInfo account) {
		this.parent = parent;
		this.loginType = loginType;
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.host.showSmsCodeDialog(loginType, account);
	}
}
