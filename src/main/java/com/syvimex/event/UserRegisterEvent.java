/*
 * An immutable event that carries one User, read back through getUser.
 */
package com.syvimex.event;

import com.syvimex.entity.User;

public class UserRegisterEvent extends Event {

	private final User user;

	public UserRegisterEvent(User user) {
		this.user = user;
	}

	public User getUser() {
		return user;
	}
}
