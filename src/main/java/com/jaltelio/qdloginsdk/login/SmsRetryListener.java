/*
 * Reopens a fresh SMS code dialog for the same uuid after the blank-code prompt; text typed
 * earlier is not restored.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 重试短信页面
 */
class SmsRetryListener implements DialogInterface.OnClickListener {
	final SmsConfirmListener parent;
	private final String uuid;

	SmsRetryListener(SmsConfirmListener parent, String uuid) {
		this.parent = parent;
		this.uuid = uuid;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSmsCodeDialog(uuid);
	}
}
