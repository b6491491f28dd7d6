/*
 * Posts the game's own login result to /feedback as success, code, message and login type strings;
 * the reply code is only logged.
 */
package com.sdk.account;

import android.content.Context;

import org.json.JSONObject;

/** Reports how the game's own login ended after an OpenApi login. */
public class LoginFeedbackTask extends ApiTask {
    public LoginFeedbackTask(Context context, boolean success, int code, String message, int loginType) {
        super(context, "/feedback");
        params.put("success", String.valueOf(success));
        params.put("code", String.valueOf(code));
        // message is sent as given and may be null.
        params.put("message", message);
        params.put("type", String.valueOf(loginType));
    }

    @Override
    void done(int code, String message, JSONObject result) {
        Logger.info("OpenAPI", "/feedback " + code);
    }
}
