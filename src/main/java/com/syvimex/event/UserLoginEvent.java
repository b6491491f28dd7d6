package com.syvimex.event;

import com.syvimex.entity.User;

/**
 * Code 0 is a login of the user; a failed login has code 1 and no user.
 */
public class UserLoginEvent extends Event {

	private final int code;
	private final User user;
	private final String loginType;

	public UserLoginEvent(int code, User user, String loginType) {
		this.code = code;
		this.user = user;
		this.loginType = loginType;
	}

	public int getCode() {
		return code;
	}

	public User getUser() {
		return user;
	}

	public String getLoginType() {
		return loginType;
	}
}
