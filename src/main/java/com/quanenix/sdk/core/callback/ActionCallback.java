/*
 * Declares one callback taking an int code plus message, data and extra strings.
 */
package com.quanenix.sdk.core.callback;

public interface ActionCallback {
    public void onAction(int code, String message, String data, String extra);
}
