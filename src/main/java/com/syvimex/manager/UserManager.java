package com.syvimex.manager;

import android.app.Activity;

import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;

/**
 * 用户管理器. The handlers are registered on the platform's event bus; a logout is told by
 * UserLogoutEvent.
 */
public interface UserManager {

	void requestLogin(Activity activity, UserLoginHandler handler);

	void requestSwitchUser(Activity activity, SwitchUserHandler handler);

	void requestLogout();

	/** With auto login (the default) a saved login is used without showing the login screen. */
	void enableAutoLogin(boolean enable);
}
