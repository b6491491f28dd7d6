/*
 * Retry button of the blank-phone prompt. Through the parent listener it asks the same LoginFlow
 * to show the phone input dialog again with the unchanged login type and SessionInfo.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class PhoneRetryListener implements DialogInterface.OnClickListener {

	final PhoneLoginClickListener parent;

	private final int loginType;

	private final SessionInfo params;

	PhoneRetryListener(PhoneLoginClickListener parent, int loginType,
			SessionInfo params) {
		this.parent = parent;
		this.loginType = loginType;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.host.showPhoneInputDialog(loginType, params);
	}

}
