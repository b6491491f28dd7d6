package com.sdk.account;

import android.content.Context;

import org.json.JSONObject;

/** Reports an app launch with the stored login kind. */
public class LaunchTask extends ApiTask {
    public LaunchTask(Context context) {
        super(context, "/launch");
        params.put("kind", Prefs.getValue(context, "login_kind"));
    }

    @Override
    void done(int code, String message, JSONObject result) {
        Logger.info("OpenAPI", "/launch " + code);
    }
}
