package com.sdk.account;

import com.quanenix.sdk.core.callback.StatusCallback;

/** Logs the result of an OpenApi call before handing it to the caller's callback. */
public class SessionWrapper implements StatusCallback {
    private final StatusCallback callback;

    public SessionWrapper(StatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onStatus(int code, String message, String data) {
        Logger.info("OpenAPI", "onStatus " + code + " " + message);
        callback.onStatus(code, message, data);
    }
}
