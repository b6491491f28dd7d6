package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 推出安全卡页面
 */
class CardRetryListener implements DialogInterface.OnClickListener {
	final CardConfirmListener parent;
	private final String[] codes;
	private final String[] values;

	CardRetryListener(CardConfirmListener listener, String[] codes, String[] values) {
		this.parent = listener;
		this.codes = codes;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSecurityCardDialog(codes, values);
	}
}
