/*
 * Posts a device login of kind account to /device/login, with mode app or alt chosen by primary.
 * Success saves the login for auto login and notifies with the ticket; failure notifies with null.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.NotifyCallback;

import org.json.JSONObject;

/** Logs in as the account the account-key app holds for this device; success carries a ticket. */
public class AppLoginTask extends ApiTask {
    private final NotifyCallback callback;

    public AppLoginTask(Context context, NotifyCallback callback, boolean needUi, boolean primary, String attributes) {
        super(context, "/device/login");
        this.callback = callback;
        params.put("kind", "account");
        params.put("mode", primary ? "app" : "alt");
        params.put("attributes", attributes);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        if (code == 0) {
            // Saved before the callback runs, so the callback already finds the stored login.
            Prefs.saveLogin(context, "account", result, true);
        }
        callback.onNotify(code, message, code == 0 ? result.optString("ticket") : null);
    }
}
