package com.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanenix.sdk.core.callback.ResultCallback;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Login without asking the user: the token kept for auto login when quick login is allowed and
 * the token is the named account's, otherwise the named account (the last one when none is named)
 * on this device. A network failure is retried once
 * when allowed. The result (a ticket on success) reaches the callback on the main thread.
 */
public class LoginThread implements Runnable {
    private final Context context;
    private final boolean tryQuickLogin;
    private final ResultCallback callback;
    private final String attributes;
    private final boolean allowRetry;

    public LoginThread(Context context, boolean tryQuickLogin, ResultCallback callback, boolean needUi, String attributes, boolean allowRetry) {
        this.context = context;
        this.tryQuickLogin = tryQuickLogin;
        this.callback = callback;
        this.attributes = attributes;
        this.allowRetry = allowRetry;
    }

    @Override
    public void run() {
        String token = Prefs.getAutoLoginToken(context);
        String account = UserStore.getCurrentUser(context);
        // The kept token belongs to the last login; a name saved for another account skips it.
        boolean quick = tryQuickLogin && !StringUtil.isEmpty(token) && Objects.equals(account, Prefs.getLoginName(context));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", NetworkUtil.getUniqueCode(context));
        params.put(quick ? "session" : "kind", quick ? token : "account");
        params.put("account", account);
        params.put("attributes", attributes);
        String path = quick ? "/session/login" : "/device/login";
        JSONObject result = UrlRequester.call(context, path, params);
        if (allowRetry && result.optInt("code") == ErrorCodes.NETWORK) {
            result = UrlRequester.call(context, path, params);
        }
        int code = result.optInt("code");
        String message = result.optString("message");
        String ticket = code == 0 ? result.optString("ticket") : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, message, ticket));
    }
}
