/*
 * Receives login SDK results for GameApi; only auto-login acts. An empty or null token sends the
 * user to the login screen; otherwise a spinner is shown and the token is verified with the server
 * on a worker thread.
 */
package com.bralavia.game.library.api;

import android.text.TextUtils;

import com.bralavia.game.library.util.DeviceUtil;
import com.jaltelio.qdloginsdk.QDCallBack;

class LoginCallback implements QDCallBack {

    private final GameApi owner;

    LoginCallback(GameApi gameApi) {
        owner = gameApi;
    }

    @Override
    public void autoLoginCallBack(String token) {
        DeviceUtil.log("autoLoginCallBack:" + token);
        if (TextUtils.isEmpty(token)) {
            owner.showLoginActivity();
        } else {
            owner.showProgress("验证中，请稍候...");
            owner.verifyToken(token);
        }
    }

    @Override
    public void loginSucessCallBack(String paramString) {
    }

    @Override
    public void rechargeCallBack() {
    }

    @Override
    public void registerSucessCallBack() {
    }
}
