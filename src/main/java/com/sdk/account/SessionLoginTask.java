/*
 * Posts the stored session and the caller's attributes to /session/login and forwards the outcome
 * to a StatusCallback.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.StatusCallback;

import org.json.JSONObject;

/** Logs in with the stored session; success carries a login ticket. */
public class SessionLoginTask extends ApiTask {
    private final StatusCallback callback;

    public SessionLoginTask(Context context, boolean needUi, StatusCallback callback, String attributes) {
        super(context, "/session/login");
        this.callback = callback;
        // The session is read at construction, so one saved after this point is not sent.
        params.put("session", Prefs.loadSession(context));
        params.put("attributes", attributes);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        // Only code 0 passes the ticket, and a missing ticket then arrives as "" from optString;
        // any other code passes null.
        callback.onStatus(code, message, code == 0 ? result.optString("ticket") : null);
    }
}
