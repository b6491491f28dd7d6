package com.bralavia.game.library.api;

/** 充值相关的回调监听器 */
public interface OnRechargeListener {
    /** 充值成功 */
    public void rechargeSuccess();
}
