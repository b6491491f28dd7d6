package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 重试短信页面
 */
class SmsRetryListener implements DialogInterface.OnClickListener {
	final SmsConfirmListener parent;
	private final String code;

	SmsRetryListener(SmsConfirmListener parent, String code) {
		this.parent = parent;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSmsCodeDialog(code);
	}
}
