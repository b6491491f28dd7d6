/*
 * An immutable event that bundles a result code, a platform name, a token and an extra string,
 * each set once by the constructor, for @Handle methods that name this class or Event.
 */
package com.syvimex.event.exevent;

import com.syvimex.event.Event;

/**
 * Result of AuthorizeActivity: code 0 success with a token, 1 failure, 2 backed out.
 */
public class AuthorizeEvent extends Event {

	private final int code;
	private final String platformName;
	private final String token;
	private final String extra;

	public AuthorizeEvent(int code, String platformName, String token, String extra) {
		this.code = code;
		this.platformName = platformName;
		this.token = token;
		this.extra = extra;
	}

	public int getCode() {
		return code;
	}

	public String getPlatformName() {
		return platformName;
	}

	public String getToken() {
		return token;
	}

	public String getExtra() {
		return extra;
	}
}
