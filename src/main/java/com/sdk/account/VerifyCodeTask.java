/*
 * Posts the uuid and SMS code to /mobile/login. On success it saves the login to Prefs with auto
 * login enabled before calling back, so a later getAutoLoginToken returns the new session.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.EventCallback;

import org.json.JSONObject;

/** Logs in with an SMS code; success carries the mobile and a ticket, failure the uuid to retry. */
public class VerifyCodeTask extends ApiTask {
    private final EventCallback callback;
    private final String uuid;

    public VerifyCodeTask(Context context, boolean needUi, String validateCode, String uuid, EventCallback callback, boolean quickMode) {
        super(context, "/mobile/login");
        this.callback = callback;
        this.uuid = uuid;
        params.put("uuid", uuid);
        params.put("code", validateCode);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        if (code == 0) {
            // The login is saved before the callback, so the callback already sees the stored
            // session and account name.
            Prefs.saveLogin(context, "mobile", result, true);
            callback.onEvent(code, message, result.optString("account"), result.optString("ticket"));
        } else {
            // The uuid is handed back so the caller can retry with a new code.
            callback.onEvent(code, message, uuid, null);
        }
    }
}
