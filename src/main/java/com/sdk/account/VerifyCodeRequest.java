/*
 * Posts account, password and extra to /verify and turns the answer into onSuccess with the
 * ticket, or into onError. ResultTask and VerifyTask reuse this class and add a code parameter.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.ErrorCallback;

import org.json.JSONObject;

/** Verifies an account's password; success carries a login ticket. */
public class VerifyCodeRequest extends ApiTask {
    private final ErrorCallback callback;

    public VerifyCodeRequest(ErrorCallback callback, String account, String secret, Context context, String extra) {
        super(context, "/verify");
        this.callback = callback;
        params.put("account", account);
        params.put("password", secret);
        params.put("extra", extra);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        // Only code 0 counts as success, and a missing ticket then arrives as "" from optString.
        if (code == 0) {
            callback.onSuccess(code, message, result.optString("ticket"));
        } else {
            callback.onError(code, message);
        }
    }
}
