/*
 * Button listener that does nothing itself; the AlertDialog already dismisses when its positive
 * button is clicked.
 */
package com.jaltelio.qdloginsdk.login;

import android.content.DialogInterface;

/**
 * 关闭提示框按钮监听器
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	final AbstractLoginPage owner;

	DismissClickListener(AbstractLoginPage owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		// 对话框随按钮点击自动关闭，无需额外处理
	}
}
