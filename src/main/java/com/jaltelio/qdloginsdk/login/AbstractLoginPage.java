/*
 * Base for login screens: holds the hosting activity, the SDK callback and one shared progress
 * dialog, and leaves login, registration and mobile login to subclasses. Subclasses report errors
 * through showMessage, which opens a non-cancelable alert closed by its OK button, and hide
 * progress through dismissProgress.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import com.jaltelio.qdloginsdk.QDCallBack;

/**
 * 登录界面
 */
public abstract class AbstractLoginPage {
	protected Activity activity;//当前的一个activity
	protected QDCallBack callback;
	protected ProgressDialog progressDialog;//进度对话框
	protected Thread worker;
	protected String accountName;
	protected String secret;
	protected EditText input;//用户输入编辑框

	public AbstractLoginPage(Context context, QDCallBack callback) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;//当前activity
		this.callback = callback;//回调
		progressDialog = new ProgressDialog(activity);
	}

	public abstract void login(String accountName, String secret);

	public abstract void register(String accountName, String secret);

	/**
	 * 对话框
	 *
	 * @param titleMessage 标题信息
	 */
	protected void showMessage(String titleMessage) {
		// A dialog cannot be shown on a finishing activity, so the message is dropped.
		if (activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(titleMessage).setTitle("提示").setCancelable(false)
				.setPositiveButton(android.R.string.ok,//点击确定按钮的监听器
						new DismissClickListener(this));
		builder.create();
		try {
			builder.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void dismissProgress() {//取消进度的对话框
		if (progressDialog != null) {
			try {
				progressDialog.cancel();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract void startMobileLogin();
}
