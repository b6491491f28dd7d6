/*
 * Starts an automatic login. checkLogin shows a progress dialog, then runs AutoLoginCheckTask on a
 * new thread if a token cookie is stored, or otherwise posts ERROR_CODE to AutoLoginHandler at
 * once. AutoLoginCheckTask and the handler both receive this object and share its context,
 * callback and progress dialog.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.jaltelio.qdloginsdk.QDCallBack;
import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.SdkUtils;

public class LoginBase {
	QDCallBack callBack;
	Context context;
	protected ProgressDialog progressDialog;
	Handler handler = new AutoLoginHandler(this);
	private String token;

	public LoginBase(Context context, QDCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
		progressDialog = new ProgressDialog(context);

	}

	public void startLogin() {
		AutoLoginCheckTask alc = new AutoLoginCheckTask(this);
		new Thread(alc).start();
	}

	public void checkLogin() {
		if (progressDialog != null) {
			progressDialog.setTitle("登录中");
			progressDialog.setMessage("登录中，请稍候...");
			progressDialog.show();
		}
		if (SdkUtils.getTokenCookie(context) != null) {
			startLogin();
		} else {
			handler.sendEmptyMessage(LoginConstants.ERROR_CODE);
		}
	}

}
