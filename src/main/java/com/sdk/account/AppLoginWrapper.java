package com.sdk.account;

import com.quanenix.sdk.core.callback.NotifyCallback;

/** Logs the result of an OpenApi call before handing it to the caller's callback. */
public class AppLoginWrapper implements NotifyCallback {
    private final NotifyCallback callback;

    public AppLoginWrapper(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNotify(int code, String message, String data) {
        Logger.info("OpenAPI", "onNotify " + code + " " + message);
        callback.onNotify(code, message, data);
    }
}
