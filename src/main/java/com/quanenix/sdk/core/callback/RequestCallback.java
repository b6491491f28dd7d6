package com.quanenix.sdk.core.callback;

/**
 * Single-method interface; flag is a primitive, so it is never null.
 */
public interface RequestCallback {
    public void onRequest(int code, String message, String data, boolean flag, String extra);
}
