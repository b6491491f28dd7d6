package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class DynamicRetryListener implements DialogInterface.OnClickListener {
	final DynamicFieldConfirmListener parent;
	private final int position;
	private final String digits;
	private final String mode;
	private final SessionInfo info;

	DynamicRetryListener(DynamicFieldConfirmListener parent, int position, String digits, String mode, SessionInfo info) {
		this.parent = parent;
		this.position = position;
		this.digits = digits;
		this.mode = mode;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showDynamicPasswordDialog(position, digits, mode, info);
	}
}
