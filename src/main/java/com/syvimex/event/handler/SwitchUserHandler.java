package com.syvimex.event.handler;

import com.syvimex.event.Handle;
import com.syvimex.event.SwitchUserEvent;

/**
 * Given to UserManager.requestSwitchUser; stays registered and receives every switch of user.
 */
public abstract class SwitchUserHandler implements EventHandler {

	@Handle(SwitchUserEvent.class)
	public abstract void onSwitchUser(SwitchUserEvent event);
}
