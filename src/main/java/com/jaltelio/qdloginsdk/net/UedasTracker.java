/*
 * Registers this install with a stats service and reports page views to it. trackPageView queues
 * each report on a single background thread. reportPage then sends one request, chosen by the
 * stored ids: a global-user request, a daily-user request, a session-user request or a plain page
 * view. Successful replies update the shared ids and the saved preferences, and these steer the
 * next report.
 */
package com.jaltelio.qdloginsdk.net;

import android.content.Context;

import com.jaltelio.qdloginsdk.util.SdkUtils;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class UedasTracker {
	public static final String STATS_URL = "http://uedas.jaltelio.com/statajax.aspx";
	public static final String HOST_NAME = "QDReaderAndroidSDK.jaltelio.com";
	Context context;
	/**
	 * globalId, sessionId and lastDailyTime are static, so every tracker in the process shares
	 * them. Only globalId and lastDailyTime are saved to preferences; sessionId starts at zero
	 * again in each new process.
	 */
	static long globalId = 0;
	static long sessionId = 0;
	static long lastDailyTime = 0;
	ExecutorService executor;

	public UedasTracker(Context context) {
		super();
		this.context = context;
		try {
			// A stored value that is not a number throws here; the rest of the block is skipped,
			// and the fields keep their current values.
			globalId = Long.valueOf(SdkUtils.getPreference(context,
					"SettingUedasGlobalId", "0"));
			lastDailyTime = Long.valueOf(SdkUtils.getPreference(context,
					"SettingUedasLastTime", "0"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the response text, or null when the fetch throws or yields null; the callers treat
	 * null as a failed request.
	 */
	private String sendRequest(String query) {
		String result = null;
		String url = STATS_URL + "?" + query;
		try {
			String resulttext = HttpUtil.fetchText(this.context, url);
			if (resulttext != null) {
				result = resulttext;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	final void reportPage(String referrer, String pageTitle, String pagePath,
			String queryString, String pageUrl, String topPageUrl) {
		// A lastDailyTime of zero, the default, means the epoch, so the daily check below passes
		// until a daily record succeeds.
		Date dateLastLog = new Date(lastDailyTime);// 最后一次计录时间
		Date dateNow = new Date(System.currentTimeMillis());// 当前时间
		Calendar calNow = Calendar.getInstance();// 目前日期
		calNow.setTime(dateNow);
		// 当前时间减一天
		int dateNumber = calNow.get(Calendar.DATE);
		// The calendar is lenient by default, so on the 1st of a month day 0 rolls back to the
		// last day of the previous month.
		calNow.set(Calendar.DATE, dateNumber - 1);

		// Nulls become empty strings, so the encode calls below never receive null.
		if (pageTitle == null) {
			pageTitle = "";
		}
		if (queryString == null) {
			queryString = "";
		}
		if (referrer == null) {
			referrer = "";
		}
		if (pagePath == null) {
			pagePath = "";
		}
		if (pageUrl == null) {
			pageUrl = "";
		}
		if (topPageUrl == null) {
			topPageUrl = "";
		}

		// 标准顺序统计op. 如下
		// 1 首次用的时候，调用AddGlobalUser 可以取得值globalId 和 SessionId
		// 2 第二天用时会从SharePerference 中取出globalId ，同时更新 lastDailyTime ，再次取得
		// SessionId
		// 3 再一次就只用 SessionId 了
		if (globalId == 0) {
			// Each branch sends one request that carries the page fields, so a report that
			// registers a user, a day or a session is not also logged through logPageView.
			addGlobalUser(URLEncoder.encode(referrer),
					URLEncoder.encode(pageTitle), URLEncoder.encode(pagePath),
					URLEncoder.encode(queryString), URLEncoder.encode(pageUrl),
					URLEncoder.encode(topPageUrl));
		} else {
			// Example: the last daily record was Monday 09:00. At Tuesday 10:00, one day back is
			// Monday 10:00, which is later, so a daily user is added. At Tuesday 08:00, one day
			// back is Monday 08:00, which is earlier, so the session branch runs.
			if (calNow.getTime().compareTo(dateLastLog) > 0) {
				addDailyUser(URLEncoder.encode(referrer),
						URLEncoder.encode(pageTitle),
						URLEncoder.encode(pagePath),
						URLEncoder.encode(queryString),
						URLEncoder.encode(pageUrl),
						URLEncoder.encode(topPageUrl));
			} else {
				if (sessionId == 0) {
					addSessionUser(URLEncoder.encode(referrer),
							URLEncoder.encode(pageTitle),
							URLEncoder.encode(pagePath),
							URLEncoder.encode(queryString),
							URLEncoder.encode(pageUrl),
							URLEncoder.encode(topPageUrl));
				} else {
					logPageView(URLEncoder.encode(referrer),
							URLEncoder.encode(pageTitle),
							URLEncoder.encode(pagePath),
							URLEncoder.encode(queryString),
							URLEncoder.encode(pageUrl),
							URLEncoder.encode(topPageUrl));
				}
			}
		}
	}

	private void addGlobalUser(String referrer, String pageTitle,
			String pagePath, String queryString, String pageUrl, String topPageUrl) {
		StringBuffer param = new StringBuffer();
		param.append("opName=AddGlobalUser");
		param.append("&");
		param.append("clientColorDepth=" + 32);
		param.append("&");
		param.append("clientScreenWidth=");
		param.append("&");
		param.append("clientScreenHeight=");
		param.append("&");
		param.append("flashVersion=");
		param.append("&");
		param.append("referrer=" + referrer);
		param.append("&");
		param.append("pageTitle=" + pageTitle);
		param.append("&");
		param.append("host=" + HOST_NAME);
		param.append("&");
		param.append("pagePathName=" + pagePath);
		param.append("&");
		param.append("pageQueryString=" + queryString);
		param.append("&");
		param.append("pageUrl=" + pageUrl);
		param.append("&");
		param.append("topPageUrl=" + topPageUrl);
		param.append("&");
		param.append("isErrorPage=" + 0);
		param.append("&");
		param.append("curToken=" + "");

		String result = sendRequest(param.toString());
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String value = obj.getString("value");
				String[] values = value.split("\\|");
				// On success the reply's value is pipe-separated with "0" first; for example,
				// "0|123|456" sets globalId to 123 and sessionId to 456. Any other first field, or
				// fewer than two parts, leaves the ids unchanged.
				if (values.length > 1 && values[0].equalsIgnoreCase("0")) {
					globalId = Long.valueOf(values[1]);
					if (values.length > 2) {
						sessionId = Long.valueOf(values[2]);
					}
					// Only globalId is saved; the sessionId from this reply lives in memory only.
					SdkUtils.savePreference(context, "SettingUedasGlobalId", String.valueOf(globalId));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void addDailyUser(String referrer, String pageTitle,
			String pagePath, String queryString, String pageUrl, String topPageUrl) {
		StringBuffer param = new StringBuffer();
		param.append("opName=AddDailyUser");
		param.append("&");
		param.append("clientColorDepth=" + 32);
		param.append("&");
		param.append("globalId=" + globalId);
		param.append("&");
		param.append("clientScreenWidth=");
		param.append("&");
		param.append("clientScreenHeight=");
		param.append("&");
		param.append("flashVersion=");
		param.append("&");
		param.append("referrer=" + referrer);
		param.append("&");
		param.append("pageTitle=" + pageTitle);
		param.append("&");
		param.append("host=" + HOST_NAME);
		param.append("&");
		param.append("pagePathName=" + pagePath);
		param.append("&");
		param.append("pageQueryString=" + queryString);
		param.append("&");
		param.append("pageUrl=" + pageUrl);
		param.append("&");
		param.append("topPageUrl=" + topPageUrl);
		param.append("&");
		param.append("isErrorPage=" + 0);
		param.append("&");
		param.append("curToken=" + "");

		String result = sendRequest(param.toString());
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String value = obj.getString("value");
				String[] values = value.split("\\|");
				if (values.length > 1 && values[0].equalsIgnoreCase("0")) {
					sessionId = Long.valueOf(values[1]);
					// Saving the current time means the next daily record is due only after a full
					// day has passed.
					lastDailyTime = System.currentTimeMillis();
					SdkUtils.savePreference(context, "SettingUedasLastTime", String.valueOf(lastDailyTime));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private void addSessionUser(String referrer, String pageTitle,
			String pagePath, String queryString, String pageUrl, String topPageUrl) {
		StringBuffer param = new StringBuffer();
		param.append("opName=AddSessionUser");
		param.append("&");
		param.append("globalId=" + globalId);
		param.append("&");
		param.append("referrer=" + referrer);
		param.append("&");
		param.append("pageTitle=" + pageTitle);
		param.append("&");
		param.append("host=" + HOST_NAME);
		param.append("&");
		param.append("pagePathName=" + pagePath);
		param.append("&");
		param.append("pageQueryString=" + queryString);
		param.append("&");
		param.append("pageUrl=" + pageUrl);
		param.append("&");
		param.append("topPageUrl=" + topPageUrl);
		param.append("&");
		param.append("isErrorPage=" + 0);
		param.append("&");
		param.append("curToken=" + "");

		String result = sendRequest(param.toString());
		if (result != null) {
			try {
				JSONObject obj = new JSONObject(result);
				String value = obj.getString("value");
				String[] values = value.split("\\|");
				if (values.length > 1 && values[0].equalsIgnoreCase("0")) {
					// A successful reply gives the session id. After that, reports go through
					// logPageView until the next daily record replaces it.
					sessionId = Long.valueOf(values[1]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void logPageView(String referrer, String pageTitle,
			String pagePath, String queryString, String pageUrl, String topPageUrl) {
		StringBuffer param = new StringBuffer();
		param.append("opName=LogCmfuPV");
		param.append("&");
		param.append("globalId=" + globalId);
		param.append("&");
		param.append("sessionId=" + sessionId);
		param.append("&");
		param.append("referrer=" + referrer);
		param.append("&");
		param.append("pageTitle=" + pageTitle);
		param.append("&");
		param.append("host=" + HOST_NAME);
		param.append("&");
		param.append("pagePathName=" + pagePath);
		param.append("&");
		param.append("pageQueryString=" + queryString);
		param.append("&");
		param.append("pageUrl=" + pageUrl);
		param.append("&");
		param.append("topPageUrl=" + topPageUrl);
		param.append("&");
		param.append("isErrorPage=" + 0);
		param.append("&");
		param.append("curToken=" + "");

		// The reply is discarded, because page views change no stored state.
		sendRequest(param.toString());
	}

	/**
	 * Queued reports still run to completion; a later trackPageView then creates a new executor.
	 */
	public void shutdown() {
		if (executor != null)
			executor.shutdown();
	}

	public void trackPageView(String referrer, String pageTitle,
			String pagePath, String queryString, String pageUrl,
			String topPageUrl) {

		// With no network the report is dropped, not queued.
		if (HttpUtil.isNetworkAvailable(context)) {
			// Within one executor, reports run one at a time in the order they were submitted, so
			// each report updates the static ids before the next one reads them.
			if (executor == null || executor.isShutdown()) {
				executor = Executors.newSingleThreadExecutor();
			}
			executor.submit(new StatsTask(this, referrer, pageTitle, pagePath,
					queryString, pageUrl, topPageUrl));
		}

	}
}
