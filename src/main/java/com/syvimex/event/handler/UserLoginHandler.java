package com.syvimex.event.handler;

import com.syvimex.event.Handle;
import com.syvimex.event.UserLoginEvent;

/**
 * Given to UserManager.requestLogin; stays registered and receives every login event.
 */
public abstract class UserLoginHandler implements EventHandler {

	@Handle(UserLoginEvent.class)
	public abstract void onUserLogin(UserLoginEvent event);
}
