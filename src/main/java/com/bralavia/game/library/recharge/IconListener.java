/*
 * Receives an icon's local file path, or an error message.
 */
package com.bralavia.game.library.recharge;

public interface IconListener {
    public void onIconReady(String iconPath);
    public void onIconError(String msg);
}
