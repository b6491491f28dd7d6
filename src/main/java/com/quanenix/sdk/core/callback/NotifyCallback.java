/*
 * One notification callback with an int code, message and data.
 */
package com.quanenix.sdk.core.callback;

public interface NotifyCallback {
    public void onNotify(int code, String message, String data);
}
