/*
 * QDAPI callback for the money screen in which only the recharge event acts: it sets
 * GameState.ready, informs GameApi's recharge listener if one is registered, and closes the
 * screen. Auto-login, login and register events are ignored.
 */
package com.bralavia.game.library;

import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.api.GameApi;
import com.jaltelio.qdloginsdk.QDCallBack;

class RechargeCallBack implements QDCallBack {
    final GamePlatformMoneyActivity activity;

    RechargeCallBack(GamePlatformMoneyActivity moneyActivity) {
        activity = moneyActivity;
    }

    @Override
    public void autoLoginCallBack(String accessToken) {

    }

    @Override
    public void loginSucessCallBack(String accessToken) {

    }

    @Override
    public void registerSucessCallBack() {

    }

    @Override
    public void rechargeCallBack() {
        GameState.ready = true;
        if (GameApi.rechargeListener != null) {
            GameApi.rechargeListener.rechargeSuccess();
        }
        // Closes the screen after the listener returns, so the listener runs while the activity is
        // still open.
        activity.finish();
    }
}
