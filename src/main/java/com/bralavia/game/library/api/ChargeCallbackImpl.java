/*
 * Adapts recharge-flow outcomes to GameApi's UI: both callbacks close the progress spinner, and an
 * error also shows its message as a toast posted to GameApi's handler.
 */
package com.bralavia.game.library.api;

import com.bralavia.game.library.recharge.ChargeCallback;

class ChargeCallbackImpl implements ChargeCallback {

    private final GameApi owner;

    ChargeCallbackImpl(GameApi gameApi) {
        owner = gameApi;
    }

    @Override
    public void onError(String msg) {
        owner.dismissProgress();
        owner.showToast(msg);
    }

    @Override
    public void onDismiss() {
        owner.dismissProgress();
    }
}
