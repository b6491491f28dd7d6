/*
 * One status callback with an int code, message and data.
 */
package com.quanenix.sdk.core.callback;

public interface StatusCallback {
    public void onStatus(int code, String message, String data);
}
