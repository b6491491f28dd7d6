package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class PhoneRetryListener implements DialogInterface.OnClickListener {

	final PhoneLoginClickListener parent;

	private final int loginType;

	private final SessionInfo account;

	PhoneRetryListener(PhoneLoginClickListener parent, int loginType,
			SessionInfo account) {
		this.parent = parent;
		this.loginType = loginType;
		this.account = account;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.host.showPhoneInputDialog(loginType, account);
	}

}
