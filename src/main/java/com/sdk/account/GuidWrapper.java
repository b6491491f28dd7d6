/*
 * Wraps a CompletionCallback so that each of its four methods logs its name, code and message
 * under the OpenAPI tag, then passes every argument unchanged to the wrapped callback. The wrapped
 * callback runs on the same thread, right after the log line, so Logger.enabled affects only the
 * logging and never whether the callback is reached.
 */
package com.sdk.account;

import com.quanenix.sdk.core.callback.CompletionCallback;

/** Logs the result of a guid/password login before handing it to the caller's callback. */
public class GuidWrapper implements CompletionCallback {
    private final CompletionCallback callback;

    public GuidWrapper(CompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(int code, String message, String data) {
        Logger.info("OpenAPI", "onComplete " + code + " " + message);
        callback.onComplete(code, message, data);
    }

    @Override
    public void onProgress(int code, String message, String data, String extra) {
        Logger.info("OpenAPI", "onProgress " + code + " " + message);
        callback.onProgress(code, message, data, extra);
    }

    @Override
    public void onBatch(int code, String message, String data, String[] items) {
        Logger.info("OpenAPI", "onBatch " + code + " " + message);
        callback.onBatch(code, message, data, items);
    }

    @Override
    public void onFailure(int code, String message, String data, String extra) {
        Logger.info("OpenAPI", "onFailure " + code + " " + message);
        callback.onFailure(code, message, data, extra);
    }
}
