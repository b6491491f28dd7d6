package com.sdk.account;

import com.quanenix.sdk.core.callback.EventCallback;

/** Logs the result of an OpenApi call before handing it to the caller's callback. */
public class CodeWrapper implements EventCallback {
    private final EventCallback callback;

    public CodeWrapper(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(int code, String message, String data, String extra) {
        Logger.info("OpenAPI", "onEvent " + code + " " + message);
        callback.onEvent(code, message, data, extra);
    }
}
