package com.syvimex.event;

import com.syvimex.entity.User;

/**
 * Code 0 is a logout of the user; code 1 a logout with nobody logged in.
 */
public class UserLogoutEvent extends Event {

	private final int code;
	private final User user;

	public UserLogoutEvent(int code, User user) {
		this.code = code;
		this.user = user;
	}

	public int getCode() {
		return code;
	}

	public User getUser() {
		return user;
	}
}
