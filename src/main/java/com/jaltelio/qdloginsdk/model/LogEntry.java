/*
 * Parses UserInfo JSON into a user entry, filling only id.
 */
package com.jaltelio.qdloginsdk.model;

import org.json.JSONObject;

/**
 * 登录用户信息：id 来自服务器的 UserInfo，token 是登录令牌 cmfuToken
 */
public class LogEntry {
	public long id;
	public String token;

	public static LogEntry parse(String userInfo) {
		LogEntry entry = new LogEntry();
		try {
			// A missing UserId gives 0; unparsable JSON is printed and also leaves id at 0.
			entry.id = new JSONObject(userInfo).optLong("UserId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entry;
	}
}
