/*
 * Pairs an error callback taking a code and message with a success callback that adds data.
 */
package com.quanenix.sdk.core.callback;

public interface ErrorCallback {
    public void onError(int code, String message);

    public void onSuccess(int code, String message, String data);
}
