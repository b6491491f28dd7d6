/*
 * Login-SDK callback for the recharge flow: only rechargeCallBack acts, telling the static
 * GameApi.rechargeListener of success if one is set; the login and register callbacks do nothing.
 */
package com.bralavia.game.library.recharge;

import com.bralavia.game.library.api.GameApi;
import com.jaltelio.qdloginsdk.QDCallBack;

class RechargeCallbackAdapter implements QDCallBack {

    final RechargeTask owner;

    RechargeCallbackAdapter(RechargeTask rechargeTask) {
        owner = rechargeTask;
    }

    @Override
    public void autoLoginCallBack(String paramString) {
    }

    @Override
    public void loginSucessCallBack(String paramString) {
    }

    @Override
    public void rechargeCallBack() {
        if (GameApi.rechargeListener != null) {
            GameApi.rechargeListener.rechargeSuccess();
        }
    }

    @Override
    public void registerSucessCallBack() {
    }
}
