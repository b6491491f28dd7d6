/*
 * QDAPI callback for the login screen in which only a successful login does anything: it passes
 * the access token to the activity's startLogin. Auto-login, register and recharge events are
 * ignored.
 */
package com.bralavia.game.library;

import com.jaltelio.qdloginsdk.QDCallBack;

class LoginCallback implements QDCallBack {
    final GamePlatformLoginActivity activity;

    LoginCallback(GamePlatformLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void autoLoginCallBack(String accessToken) {

    }

    @Override
    public void loginSucessCallBack(String accessToken) {
        activity.startLogin(accessToken);
    }

    @Override
    public void registerSucessCallBack() {

    }

    @Override
    public void rechargeCallBack() {

    }
}
