package com.bralavia.game.library.recharge;

public interface IconListener {
    public void onIconReady(String iconUrl);
    public void onIconError(String msg);
}
