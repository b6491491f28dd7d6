/*
 * One event callback with an int code and message, data and extra strings.
 */
package com.quanenix.sdk.core.callback;

public interface EventCallback {
    public void onEvent(int code, String message, String data, String extra);
}
