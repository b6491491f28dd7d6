package com.syvimex.engine.manager;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.manager.UserManager;

/**
 * Registers the handlers on the event bus and leaves the account platform's work to doLogin,
 * doLogout and doSwitchUser. The login itself is told by UserSession's events.
 */
public abstract class BaseUserManager implements UserManager {

	private Activity activityContext;
	private boolean autoLogin = true;

	@Override
	public void requestLogin(Activity activity, UserLoginHandler handler) {
		activityContext = activity;
		GameController.getInstance().eventManager.registerEventHandler(handler);
		if (autoLogin) {
			requestAutoLogin();
		} else {
			doLogin();
		}
	}

	@Override
	public void requestSwitchUser(Activity activity, SwitchUserHandler handler) {
		activityContext = activity;
		GameController.getInstance().eventManager.registerEventHandler(handler);
		doSwitchUser();
	}

	@Override
	public void requestLogout() {
		doLogout();
	}

	@Override
	public void enableAutoLogin(boolean enable) {
		autoLogin = enable;
	}

	/**
	 * Logs in again with the saved login info; without one (first login, after a logout or when
	 * the password is not saved) the login screen is shown.
	 */
	protected void requestAutoLogin() {
		UserStorage storage = GameController.getInstance().userStorage;
		if (storage.getLoginToken().length() > 0) {
			GameController.getInstance().userSession.login("auto", storage.getUserId(), storage.getDisplayName(), storage.getLoginToken());
		} else {
			doLogin();
		}
	}

	protected Activity getActivityContext() {
		return activityContext;
	}

	protected void notifyLoginFailed() {
		GameController.getInstance().eventManager.dispatchEvent(new UserLoginEvent(1, null, null));
	}

	protected abstract void doLogin();

	protected abstract void doLogout();

	protected abstract void doSwitchUser();
}
