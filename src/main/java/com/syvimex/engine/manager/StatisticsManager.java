package com.syvimex.engine.manager;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.Heartbeat;
import com.syvimex.engine.controller.SystemInfo;
import com.syvimex.utils.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the platform's stats service: the launch with the device's info (configure), the
 * heartbeat's session events (report: 5 start, 6 stop, 7 ping) and the game's actions (logAction).
 * Each report is posted on its own thread; a failed one is only logged.
 */
public final class StatisticsManager implements ComponentManager {

	private static final String STATS_URL = "http://platform.syvimex.example/stats/report";

	private SystemInfo systemInfo;

	@Override
	public void init(SyvimexRunConfig config) {
		systemInfo = new SystemInfo(config);
	}

	@Override
	public void release() {
		systemInfo = null;
	}

	public void configure(int type, Map<String, String> extraParams) {
		Map<String, String> params = systemInfo.getTotalSystemInfo();
		if (extraParams != null) {
			params.putAll(extraParams);
		}
		send(type, params);
	}

	public void report(int type) {
		send(type, new HashMap<String, String>());
	}

	public void logAction(String actionType, String objectType, Map<String, String> actionParams) {
		Map<String, String> params = new HashMap<String, String>(actionParams);
		params.put("action_type", actionType);
		params.put("object_type", objectType);
		send(8, params);
	}

	private void send(int type, final Map<String, String> params) {
		params.putAll(systemInfo.getSimpleSystemInfo());
		params.put("type", String.valueOf(type));
		Heartbeat heartbeat = Heartbeat.instance;
		params.put("session_id", heartbeat != null ? heartbeat.sessionId : "");
		new Thread() {
			@Override
			public void run() {
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> param : params.entrySet()) {
						form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(STATS_URL).openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(form.toString().getBytes("UTF-8"));
					out.close();
					Logger.debug("Stats report " + params.get("type") + " : " + connection.getResponseCode());
					connection.disconnect();
				} catch (IOException e) {
					Logger.warn("StatisticsManager", "Stats report failed : " + e);
				}
			}
		}.start();
	}
}
