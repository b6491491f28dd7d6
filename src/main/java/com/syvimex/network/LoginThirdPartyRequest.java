/*
 * Posts user/login_third_party with the app id, platform name, token and any extra params. On
 * success it passes the answer's uid, username and password to onLoginSuccess on the main thread;
 * failures reach onLoginFailed as localized text.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;

import java.util.Map;

import org.json.JSONObject;

/**
 * Exchanges a third-party platform's login token for the platform account bound to it.
 * The result arrives on the main thread.
 */
public abstract class LoginThirdPartyRequest extends PlatformRequest
{
    public LoginThirdPartyRequest(String platform, String token, Map<String, String> extraParams)
    {
        super("user/login_third_party");
        params.put("app_id", GameController.getInstance().appId);
        params.put("platform", platform);
        params.put("token", token);
        // extraParams may be null. Its entries go in last, so a key such as token inside it
        // replaces the value put above.
        if (extraParams != null)
        {
            params.putAll(extraParams);
        }
    }

    public void connect()
    {
        send(new Callback()
        {
            @Override
            public void onResult(int code, String message, JSONObject data)
            {
                if (code == SUCCESS)
                {
                    onLoginSuccess(data.optString("uid"), data.optString("username"), data.optString("password"));
                }
                else
                {
                    onLoginFailed(errorText(code));
                }
            }
        }, true);
    }

    protected abstract void onLoginSuccess(String uid, String username, String password);

    protected abstract void onLoginFailed(String reason);
}
