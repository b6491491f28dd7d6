/*
 * Posts account and password to /register and reports the outcome to the callback, passing the
 * caller's extra back unchanged.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.CallbackListener;

import org.json.JSONObject;

/** Registers an account with its password. */
public class AccountCheckTask extends ApiTask {
    private final CallbackListener callback;
    private final String extra;

    public AccountCheckTask(CallbackListener callback, String account, String credential, Context context, String extra) {
        super(context, "/register");
        this.callback = callback;
        this.extra = extra;
        params.put("account", account);
        params.put("password", credential);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        // The account comes from the reply, or is null when the server leaves it out.
        callback.onCallback(code, message, result.optString("account", null), extra);
    }
}
