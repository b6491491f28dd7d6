package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.DataCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Logs in again with the token kept for auto login, while it is on; the map holds the account and a ticket. */
public class AutoLoginTask extends ApiTask {
    private final DataCallback callback;

    public AutoLoginTask(DataCallback callback, Context context) {
        super(context, "/session/login");
        this.callback = callback;
        params.put("session", Prefs.getAutoLoginToken(context));
    }

    @Override
    void done(int code, String message, JSONObject result) {
        Map data = new HashMap();
        data.put("account", result.optString("account"));
        data.put("ticket", result.optString("ticket"));
        callback.onDataLoaded(code, message, code == 0, code == 0 ? data : null, null);
    }
}
