package com.sdk.account;

import android.content.Context;

import com.quanenix.sdk.core.callback.CompletionCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Password login, or a further step (dynamic password, code, security card) of a login the
 * server answered with a guid. Success carries a login ticket; step requests go to the step
 * callbacks with the guid as data and the challenge (key positions, check code image URL) as
 * extra, or the security card cells as items.
 */
public class GuidLoginTask extends ApiTask {
    private final CompletionCallback callback;
    private final LoginParams login;

    public GuidLoginTask(Context context, boolean needUi, CompletionCallback callback, boolean list, boolean dynamic, boolean autoLogin, LoginParams login) {
        super(context, "/login");
        this.callback = callback;
        this.login = login;
        params.put(login.isGuid ? "guid" : "account", login.account);
        params.put(list ? "card" : login.isCode ? "code" : "password", login.secrets == null ? null : String.join(",", login.secrets));
        params.put("step", list ? "card" : dynamic ? "dynamic" : "password");
        params.put("autologin", String.valueOf(autoLogin));
        params.put("attributes", login.attributes);
    }

    @Override
    void done(int code, String message, JSONObject result) {
        String guid = result.optString("guid", null);
        String challenge = result.optString("challenge", null);
        switch (code) {
            case 0:
                Prefs.saveLogin(context, "account", result, login.autoLogin);
                callback.onComplete(code, message, result.optString("ticket"));
                break;
            case -10801010:
            case -10801020:
                callback.onProgress(code, message, guid, challenge);
                break;
            case -10801030:
                JSONArray cells = result.optJSONArray("cells");
                String[] items = new String[cells == null ? 0 : cells.length()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = cells.optString(i);
                }
                callback.onBatch(code, message, guid, items);
                break;
            case -10801032:
            case -10801040:
            case -10801940:
                callback.onFailure(code, message, guid, challenge);
                break;
            default:
                callback.onComplete(code, message, null);
        }
    }
}
