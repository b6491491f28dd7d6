/*
 * A one-method listener receiving an int code plus message, data and extra strings.
 */
package com.quanenix.sdk.core.callback;

public interface CallbackListener {
    public void onCallback(int code, String message, String data, String extra);
}
