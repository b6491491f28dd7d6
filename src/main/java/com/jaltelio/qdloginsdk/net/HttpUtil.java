/*
 * Sends GET and form POST requests for the login SDK and returns the body as UTF-8 text, or null
 * on any non-200 status or failure. fetchText and postFormText both go through execute, which adds
 * the saved token cookie only for hosts ending in portal.example and builds a new client per
 * request on the platform SSL factory. loadConfig and validateLogin wrap these with the stored
 * Context, which the preference store and cookie lookup need.
 */
package com.jaltelio.qdloginsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltelio.qdloginsdk.util.LoginConstants;
import com.jaltelio.qdloginsdk.util.SdkUtils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 访问账号服务的网络工具，起点域名的请求带上保存的 cmfuToken cookie
 */
public class HttpUtil {
	static final String CONFIG_URL = "http://3g.if.portal.example/GameSDK/GetConfig.ashx";
	private final Context context;

	public HttpUtil(Context context) {
		this.context = context;
	}

	// 读取 SDK 配置，EnableWoaLogin 决定使用哪个登录页面
	public void loadConfig() throws Exception {
		// A null body, from a network error or non-200 reply, leaves the saved preference as it
		// was.
		String text = fetchText(context, CONFIG_URL);
		if (text != null) {
			JSONObject json = new JSONObject(text);
			// When the JSON has no EnableWoaLogin, "1" is saved.
			SdkUtils.savePreference(context, "EnableWoaLogin", json.optString("EnableWoaLogin", "1"));
		}
	}

	// 用登录票据换取用户信息和 cmfuToken
	public JSONObject validateLogin(String ticket, String accountName) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("AppId", "10"));
		params.add(new BasicNameValuePair("AreaId", "47"));
		params.add(new BasicNameValuePair("Ticket", ticket));
		params.add(new BasicNameValuePair("UserName", accountName));
		String text = postFormText(context, LoginConstants.SELF_LOGIN_VALIDATE_URL, params);
		try {
			// Failed requests and unparsable bodies both return null, so callers only need a null
			// check.
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static HttpClient createHttpClient(Context context) {
		// A new client is built on every request; useSystemProperties makes it follow JVM proxy
		// and related settings.
		return HttpClients.custom().useSystemProperties().setSSLSocketFactory(new PlatformSslSocketFactory()).build();
	}

	public static String fetchText(Context context, String url) {
		return execute(context, new HttpGet(url));
	}

	public static String postFormText(Context context, String url, ArrayList params) {
		HttpPost post = new HttpPost(url);
		try {
			// If encoding fails the request is never sent and null is returned.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return execute(context, post);
	}

	private static String execute(Context context, HttpRequestBase request) {
		String cookie = SdkUtils.getTokenCookie(context);
		// The token cookie goes only to hosts ending in portal.example, so other servers never
		// receive it.
		if (SdkUtils.isNotEmpty(cookie) && request.getURI().getHost().endsWith("portal.example")) {
			request.addHeader("Cookie", cookie);
		}
		try {
			HttpResponse response = createHttpClient(context).execute(request);
			// Any other status falls through to null without reading the body.
			if (response.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// abort releases the connection after a failed exchange.
			request.abort();
		}
		return null;
	}
}
