/*
 * Reopens the security card dialog after the blank-field prompt, passing back the same positions
 * and the digits already typed so the user does not retype them.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 推出安全卡页面
 */
class CardRetryListener implements DialogInterface.OnClickListener {
	final CardConfirmListener parent;
	private final String[] positions;
	private final String[] values;

	CardRetryListener(CardConfirmListener listener, String[] positions, String[] values) {
		this.parent = listener;
		this.positions = positions;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSecurityCardDialog(positions, values);
	}
}
