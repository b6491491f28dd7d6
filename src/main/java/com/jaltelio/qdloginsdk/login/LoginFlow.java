/*
 * Runs an account login and registration flow for an Android screen. It checks input, runs network
 * tasks on one background thread, and answers server replies with dialogs for captcha, dynamic
 * password, security card and SMS steps. A login reply goes through handleLoginResponse, which
 * either submits the returned ticket or opens the dialog for its nextAction code. sendLoginRequest
 * builds the URL or form for whichever step it is given. Registration goes register, checkAccount,
 * then ResponseHandler picks each next step. The dialog methods record the current step in
 * loginType and pendingParams, and fields such as captchaUrl and sessionKey are also written by
 * ResponseHandler.
 */
package com.jaltelio.qdloginsdk.login;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.qdloginsdk.QDCallBack;
import com.jaltelio.qdloginsdk.model.Credentials;
import com.jaltelio.qdloginsdk.model.RequestParams;
import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFlow extends AbstractLoginPage {
	/**
	 * ACTION_ values match the nextAction codes in server replies and also serve as loginType
	 * values. MSG_ values match the literal case labels that ResponseHandler switches on.
	 */
	public final int MSG_ACCOUNT_CHECK = 200;
	public final int MSG_REGISTER_RESULT = 300;
	public final int MSG_REGISTER_CHECK = 400;
	public final int ACTION_CHECK_CODE_LOGIN = 8; //验证码登录
	public final int MSG_FLOW_STEP_TWO = 2;
	public final int ACTION_SEND_SMS = 20; //发送短信验证码
	public final int ACTION_SMS_LOGIN = 9; //短信登录
	public final int ACTION_DYNAMIC_LOGIN = 13; //动态密码登录
	public final int ACTION_DEVICE_LOGIN = 18; //安全卡登录
	public final int MSG_LOGIN_CAPTCHA = 100;
	public final int MSG_REGISTER_CAPTCHA = 500;
	public final int MSG_LOGIN_TOKEN = 1;
	/**
	 * The step in progress, written by the dialog methods and by requestLogin in login mode.
	 * ResponseHandler reads it when it loads a registration captcha.
	 */
	int loginType;
	/**
	 * The SessionInfo of the dialog shown last. It is replaced on every dialog call, even when no
	 * dialog ends up shown.
	 */
	SessionInfo pendingParams;
	/**
	 * Rebuilt by sendLoginRequest and kept between calls.
	 */
	String requestUrl = "";
	String captchaUrl = "";
	/**
	 * A no-argument Handler binds to the Looper of the thread that creates it, so LoginFlow must
	 * be built on a thread with a Looper for replies to reach ResponseHandler.
	 */
	Handler handler = new ResponseHandler(this);
	/**
	 * Read by showCaptchaDialog as it stands at call time.
	 */
	Bitmap captchaImage;
	/**
	 * Used by registration only; login keeps its credentials in the inherited accountName and
	 * secret.
	 */
	String username;
	String password;
	/**
	 * Created lazily by submitTask.
	 */
	private ExecutorService executor;
	/**
	 * Written by ResponseHandler from a successful validate-code reply.
	 */
	public String sessionKey;

	public LoginFlow(Context context, QDCallBack qdCallBack) {
		super(context, qdCallBack);
	}

	@Override
	public void login(String username, String password) {
		// An invalid name shows a message and starts no task. The password check below works the
		// same way.
		if (SdkUtils.isBlank(username) || SdkUtils.isEmpty(username)) {
			this.showMessage("请输入正确的用户名");
			return;
		}
		if (SdkUtils.isBlank(password) || SdkUtils.isEmpty(password)) {
			this.showMessage("请输入正确的密码");
			return;
		}
		// The task below receives only this, so the credentials reach it through these inherited
		// fields.
		this.accountName = username;
		this.secret = password;
		// The progress dialog stays up until a reply handler cancels it.
		this.progressDialog.setTitle("登录中");
		this.progressDialog.setMessage("登录中，请稍候...");
		this.progressDialog.show();
		submitTask(new StaticLoginTask(this));
	}

	/**
	 * Builds a captcha prompt: the current captchaImage above a single text field. requestType
	 * lets the same dialog serve login ("loginType") and registration ("registerType"), and the
	 * confirm listener receives the field, the type and captchaParams.
	 */
	void showCaptchaDialog(SessionInfo captchaParams, String requestType) {
		LinearLayout mainLayout = new LinearLayout(this.activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);

		ImageView imgView = new ImageView(this.activity);
		LayoutParams imgParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		imgView.setLayoutParams(imgParams);
		imgView.setImageBitmap(this.captchaImage);
		mainLayout.addView(imgView);

		EditText editText = new EditText(this.activity);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The field shares the image's LayoutParams object, so both are full width with wrapped
		// height.
		editText.setLayoutParams(imgParams);
		mainLayout.addView(editText);

		builder.setTitle("请输入验证码");
		builder.setView(mainLayout);
		builder.setPositiveButton("确定", new ValidateCodeConfirmListener(this, editText, requestType, captchaParams));

		// Cancel only closes the dialog; no state is reset.
		builder.setNegativeButton("取消", null);
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Runs on a new thread instead of the executor, so an image load is not queued behind pending
	 * tasks and can overlap with them.
	 */
	private void sendRequestAsync(String url, SessionInfo params, String requestType) {
		new Thread(new LoadImageTask(this, url, requestType, params)).start();
	}

	/**
	 * ResponseHandler calls this once the account check reply has return_code "0".
	 */
	final void onAccountChecked() {
		submitTask(new ValidateCodeTask(this));
	}

	/**
	 * Shows the captcha in a WebView loaded from src, with an input row below it.
	 */
	private void showWebCaptchaDialog(String src) {
		TableLayout tableLayout = new TableLayout(this.activity);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setPadding(10, 0, 10, 0);
		TableRow headRow = new TableRow(this.activity);
		headRow.setGravity(Gravity.CENTER_HORIZONTAL);
		WebView imgWebView = new WebView(this.activity);
		imgWebView.loadUrl(src);
		headRow.addView(imgWebView);
		tableLayout.addView(headRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TableRow footRow = new TableRow(this.activity);
		footRow.setGravity(Gravity.CENTER_HORIZONTAL);
		// input is an inherited field, reassigned on each call, so it always refers to the latest
		// dialog's field.
		this.input = new EditText(this.activity);
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		footRow.addView(input);
		tableLayout.addView(footRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// No dialog is built for an activity that is finishing. This check is repeated in the
		// other dialog methods except showPhoneInputDialog.
		if (!this.activity.isFinishing()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
			alertDialog.setTitle("验证码");
			alertDialog.setView(tableLayout);
			alertDialog.setPositiveButton("确定", new LoginClickListener(this));
			alertDialog.setNegativeButton("取消",new CancelClickListener(this));
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	// Common query string shared by the authentication endpoints
	private String getApiBaseParams() {
		// The string ends with "method=" and an empty value, so callers append further
		// "&name=value" pairs directly after it.
		return "?appId=10&areaId=47&serviceUrl=http://www.portal.example&frameType=4&endpointOS=4&format=json&method=";
	}

	/**
	 * checkCode is "" when ResponseHandler finds no captcha is needed. Otherwise it comes from the
	 * captcha dialog.
	 */
	final void registerAccount(String checkCode) {
		if (this.progressDialog != null) {
			this.progressDialog.setTitle("注册");
			this.progressDialog.setMessage("注册中，请稍...");
			this.progressDialog.show();
		}
		submitTask(new RegisterTask(this, checkCode));
	}

	@Override
	public void register(String username, String password) {
		// These are stored before validation, so a rejected call still overwrites them.
		this.username = username;
		this.password = password;
		if (SdkUtils.isBlank(username) || SdkUtils.isEmpty(username)) {
			this.showMessage("请输入正确的用户名");
			return;
		}
		if (SdkUtils.isBlank(password) || SdkUtils.isEmpty(password)) {
			this.showMessage("请输入正确的密码");
			return;
		}
		// Format rules run only after both values are non-blank. They report through a Toast
		// rather than showMessage.
		if (!SdkUtils.validateInput(username, "userName")) {
			Toast.makeText(this.activity, "帐号以字母开头的4到16位数字或字母组合", 5000).show();
			return;
		}
		if (!SdkUtils.validateInput(password, "password")) {
			Toast.makeText(this.activity, "密码以6到20位数字或字母组合", 5000).show();
			return;
		}
		checkAccount(username);
	}

	/**
	 * Values are appended as given. For user "alice" the URL ends with
	 * "&method=&userName=alice&userType=" followed by the user type.
	 */
	private void checkAccount(String username) {
		RequestParams requestParams = new RequestParams();
		requestParams.setUserName(username);
		String url = LoginConstants.CHECK_ACCOUNT_URL;
		url += "?appId=" + 10;
		url += "&areaId=" + 47;
		url += "&format=" + "json";
		url += "&method=";
		url += "&userName=" + requestParams.getUserName();
		url += "&userType=" + requestParams.getUserType();
		// Built without getApiBaseParams, so serviceUrl, frameType and endpointOS are not sent
		// with this request.
		submitTask(new UrlRequestTask(this, url));

	}

	/**
	 * Parses a login reply. The progress dialog is cancelled on every path except a ticket result,
	 * where the ticket login is still running.
	 */
	public void handleLoginResponse(String response) {
		try {
			// An empty reply ends the wait silently, with no message.
			if (response == null || response.length() == 0) {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.cancel();
				}
				return;
			}
			JSONObject json = new JSONObject(response);
			if (json.optInt("return_code") == 0) {
				JSONObject data = json.optJSONObject("data");
				int nextAction = data.optInt("nextAction");
				// A nextAction of 0 means a ticket was issued. The progress dialog stays up while
				// the ticket is submitted.
				if (nextAction == 0) {
					handleTicketResponse(data);
					return;
				}
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.cancel();
				}
				handleNextAction(nextAction, data);
			} else {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.cancel();
				}
				// A failed reply can still name a next step. For example, return_code 1 with
				// nextAction 8 shows the message and then opens the captcha step. If data is
				// missing, the exception is swallowed here, leaving only the toast.
				try {
					String promptMsg = json.optString("return_message");
					if (promptMsg != null && !promptMsg.equals("")) {
						Toast.makeText(this.activity, promptMsg, 5000).show();
					}
					JSONObject data = json.optJSONObject("data");
					int nextAction = data.optInt("nextAction");
					handleNextAction(nextAction, data);
				} catch (Exception e) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unknown nextAction values are ignored. Each branch passes the reply fields on in a
	 * SessionInfo.
	 */
	public void handleNextAction(int nextAction, JSONObject data) {
		if (nextAction == ACTION_DYNAMIC_LOGIN || nextAction == ACTION_DEVICE_LOGIN) {
			if (nextAction == ACTION_DYNAMIC_LOGIN) {
				SessionInfo dynamicParams = new SessionInfo();
				dynamicParams.setGuid(data.optString("guid"));
				dynamicParams.setChallenge(data.optString("challenge"));
				// An empty question makes the dialog lay out the challenge one character per
				// column.
				showDynamicPasswordDialog(ACTION_DYNAMIC_LOGIN, "", data.optString("challenge"), dynamicParams);
			} else {
				SessionInfo deviceParams = new SessionInfo();
				deviceParams.setGuid(data.optString("guid"));
				deviceParams.setChallenge(data.optString("challenge"));
				deviceParams.setDeviceType(data.optString("deviceType"));
				// The challenge is split on "|", so "A1|C3|E5" gives three card positions. A null
				// card password array means every field starts empty.
				showSecurityCardDialog(ACTION_DEVICE_LOGIN, deviceParams , data.optString("challenge").split("\\|"), null);
			}
		} else if (nextAction == ACTION_CHECK_CODE_LOGIN) {
			SessionInfo checkCodeParams = new SessionInfo();
			checkCodeParams.setGuid(data.optString("guid"));
			// Login mode makes requestLogin record loginType 8 before loading the captcha image.
			requestLogin(data.optString("checkCodeUrl"), ACTION_CHECK_CODE_LOGIN, checkCodeParams, "loginType");
		} else if (nextAction == ACTION_SMS_LOGIN) {
			SessionInfo smsParams = new SessionInfo();
			smsParams.setCheckCodeSessionKey(data.optString("checkCodeSessionKey"));
			// The SMS step opens the phone dialog in send-SMS mode (20), not 9. ResponseHandler
			// case 20 handles the send result.
			showPhoneInputDialog(ACTION_SEND_SMS, smsParams);
		}
	}

	/**
	 * The Credentials carry appId, areaId and ticket, which is how submitTicketLogin reads
	 * them back.
	 */
	public void handleTicketResponse(JSONObject data) {
		Credentials credentials = new Credentials();
		credentials.setAppId(data.optString("appId"));
		credentials.setAreaId(data.optString("areaId"));
		credentials.setTicket(data.optString("ticket"));
		submitTicketLogin(credentials);
	}

	/**
	 * The form field names here are capitalised (AppId, AreaId, Ticket), unlike the lowercase
	 * names used in sendLoginRequest.
	 */
	public void submitTicketLogin(Credentials credentials) {
		ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
		formParams.add(new BasicNameValuePair("AppId",
				credentials.getAppId()));
		formParams.add(new BasicNameValuePair("AreaId",credentials.getAreaId()));
		formParams.add(new BasicNameValuePair("Ticket",credentials.getTicket()));
		submitTask(new SelfValidateTask(this, formParams));
	}

	/**
	 * A one-thread pool is created on first use, and again if it has been shut down. Tasks
	 * therefore run one at a time in the order they were submitted.
	 */
	public void submitTask(Runnable r) {
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(
					1);
		}
		executor.submit(r);
	}

	public void requestLogin(String url, int action, SessionInfo params, String requestType) {
		// Only "loginType" records the action and forwards params. Any other type sends null
		// params and leaves loginType unchanged.
		if (requestType.equals("loginType")) {
			this.loginType = action;
			sendRequestAsync(url, params, "loginType");
		} else {
			sendRequestAsync(url, null, "registerType");
		}
	}

	/**
	 * Shows a dynamic-password prompt in one of two layouts. A non-blank question gets a single
	 * digit field with id 10. Otherwise the challenge characters appear as column headers over
	 * one-digit fields.
	 */
	public void showDynamicPasswordDialog(int loginType, String question, String challenge, SessionInfo params) {
		// The state is recorded before the blank check, so it changes even when no dialog is
		// shown.
		this.loginType = loginType;
		this.pendingParams = params;
		if (SdkUtils.isBlank(challenge) && SdkUtils.isBlank(question)) {
			return;
		}
		TableLayout mainLayout = new TableLayout(this.activity);
		mainLayout.setStretchAllColumns(true);
		mainLayout.setPadding(10, 0, 10, 0);

		if (SdkUtils.isNotBlank(question)) {
			TextView promptText = new TextView(this.activity);
			promptText.setText("请输入挑战码:" + question);

			mainLayout.addView(promptText);

			TextView promptText1 = new TextView(this.activity);
			promptText1.setText("请输入您的动态密码");

			mainLayout.addView(promptText1);
			EditText passwordEdit = new EditText(this.activity);
			passwordEdit.setKeyListener(new DigitsKeyListener());
			passwordEdit.setId(10);
			mainLayout.addView(passwordEdit);
		} else {
			TableLayout dynamicTableLayout = new TableLayout(this.activity);
			dynamicTableLayout.setStretchAllColumns(true);
			dynamicTableLayout.setShrinkAllColumns(true);
			if (SdkUtils.isBlank(challenge)) {
				return;
			}

			// Row 0 holds the labels and row 1 the inputs. For challenge "482", the labels are 4,
			// 8 and 2, and the fields have ids 10, 11 and 12, each limited to one digit.
			for (int row = 0; row < 2; row++) {
				TableRow tableRow = new TableRow(this.activity);
				tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
				char[] chars = challenge.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (row == 0) {
						TextView tv = new TextView(this.activity);
						tv.setText(String.valueOf(chars[i]));
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(tv);
					} else {
						EditText editText = new EditText(this.activity);
						editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
						editText.setId(i+10);
						editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
						editText.setKeyListener(new DigitsKeyListener());
						editText.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(editText);
					}
				}
				dynamicTableLayout.addView(tableRow, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			mainLayout.addView(dynamicTableLayout);

			TextView promptText1 = new TextView(this.activity);
			promptText1.setText("请输入对应的动态密钥完成密保认证");

			mainLayout.addView(promptText1);

		}
		if (!this.activity.isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle("动态密宝");
			builder.setView(mainLayout);
			// The listener receives the layout along with question and challenge, so it can tell
			// which layout was built.
			builder.setPositiveButton("确定",
					new DynamicFieldConfirmListener(this, question, mainLayout, challenge, params, loginType));
			builder.setNegativeButton("取消",
					new CancelOnClickListener(this));
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * Builds requestUrl for the given type. An unmatched type leaves the previous URL in the
	 * field.
	 */
	public void sendLoginRequest(int loginType, SessionInfo params) {
		// loginTp is "1" for dynamic-password login and "2" for security-card login. It is sent
		// only by those two types.
		String loginTp = "";
		if (loginType == ACTION_DYNAMIC_LOGIN || loginType == ACTION_DEVICE_LOGIN) {
			if (loginType == ACTION_DYNAMIC_LOGIN) {
				loginTp = "1";
			} else {
				loginTp = "2";
			}

			if (loginType == ACTION_DEVICE_LOGIN) {
				// The device URL carries no query string, because its values are sent in the form
				// built below.
				requestUrl = "https://acs.portal.example/Authen/dynamicLogin.ashx";
			} else {
				requestUrl = "https://acs.portal.example/Authen/dynamicLogin.ashx";
				requestUrl += this.getApiBaseParams();
				requestUrl += "&guid=" + params.getGuid();
				requestUrl += "&password=" + params.getPassword();
				requestUrl += "&loginType=" + loginTp;
			}
		} else if (loginType == ACTION_CHECK_CODE_LOGIN) {
			// For guid "g" and password "p", the URL ends
			// "...format=json&method=&guid=g&password=p".
			requestUrl = "https://acs.portal.example/Authen/checkCodeLogin.ashx";
			requestUrl += this.getApiBaseParams();
			requestUrl += "&guid=" + params.getGuid();
			requestUrl += "&password=" + params.getPassword();
		} else if (loginType == ACTION_SMS_LOGIN) {
			requestUrl = "https://acs.portal.example/Authen/phoneCheckCodeLogin.ashx";
			requestUrl += this.getApiBaseParams();
			requestUrl += "&checkCode=" + params.getCheckCode();
			requestUrl += "&checkCodeSessionKey=" + params.getCheckCodeSessionKey();
		} else if (loginType == ACTION_SEND_SMS) {
			// type comes from sendType, which showPhoneInputDialog sets to "3".
			requestUrl = "https://acs.portal.example/Authen/sendPhoneCheckCode.ashx";
			requestUrl += this.getApiBaseParams();
			requestUrl += "&inputUserId=" + params.getPhone();
			requestUrl += "&checkCodeSessionKey=" + params.getCheckCodeSessionKey();
			requestUrl += "&type=" + params.getSendType();
		}

		// Device login posts a form through ParamsRequestTask. Dynamic login uses
		// LoginRequestTask, and every other type, including unmatched ones, goes to
		// ConditionalRequestTask with the type.
		if (loginType == ACTION_DYNAMIC_LOGIN) {
			submitTask(new LoginRequestTask(this));
		} else if (loginType == ACTION_DEVICE_LOGIN){
			// The form repeats the base query fields as separate pairs, followed by guid, password
			// and loginType.
			ArrayList<NameValuePair> formParams = new ArrayList<NameValuePair>();
			formParams.add(new BasicNameValuePair("appId", String.valueOf(10)));
			formParams.add(new BasicNameValuePair("areaId", String.valueOf(47)));
			formParams.add(new BasicNameValuePair("serviceUrl", "http://www.portal.example"));
			formParams.add(new BasicNameValuePair("frameType", String.valueOf(4)));
			formParams.add(new BasicNameValuePair("endpointOS", String.valueOf(4)));
			formParams.add(new BasicNameValuePair("format", "json"));
			formParams.add(new BasicNameValuePair("method", ""));
			formParams.add(new BasicNameValuePair("guid", params.getGuid()));
			formParams.add(new BasicNameValuePair("password", params.getPassword()));
			formParams.add(new BasicNameValuePair("loginType", loginTp));
			submitTask(new ParamsRequestTask(this, formParams));
		} else {
			submitTask(new ConditionalRequestTask(this, loginType));
		}
	}

	@Override
	public void startMobileLogin() {
	}

	/**
	 * Shows a security-card grid: card positions as headers over two-digit fields with ids from
	 * 10. A field is prefilled from cardPassword when that array has a non-blank entry at the same
	 * index.
	 */
	public void showSecurityCardDialog(int loginType, SessionInfo params,
			String[] securityCardDigits, String[] cardPassword) {
		this.loginType = loginType;
		this.pendingParams = params;
		// When securityCardDigits is null, loginType and pendingParams are still replaced, but no
		// dialog appears.
		if (securityCardDigits != null) {
			String posArr = "";
			for (int i = 0; i < securityCardDigits.length; i++) {
				posArr += "," + securityCardDigits[i];
			}

			TableLayout tableLayout = new TableLayout(this.activity);
			tableLayout.setStretchAllColumns(true);
			tableLayout.setPadding(10, 0, 10, 0);
			for (int j = 0; j < 2; j++) {
				TableRow tableRow = new TableRow(this.activity);
				tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
				for (int i = 0; i < securityCardDigits.length; i++) {
					if (j == 0) {
						TextView textView = new TextView(this.activity);
						textView.setText(securityCardDigits[i]);
						textView.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(textView);
					} else {
						EditText editText = new EditText(this.activity);
						editText.setId(i + 10);
						// Prefill is per index. cardPassword {"12"} against three positions fills
						// only the first field.
						if (cardPassword != null && cardPassword.length > i
								&& SdkUtils.isNotBlank(cardPassword[i])) {
							editText.getText().append(cardPassword[i]);
						}
						editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(2) });
						editText.setKeyListener(new DigitsKeyListener());
						editText.setGravity(Gravity.CENTER_HORIZONTAL);
						tableRow.addView(editText);
					}
				}
				tableLayout.addView(tableRow, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (!this.activity.isFinishing()) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						this.activity);
				alertDialog.setTitle("请输入安全卡以下位置数字");
				alertDialog.setView(tableLayout);
				alertDialog.setPositiveButton("确定",
						new ThreeFieldConfirmListener(this, tableLayout,
								params, loginType, securityCardDigits));
				alertDialog.setNegativeButton("取消",
						new CancelDialogListener2(this));
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		}
	}

	/**
	 * Shows one SMS code field with id 111. The same field goes to both the Enter-key listener and
	 * the confirm listener, so either one can submit the code.
	 */
	public void showSmsCodeDialog(int loginType, SessionInfo params) {
		this.loginType = loginType;
		this.pendingParams = params;
		TableLayout tableLayout = new TableLayout(this.activity);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setPadding(10, 0, 10, 0);
		TableRow titleRow = new TableRow(this.activity);
		titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView promptText = new TextView(this.activity);
		promptText.setText("请输入手机短信验证码)");
		titleRow.addView(promptText);
		tableLayout.addView(titleRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		TableRow codeInputRow = new TableRow(this.activity);
		codeInputRow.setGravity(Gravity.CENTER_HORIZONTAL);
		final EditText codeEdit = new EditText(this.activity);
		codeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeEdit.setOnKeyListener(new CodeEnterKeyListener(this, codeEdit, tableLayout));
		codeEdit.setId(111);
		codeInputRow.addView(codeEdit);
		tableLayout.addView(codeInputRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		if (!this.activity.isFinishing()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
			alertDialog.setTitle("请输入验证码");
			alertDialog.setView(tableLayout);
			alertDialog.setPositiveButton("确定",new CodeLoginClickListener(this, codeEdit, params, loginType));
			alertDialog.setNegativeButton("取消",null);
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}

	public void showPhoneInputDialog(int loginType, SessionInfo params) {
		// Mutates the caller's SessionInfo. sendLoginRequest later appends this value as "type"
		// for the send-SMS step.
		params.setSendType("3");
		this.loginType = loginType;
		pendingParams = params;
		TableLayout tableLayout = new TableLayout(this.activity);
		tableLayout.setStretchAllColumns(true);
		tableLayout.setPadding(10, 0, 10, 0);
		TableRow titleRow = new TableRow(this.activity);
		titleRow.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView promptText = new TextView(this.activity);
		promptText.setText("请输入手机号");
		titleRow.addView(promptText);
		tableLayout.addView(titleRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		TableRow phoneInputRow = new TableRow(this.activity);
		phoneInputRow.setGravity(Gravity.CENTER_HORIZONTAL);
		final EditText phoneNumberEdit = new EditText(this.activity);
		phoneNumberEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneNumberEdit.setOnKeyListener(new PhoneEnterKeyListener(this, phoneNumberEdit, tableLayout));
		// The phone field has id 101, and the Enter-key listener receives the whole layout along
		// with the field.
		phoneNumberEdit.setId(101);
		phoneInputRow.addView(phoneNumberEdit);
		tableLayout.addView(phoneInputRow, new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
		alertDialog.setTitle("请输入手机号");
		alertDialog.setView(tableLayout);
		alertDialog.setPositiveButton("确定", new PhoneLoginClickListener(this, tableLayout, params, loginType));

		alertDialog.setNegativeButton("取消", null);
		alertDialog.setCancelable(false);

		alertDialog.show();
	}
}
