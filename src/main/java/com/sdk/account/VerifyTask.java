package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.ErrorCallback;

/** Verifies an account by password and SMS code together. */
public class VerifyTask extends VerifyCodeRequest {
    public VerifyTask(ErrorCallback callback, String account, String code, String secret, Context context, String extra) {
        super(callback, account, secret, context, extra);
        params.put("code", code);
    }
}
