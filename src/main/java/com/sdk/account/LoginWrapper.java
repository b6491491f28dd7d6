package com.sdk.account;

import com.quanenix.sdk.core.callback.ResultCallback;

/** Logs the result of an OpenApi call before handing it to the caller's callback. */
public class LoginWrapper implements ResultCallback {
    private final ResultCallback callback;

    public LoginWrapper(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String message, String data) {
        Logger.info("OpenAPI", "onResult " + code + " " + message);
        callback.onResult(code, message, data);
    }
}
