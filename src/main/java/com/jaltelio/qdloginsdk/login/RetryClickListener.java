/*
 * Button handler for the incomplete security-card error. It reopens the security-card dialog with
 * the same login type, params, prompted positions and already-typed values, and it reaches the
 * flow through the parent confirm listener.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class RetryClickListener implements DialogInterface.OnClickListener {
	final ThreeFieldConfirmListener parent;
	private final int loginType;
	private final SessionInfo params;
	private final String[] positions;
	private final String[] values;

	RetryClickListener(ThreeFieldConfirmListener parent, int loginType, SessionInfo params, String[] positions, String[] values) {
		this.parent = parent;
		this.loginType = loginType;
		this.params = params;
		this.positions = positions;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSecurityCardDialog(loginType, params, positions, values);
	}
}
