/*
 * Sends the /verify request with a null password and the SMS code added as "code", reporting
 * through VerifyCodeRequest's callback handling.
 */
package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.ErrorCallback;

/** Verifies an account by SMS code alone. */
public class ResultTask extends VerifyCodeRequest {
    public ResultTask(ErrorCallback callback, String account, String code, Context context, String extra) {
        super(callback, account, null, context, extra);
        params.put("code", code);
    }
}
