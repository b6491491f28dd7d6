/*
 * Receives what=1 login results on the handler's thread and closes the progress dialog. It then
 * either saves the token and notifies the host callback, or shows the error text.
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.qdloginsdk.model.LogEntry;
import com.jaltelio.qdloginsdk.util.SdkUtils;

/**
 * 页面消息主线程
 */
class LoginHandler extends Handler {
	final LoginDialog owner;

	LoginHandler(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {

		case 1:
			owner.dismissProgress();
			int errorCode = msg.arg1;

			// arg1 0 means success, but the entry must also have a positive id; otherwise the
			// generic failure text is shown.
			if (errorCode == 0) {
				LogEntry entry = (LogEntry) msg.obj;
				if (entry != null && entry.id > 0) {
					SdkUtils.saveToken(owner.activity, entry.token);
					if (owner.callback != null) {
						owner.callback.loginSucessCallBack(entry.token);
					}

				} else {
					owner.showMessage("星云登录失败");
				}
			} else {
				if (msg.obj != null) {
					owner.showMessage(msg.obj.toString());
				} else {
					owner.showMessage("星云登录失败");
				}
			}
			break;
		default:
			break;
		}
	}
}
