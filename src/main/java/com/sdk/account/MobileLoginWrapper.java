package com.sdk.account;

import com.quanenix.sdk.core.callback.ActionCallback;

/** Logs the result of an OpenApi call before handing it to the caller's callback. */
public class MobileLoginWrapper implements ActionCallback {
    private final ActionCallback callback;

    public MobileLoginWrapper(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(int code, String message, String data, String extra) {
        Logger.info("OpenAPI", "onAction " + code + " " + message);
        callback.onAction(code, message, data, extra);
    }
}
