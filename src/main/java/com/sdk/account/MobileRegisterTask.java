/*
 * Posts an account to /account/check and passes the caller's account and extra back with the
 * registered flag.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.RequestCallback;

import org.json.JSONObject;

/** Asks whether an account is registered; the flag is the answer. */
public class MobileRegisterTask extends ApiTask {
    private final RequestCallback callback;
    private final String account;
    private final String extra;

    public MobileRegisterTask(RequestCallback callback, String account, Context context, String extra) {
        super(context, "/account/check");
        this.callback = callback;
        this.account = account;
        this.extra = extra;
        params.put("account", account);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        // A missing registered reads as false; the account passed back is the one sent, not one
        // read from the reply.
        callback.onRequest(code, message, account, result.optBoolean("registered"), extra);
    }
}
