/*
 * Declares four callbacks that share an int code, message and data: completion, progress, failure,
 * and a batch form carrying an item array.
 */
package com.quanenix.sdk.core.callback;

public interface CompletionCallback {
    public void onComplete(int code, String message, String data);

    public void onProgress(int code, String message, String data, String extra);

    public void onBatch(int code, String message, String data, String[] items);

    public void onFailure(int code, String message, String data, String extra);
}
