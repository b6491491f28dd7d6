package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

import com.jaltelio.qdloginsdk.model.SessionInfo;

class RetryClickListener implements DialogInterface.OnClickListener {
	final ThreeFieldConfirmListener parent;
	private final int position;
	private final SessionInfo info;
	private final String[] hints;
	private final String[] values;

	RetryClickListener(ThreeFieldConfirmListener parent, int position, SessionInfo info, String[] hints, String[] values) {
		this.parent = parent;
		this.position = position;
		this.info = info;
		this.hints = hints;
		this.values = values;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.owner.showSecurityCardDialog(position, info, hints, values);
	}
}
