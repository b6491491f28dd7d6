/*
 * Runs on a worker thread: posts a mobile device login to /device/login, saves a successful login
 * for auto login, and posts the result to the main thread.
 */
package com.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanenix.sdk.core.callback.ActionCallback;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One-step login as the mobile number bound to this device; the callback gets the mobile and a ticket. */
public class MobileLoginThread implements Runnable {
    private final Context context;
    private final ActionCallback callback;
    private final String attributes;

    /**
     * Only context, callback and attributes are kept.
     */
    public MobileLoginThread(Context context, boolean tryCustomMobileLogin, ActionCallback callback, boolean needUi, boolean showCountryList, String attributes) {
        this.context = context;
        this.callback = callback;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", NetworkUtil.getUniqueCode(context));
        params.put("kind", "mobile");
        params.put("attributes", attributes);
        // Blocking network call, so run must stay off the main thread.
        JSONObject result = UrlRequester.call(context, "/device/login", params);
        int code = result.optInt("code");
        if (code == 0) {
            Prefs.saveLogin(context, "mobile", result, true);
        }
        String message = result.optString("message");
        // On failure the account still passes through when the server sends one, while the ticket
        // stays null.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAction(code, message,
                result.optString("account", null), code == 0 ? result.optString("ticket") : null));
    }
}
