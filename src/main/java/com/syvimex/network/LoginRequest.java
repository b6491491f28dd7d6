/*
 * Posts user/login with the app id, username and password. On success it stores both in
 * userStorage, then hands the answer's nickname, token, uid, sign and config to onLoginSucceeded;
 * any other code becomes a localized message for onLoginFailed.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;

import org.json.JSONObject;

/**
 * 账号密码登录请求. On success the name and password are stored (OriginLoginView restores them);
 * the result arrives on the main thread.
 */
public abstract class LoginRequest extends PlatformRequest
{
    /**
     * Kept in fields because the callback saves these values after the answer arrives.
     */
    private final String username;
    private final String password;

    public LoginRequest(String username, String password)
    {
        super("user/login");
        this.username = username;
        this.password = password;
        params.put("app_id", GameController.getInstance().appId);
        params.put("username", username);
        params.put("password", password);
    }

    public void login()
    {
        send(new Callback()
        {
            @Override
            public void onResult(int code, String message, JSONObject data)
            {
                if (code == SUCCESS)
                {
                    GameController.getInstance().userStorage.saveUsername(username);
                    GameController.getInstance().userStorage.savePassword(password);
                    // optString yields an empty string for any field the answer lacks.
                    onLoginSucceeded(data.optString("nickname"), data.optString("token"), data.optString("uid"),
                            data.optString("sign"), data.optString("config"));
                }
                else
                {
                    // For example, code -3 gives the incorrect-password text and -10 the timed-out
                    // text.
                    onLoginFailed(errorText(code));
                }
            }
        }, true);
    }

    protected abstract void onLoginSucceeded(String nickname, String token, String uid, String sign, String config);

    protected abstract void onLoginFailed(String message);
}
