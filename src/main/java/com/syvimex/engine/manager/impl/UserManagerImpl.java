/*
 * Login and user switching go through the LoginHelper shared by GameController. Both request
 * methods ignore a call while a login is already in progress. doLogin sets loginRequested before
 * it starts the helper's login flow, while doSwitchUser starts the same flow without setting the
 * flag. doLogout ends the shared user session.
 */
package com.syvimex.engine.manager.impl;

import android.app.Activity;

import com.syvimex.engine.manager.BaseUserManager;
import com.syvimex.engine.manager.LoginHelper;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.handler.SwitchUserHandler;
import com.syvimex.event.handler.UserLoginHandler;

public class UserManagerImpl extends BaseUserManager {

    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler) {
        LoginHelper loginHelper = GameController.getInstance().loginHelper;
        // While a login is running, the handler is not passed to the base class at all.
        if (!loginHelper.isLoginInProgress())
            super.requestLogin(activity, handler);
    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler) {
        LoginHelper loginHelper = GameController.getInstance().loginHelper;
        if (!loginHelper.isLoginInProgress())
            super.requestSwitchUser(activity, handler);
    }

    @Override
    protected void doLogin() {
        LoginHelper loginHelper = GameController.getInstance().loginHelper;
        loginHelper.loginRequested = true;
        LoginHelper.startLogin(getActivityContext());
    }

    @Override
    protected void doLogout() {
        GameController.getInstance().userSession.logout();
    }

    @Override
    protected void doSwitchUser() {
        LoginHelper.startLogin(getActivityContext());
    }

}
