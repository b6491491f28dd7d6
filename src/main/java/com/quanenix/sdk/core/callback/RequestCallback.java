package com.quanenix.sdk.core.callback;

/**
 * Single-method interface; registered is a primitive, so it is never null.
 */
public interface RequestCallback {
    public void onRequest(int code, String message, String data, boolean registered, String extra);
}
