/*
 * Builds and shows a fresh phone number dialog after the blank-number prompt; text typed earlier
 * is not carried over.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 重试手机号码
 */
class PhoneRetryListener2 implements DialogInterface.OnClickListener {
	final PhoneConfirmListener parent;

	PhoneRetryListener2(PhoneConfirmListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showPhoneDialog();
	}
}
