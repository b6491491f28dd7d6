/*
 * Implemented by ChargeCallbackImpl; RechargeTask reports failures through onError with a message.
 */
package com.bralavia.game.library.recharge;

public interface ChargeCallback {
    public void onError(String msg);
    public void onDismiss();
}
