/*
 * One result callback with an int code, message and data.
 */
package com.quanenix.sdk.core.callback;

public interface ResultCallback {
    public void onResult(int code, String message, String data);
}
