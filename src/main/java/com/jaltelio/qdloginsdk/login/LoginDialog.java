/*
 * Drives the account flows of the login page against the OpenApi SDK: password login, mobile login
 * and registration. It also builds the follow-up dialogs for the security card, image captcha,
 * dynamic password, SMS code and phone number. Each dialog is built in code as a TableLayout whose
 * input fields get fixed ids, and its confirm button gets a listener object that reads those
 * fields back. SDK results arrive on the four callback fields, each built with this dialog.
 * startLogin's LoginTask reports through handler instead. Every dialog here is shown only while
 * the activity is not finishing.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sdk.account.api.OpenApi;
import com.quanenix.sdk.core.callback.ActionCallback;
import com.quanenix.sdk.core.callback.CallbackListener;
import com.quanenix.sdk.core.callback.CompletionCallback;
import com.quanenix.sdk.core.callback.EventCallback;
import com.jaltelio.qdloginsdk.QDCallBack;
import com.jaltelio.qdloginsdk.util.SdkUtils;

public class LoginDialog extends AbstractLoginPage {

	/**
	 * Account passed by CardConfirmListener to loginWithGuidList; none of these methods assigns
	 * it, unlike accountName.
	 */
	String account;
	/**
	 * Created during construction, so the Handler binds to the looper of the thread that builds
	 * this dialog; LoginTask sends its what=1 results here from its worker thread.
	 */
	protected Handler handler = new LoginHandler(this);

	// 登录结果监听器
	CompletionCallback passwordLoginCallback = new LoginResultListener(this);
	
	// 取号登录结果监听器
	ActionCallback autoLoginCallback = new PhoneLoginResultListener(this);
	
	// 验证码登录结果监听器
	EventCallback phoneLoginCallback = new SmsLoginResultListener(this);

	// 注册结果监听器
	CallbackListener registerCallback = new RegisterResultListener(this);
	
	public LoginDialog(Context aty, QDCallBack cb) {
		super(aty, cb);
	}
	
	// 安全卡二次登录
	void showSecurityCardDialog(String[] positions, String[] values) {
		String index = "";
		// A null positions array means there is nothing to ask for, so no dialog is shown.
		if (positions != null) {
			for (int i = 0; i < positions.length; i++) {
				index += ("," + positions[i]);
			}
		} else {
			return;
		}
		TableLayout layout = new TableLayout(activity);
		layout.setStretchAllColumns(true);
		layout.setPadding(10, 0, 10, 0);

		// Two rows with one column per position: row 0 holds the position labels and row 1 holds
		// the input fields under them.
		for (int i = 0; i < 2; i++) {
			TableRow row = new TableRow(activity);
			row.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int j = 0; j < positions.length; j++) {
				if (i == 0) {
					TextView valuesTex = new TextView(activity);
					valuesTex.setText(positions[j]);// 设置值
					valuesTex.setGravity(Gravity.CENTER_HORIZONTAL);
					row.addView(valuesTex);// 加入当前对象
				} else {
					EditText valuesField = new EditText(activity);
					valuesField.setImeOptions(EditorInfo.IME_ACTION_DONE);
					// CardConfirmListener looks up ids 10, 11 and 12, so columns 0 to 2 must line
					// up with the order of positions.
					valuesField.setId(10 + j);// valueID
					// values are matched to fields by position. A missing, short or blank entry
					// leaves that field empty, so a reshown dialog keeps only the digits already
					// typed.
					if (values != null && values.length > j && SdkUtils.isNotBlank(values[j])) {
						valuesField.getText().append(values[j]);
					}
					// Each cell takes at most two characters, and DigitsKeyListener limits typing
					// to digits.
					valuesField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
					valuesField.setKeyListener(new DigitsKeyListener());
					valuesField.setGravity(Gravity.CENTER_HORIZONTAL);
					row.addView(valuesField);
				}
			}
			layout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}

		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请输入安全卡以下位置数字");
			builder.setView(layout);
			// The confirm listener gets this same layout instance, so its findViewById calls reach
			// these fields.
			builder.setPositiveButton("确定", new CardConfirmListener(this, layout, positions));

			builder.setNegativeButton("取消", new CardCancelListener(this));
			// Not cancelable, so back or an outside touch cannot dismiss it; only the two buttons
			// close it.
			builder.setCancelable(false);
			builder.show();
		}
	}

	// 图形验证码二次登录
	final void showCaptchaDialog(String content) {
		TableLayout layout = new TableLayout(activity);
		layout.setStretchAllColumns(true);
		layout.setPadding(10, 0, 10, 0);
		TableRow row = new TableRow(activity);
		row.setGravity(Gravity.CENTER_HORIZONTAL);

		// The content string is loaded as a URL into a WebView above the answer field.
		WebView web = new WebView(activity);
		web.loadUrl(content);
		row.addView(web);// 加入当前对象
		layout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TableRow row2 = new TableRow(activity);
		row2.setGravity(Gravity.CENTER_HORIZONTAL);
		// Assigned to the field input rather than a local, so the answer stays reachable through
		// this object; each call replaces the previous field.
		input = new EditText(activity);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		row2.addView(input);
		layout.addView(row2, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("验证码");
			builder.setView(layout);
			builder.setPositiveButton("确定", new LoginStartClickListener(this));
			builder.setNegativeButton("取消", new CancelRetryDialogListener(this));
			builder.setCancelable(false);
			builder.show();
		}
	}

	// 手机快速登录取号页面
	final void showPhoneDialog() {
		TableLayout layout = new TableLayout(activity);
		layout.setStretchAllColumns(true);
		layout.setPadding(10, 0, 10, 0);
		TableRow row = new TableRow(activity);
		row.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView hint = new TextView(activity);
		hint.setText("请输入手机号码");
		row.addView(hint);
		layout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TableRow row2 = new TableRow(activity);
		row2.setGravity(Gravity.CENTER_HORIZONTAL);
		EditText phoneEdit = new EditText(activity);
		phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// PhoneKeyListener consumes the Enter key in this field.
		phoneEdit.setOnKeyListener(new PhoneKeyListener(this, phoneEdit, layout));
		// Id 101 is the id that PhoneConfirmListener and PhoneKeyListener look up in this layout.
		phoneEdit.setId(101);
		row2.addView(phoneEdit);
		layout.addView(row2, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请输入手机号码");
			builder.setView(layout);
			builder.setPositiveButton("确定", new PhoneConfirmListener(this, layout));
			// A null negative listener only closes the dialog, with no further action.
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.show();
		}
	}

	// 二次登录
	final void startLogin(String ticket) {
		// LoginTask makes a network request, so it runs on a new thread and returns its result
		// through handler. Each call overwrites worker, which then refers only to the latest
		// thread.
		worker = new Thread(new LoginTask(this, ticket));
		worker.start();
	}

	// 动态密宝二次登录
	final void showDynamicPwdDialog(String question, String challenge) {
		// Returns only when both values are blank; one non-blank value is enough to build a
		// dialog.
		if (SdkUtils.isBlank(challenge) && SdkUtils.isBlank(question)) {
			return;
		}

		TableLayout layout = new TableLayout(activity);
		layout.setStretchAllColumns(true);
		layout.setPadding(10, 0, 10, 0);
		
		// A blank question selects the challenge grid, with one labelled single-digit field per
		// challenge character. A non-blank question selects one digit field of any length, with id
		// 10.
		if (!SdkUtils.isNotBlank(question)) {
			
			TableLayout table = new TableLayout(activity);
			table.setStretchAllColumns(true);
			table.setShrinkAllColumns(true);
			if (SdkUtils.isBlank(challenge))
				return;
			for (int i = 0; i < 2; i++) {
				TableRow row = new TableRow(activity);
				row.setGravity(Gravity.CENTER_HORIZONTAL);
				// For example, challenge "3A7" gives labels 3, A and 7 over fields with ids 10, 11 and
				// 12.
				char[] chars = challenge.toCharArray();
				for (int j = 0; j < chars.length; j++) {
					if (i == 0) {
						TextView valuesTex = new TextView(activity);
						valuesTex.setText(String.valueOf(chars[j]));// 设置值
						valuesTex.setGravity(Gravity.CENTER_HORIZONTAL);
						row.addView(valuesTex);// 加入当前对象
					} else {
						EditText valuesField = new EditText(activity);
						valuesField.setImeOptions(EditorInfo.IME_ACTION_DONE);
						valuesField.setId(10 + j);// valueID
						// One digit per field, where the security card fields allow two.
						valuesField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
						valuesField.setKeyListener(new DigitsKeyListener());
						valuesField.setGravity(Gravity.CENTER_HORIZONTAL);
						row.addView(valuesField);
					}
				}
				table.addView(row, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			layout.addView(table);
			TextView prompt = new TextView(activity);
			prompt.setText("请输入对应的动态密钥完成密保认证");
			layout.addView(prompt);// 加入当前对象

		} else {
			TextView info = new TextView(activity);
			info.setText("请输入挑战码:" + question);
			layout.addView(info);

			TextView prompt = new TextView(activity);
			prompt.setText("请输入您的动态密码:");
			layout.addView(prompt);
			EditText passwordEdit = new EditText(activity);
			passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			passwordEdit.setKeyListener(new DigitsKeyListener());
			passwordEdit.setId(10);
			layout.addView(passwordEdit);
		}
		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("动态密宝");
			builder.setView(layout);
			// The listener receives question, challenge and the layout, which match the two
			// variants above; both variants number their fields from id 10.
			builder.setPositiveButton("确定", new PasswordInputClickListener(this, question, layout, challenge));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * 短信验证码二次登录
	 */
	final void showSmsCodeDialog(final String uuid) {
		TableLayout layout = new TableLayout(activity);
		layout.setStretchAllColumns(true);
		layout.setPadding(10, 0, 10, 0);
		TableRow row = new TableRow(activity);
		row.setGravity(Gravity.CENTER_HORIZONTAL);

		TextView hint = new TextView(activity);
		hint.setText("请输入手机短信验证码)");
		row.addView(hint);
		layout.addView(row, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TableRow row2 = new TableRow(activity);
		row2.setGravity(Gravity.CENTER_HORIZONTAL);
		EditText codeEdit = new EditText(activity);
		codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// SmsKeyListener consumes the Enter key in this field.
		codeEdit.setOnKeyListener(new SmsKeyListener(this, codeEdit, layout));
		// Id 111 is the id that SmsKeyListener looks up in this layout.
		codeEdit.setId(111);
		row2.addView(codeEdit);
		layout.addView(row2, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		if (!activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("请输入验证码");
			builder.setView(layout);
			// The confirm listener gets the field itself, so it needs no id lookup; it also
			// carries the uuid so that a retry can reopen this dialog for the same uuid.
			builder.setPositiveButton("确定", new SmsConfirmListener(this, codeEdit, uuid));
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.show();
		}		
	}
	
	@Override
	public void startMobileLogin(){
		// The progress dialog is shown first; the mobile login result comes back through
		// autoLoginCallback.
		progressDialog.setTitle("登录中");
		progressDialog.setMessage("登录中，请稍候...");
		progressDialog.show();

		OpenApi.loginWithMobileUi(autoLoginCallback, true, 1, true, true, activity, null);
	}

	@Override
	public void login(String userId, String secret) {
		// A blank user id or secret stops here with a message, before any progress dialog or
		// request.
		if (SdkUtils.isBlank(userId) || SdkUtils.isEmpty(userId)) {
			showMessage("请输入正确的用户名");
			return;
		}

		if (SdkUtils.isBlank(secret) || SdkUtils.isEmpty(secret)) {
			showMessage("请输入正确的密码");
			return;
		}

		// Stored before the request, so later steps such as LoginTask, which reads accountName,
		// use the same credentials.
		this.accountName = userId;
		this.secret = secret;

		progressDialog.setTitle("登录中");
		progressDialog.setMessage("登录中，请稍候...");
		progressDialog.show();

		// The result arrives at passwordLoginCallback, the same callback that the security card
		// step uses.
		OpenApi.loginWithUserId(passwordLoginCallback, userId, secret, true, false, activity, null);
	}

	@Override
	public void register(String userId, String secret) {
		if (SdkUtils.isBlank(userId) || SdkUtils.isEmpty(userId)) {
			showMessage("请输入正确的用户名");
			return;
		}

		if (SdkUtils.isBlank(secret) || SdkUtils.isEmpty(secret)) {
			showMessage("请输入正确的密码");
			return;
		}
		// Registration also rejects any space, for example in "ab c"; login does not check this.
		if (userId.contains(" ") || secret.contains(" ")) {
			showMessage("账号密码不能包含空格");
			return;
		}
		accountName = userId;
		this.secret = secret;

		progressDialog.setTitle("注册中");
		progressDialog.setMessage("注册中，请稍候...\n");
		progressDialog.show();

		// The registration outcome arrives at registerCallback.
		OpenApi.checkAccount(registerCallback, userId, secret, activity, null);
	}
}
