/*
 * Turns each message code into the next step of LoginFlow's flow, reading reply text or a
 * SessionInfo from msg.obj. It works directly on the owner's fields: progressDialog, callback,
 * activity, sessionKey, captchaUrl and loginType. Codes 0, 1, 20 and 100 serve login. Registration
 * moves through 200 (account check), 400 (validate code), optionally 500 (captcha) and 300
 * (result).
 */
package com.jaltelio.qdloginsdk.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.util.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseHandler extends Handler {
	final LoginFlow owner;

	ResponseHandler(LoginFlow loginFlow) {
		this.owner = loginFlow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// The raw reply is passed on unparsed, and handleLoginResponse decides what happens to the
		// progress dialog.
		case 0: {
			String response = (String) msg.obj;
			this.owner.handleLoginResponse(response);
			break;
		}
		// The token reply uses capitalised keys "Data" and "CmfuToken". If either is absent, a
		// JSONException is printed and no callback fires. The token is saved before the success
		// callback runs.
		case 1: {
			if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
				this.owner.progressDialog.cancel();
			}
			String content = (String) msg.obj;
			try {
				JSONObject jsonContent = new JSONObject(content);
				String accountContent = jsonContent.getJSONObject("Data").getString("CmfuToken");
				if ((accountContent != null) && (!accountContent.equals(""))) {
					SdkUtils.saveToken(this.owner.activity, accountContent);
					if (this.owner.callback != null) {
						this.owner.callback.loginSucessCallBack(accountContent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		// Send-SMS reply. On success, the code dialog opens for SMS login. On failure, the
		// phone dialog reopens with the reply's session key.
		case 20: {
			if ((this.owner.progressDialog != null) && (this.owner.progressDialog.isShowing())) {
				this.owner.progressDialog.cancel();
			}
			String content = (String) msg.obj;
			if ((content != null) && (content.length() != 0)) {
				try {
					JSONObject jsonContent = new JSONObject(content);
					JSONObject data = jsonContent.optJSONObject("data");
					if (jsonContent.getInt("return_code") == 0) {
						SessionInfo smsParams = new SessionInfo();
						smsParams.setCheckCodeSessionKey(data.optString("checkCodeSessionKey"));
						this.owner.showSmsCodeDialog(this.owner.ACTION_SMS_LOGIN, smsParams);
						break;
					}
					String returnMessage = jsonContent.getString("return_message");
					if ((returnMessage != null) && (!returnMessage.equals(""))) {
						Toast.makeText(this.owner.activity, returnMessage, 5000).show();
					}
					SessionInfo phoneParams = new SessionInfo();
					phoneParams.setCheckCodeSessionKey(data.optString("checkCodeSessionKey"));
					this.owner.showPhoneInputDialog(this.owner.ACTION_SMS_LOGIN, phoneParams);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// The login captcha dialog opens with the SessionInfo from the message, and the progress
		// dialog is left as it is.
		case 100: {
			SessionInfo params = (SessionInfo) msg.obj;
			this.owner.showCaptchaDialog(params, "loginType");
			break;
		}
		// return_code is compared as a string, so both a numeric 0 and "0" pass. On failure the
		// message is toasted, even when it is empty.
		case 200: {
			String content = (String) msg.obj;
			if ((content != null) && (content.length() != 0)) {
				try {
					JSONObject jsonContent = new JSONObject(content);
					if (jsonContent.optString("return_code").equals("0")) {
						this.owner.onAccountChecked();
						break;
					}
					String returnMessage = jsonContent.optString("return_message");
					Toast.makeText(this.owner.activity, returnMessage, 5000).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// The progress dialog is cancelled without an isShowing check. A failed registration shows
		// return_message only.
		case 300: {
			String content = (String) msg.obj;
			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.cancel();
			}
			if ((content != null) && (content.length() != 0)) {
				try {
					JSONObject jsonContent = new JSONObject(content);
					if (jsonContent.optString("return_code").equals("0")) {
						if (this.owner.callback != null) {
							this.owner.callback.registerSucessCallBack();
						}
						break;
					}
					String returnMessage = jsonContent.optString("return_message");
					Toast.makeText(this.owner.activity, returnMessage, 5000).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// Validate-code reply. A non-zero code is ignored silently. sessionKey is stored before
		// choosing between registering now and first loading a captcha image.
		case 400: {
			String content = (String) msg.obj;
			if ((content != null) && (content.length() != 0)) {
				try {
					JSONObject jsonContent = new JSONObject(content);
					String code = jsonContent.optString("return_code");
					JSONObject data = jsonContent.optJSONObject("data");
					if (code.equals("0")) {
						this.owner.sessionKey = data.getString("sessionKey");
						if (!data.optBoolean("isNeedValidateCode")) {
							this.owner.registerAccount("");
							break;
						}
						this.owner.captchaUrl = data.optString("imgSrc");
						this.owner.requestLogin(this.owner.captchaUrl, this.owner.loginType, null, "registerType");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		// The registration captcha dialog opens with null params, so the step relies on the
		// owner's sessionKey and the captcha image.
		case 500:
			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.cancel();
			}
			this.owner.showCaptchaDialog(null, "registerType");
			break;
		default:
			break;
		}
	}
}
