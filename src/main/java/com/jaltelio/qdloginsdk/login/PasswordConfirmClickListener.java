/*
 * OK-button listener of the incomplete-input alert: it reopens the owner's dynamic password dialog
 * with the same question and field labels, so the user can retry the entry.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 确定按钮监听器，重新显示输入对话框
 */
class PasswordConfirmClickListener implements DialogInterface.OnClickListener {
	final PasswordInputClickListener parent;
	private final String question;
	private final String fieldLabels;

	PasswordConfirmClickListener(PasswordInputClickListener parent,
			String question, String fieldLabels) {
		this.parent = parent;
		this.question = question;
		this.fieldLabels = fieldLabels;
	}

	public void onClick(DialogInterface dialog, int id) {
		parent.owner.showDynamicPwdDialog(question, fieldLabels);
	}
}
