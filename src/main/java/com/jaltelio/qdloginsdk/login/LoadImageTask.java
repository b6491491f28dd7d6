/*
 * Background download of a captcha image. It GETs the URL, decodes the body into a bitmap, passes
 * the bitmap through SdkUtils.scaleBitmap with 200.0F and stores the result on owner.captchaImage.
 * It then notifies the handler with the login-captcha message, carrying the session params, when
 * requestType is "loginType", or with the register-captcha message otherwise. A non-200 status, a
 * missing entity, or a decode or network error leaves loaded false.
 */
package com.jaltelio.qdloginsdk.login;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.jaltelio.qdloginsdk.model.SessionInfo;
import com.jaltelio.qdloginsdk.net.HttpUtil;
import com.jaltelio.qdloginsdk.util.SdkUtils;

class LoadImageTask implements Runnable {
	final LoginFlow owner;
	private final String url;
	private final String requestType;
	private final SessionInfo params;

	LoadImageTask(LoginFlow owner, String url, String requestType, SessionInfo params) {
		this.owner = owner;
		this.url = url;
		this.requestType = requestType;
		this.params = params;
	}

	@Override
	public void run() {
		HttpClient httpClient = HttpUtil.createHttpClient(owner.activity);
		HttpGet httpGet = new HttpGet(url);
		boolean loaded = false;
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only status 200 is read; any other status skips straight to the fallback message.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream instream = null;
					try {
						instream = httpEntity.getContent();
						// The field is written on this worker thread before the message is sent,
						// so the handler sees the new bitmap when it runs.
						owner.captchaImage = BitmapFactory.decodeStream(instream);
						owner.captchaImage = SdkUtils.scaleBitmap(owner.captchaImage, 200.0F);
						if (requestType.equals("loginType")) {
							Message message = new Message();
							message.what = owner.MSG_LOGIN_CAPTCHA;
							message.obj = params;
							owner.handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = owner.MSG_REGISTER_CAPTCHA;
							owner.handler.sendMessage(message);
						}
						// This is set only after a message is sent; an exception in decoding or
						// scaling is printed and leaves it false.
						loaded = true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Closing can throw IOException, which reaches the outer catch and aborts
						// the request.
						if (instream != null)
							instream.close();
					}
				}
			}
		} catch (IOException e) {
			httpGet.abort();
		} catch (IllegalStateException e) {
			httpGet.abort();
		} catch (Exception e) {
			httpGet.abort();
		}
		// A failed load reaches the handler as an empty reply, which closes the progress dialog.
		if (!loaded) {
			owner.handler.sendEmptyMessage(0);
		}
	}
}
