package com.syvimex.event;

import com.syvimex.entity.User;

/**
 * The previous user is null on the first login.
 */
public class SwitchUserEvent extends Event {

	private final User previousUser;
	private final User currentUser;

	public SwitchUserEvent(User previousUser, User currentUser) {
		this.previousUser = previousUser;
		this.currentUser = currentUser;
	}

	public User getPreviousUser() {
		return previousUser;
	}

	public User getCurrentUser() {
		return currentUser;
	}
}
