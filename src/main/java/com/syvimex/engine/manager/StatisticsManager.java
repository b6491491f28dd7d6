package com.syvimex.engine.manager;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.Heartbeat;
import com.syvimex.engine.controller.SystemInfo;
import com.syvimex.network.PlatformRequest;
import com.syvimex.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the platform's stats service: the launch with the device's info (configure), the
 * heartbeat's session events (report: 5 start, 6 stop, 7 ping) and the game's actions (logAction).
 * Each report is posted to the platform's service on its own thread; a failed one is only logged.
 */
public final class StatisticsManager implements ComponentManager {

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

	private void send(int type, final Map<String, String> report) {
		report.putAll(systemInfo.getSimpleSystemInfo());
		report.put("type", String.valueOf(type));
		Heartbeat heartbeat = Heartbeat.instance;
		report.put("session_id", heartbeat != null ? heartbeat.sessionId : "");
		new Thread() {
			@Override
			public void run() {
				new PlatformRequest("stats/report") {
					{
						params.putAll(report);
						Logger.debug("Stats report " + report.get("type") + " : " + execute().optInt("code"));
					}
				};
			}
		}.start();
	}
}
