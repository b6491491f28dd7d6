package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.EventCallback;

import org.json.JSONObject;

/** Asks the server to send an SMS code; the answer carries the uuid the code is checked under. */
public class MobileCodeTask extends ApiTask {
    private final EventCallback callback;

    public MobileCodeTask(EventCallback callback, Context context, boolean needUi, String mobile, boolean quickMode, String attributes) {
        super(context, "/mobile/code");
        this.callback = callback;
        params.put("mobile", mobile);
        params.put("attributes", attributes);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        callback.onEvent(code, message, result.optString("uuid", null), null);
    }
}
