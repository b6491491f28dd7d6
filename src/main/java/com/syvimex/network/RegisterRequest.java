/*
 * Posts user/register with the app id, username, password and display name. The answer reaches the
 * main thread through whatever Callback is given to request, and only a RegisterCallback of this
 * request turns it into onRegisterSucceeded or onRegisterFailed.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;

import org.json.JSONObject;

/**
 * 注册请求. The result arrives on the main thread, through the request's own RegisterCallback.
 */
public abstract class RegisterRequest extends PlatformRequest
{
    /**
     * Kept because the success callback passes back the password typed here, not one from the
     * answer.
     */
    private final String password;

    public RegisterRequest(String username, String password, String displayName)
    {
        super("user/register");
        this.password = password;
        params.put("app_id", GameController.getInstance().appId);
        params.put("username", username);
        params.put("password", password);
        params.put("display_name", displayName);
    }

    /**
     * Build the argument as request.new RegisterCallback(), since that class is an inner class
     * bound to this request.
     */
    public void request(Callback callback)
    {
        send(callback, true);
    }

    /** Hands the service's answer to onRegisterSucceeded or onRegisterFailed. */
    public final class RegisterCallback implements Callback
    {
        @Override
        public void onResult(int code, String message, JSONObject data)
        {
            if (code == SUCCESS)
            {
                onRegisterSucceeded(data.optString("username"), password, data.optString("display_name"));
            }
            else
            {
                onRegisterFailed(errorText(code));
            }
        }
    }

    protected abstract void onRegisterSucceeded(String username, String password, String displayName);

    protected abstract void onRegisterFailed(String message);
}
