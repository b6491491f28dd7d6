package com.sdk.account;

import android.content.Context;

import org.json.JSONObject;

/** Tells the server the device's login state changed (card selection, logout). */
public class SyncTask extends ApiTask {
    public SyncTask(Context context) {
        super(context, "/sync");
        params.put("card", Prefs.readValue(context, "key_selected_card", true));
        params.put("account", Prefs.getLoginName(context));
    }

    @Override
    void done(int code, String message, JSONObject result) {
        Logger.info("OpenAPI", "/sync " + code);
    }
}
