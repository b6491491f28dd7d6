/*
 * Builds a version/check form from the app id, package name and installed version code, sends it
 * synchronously, and picks one of three callbacks from the code and whether data came back.
 */
package com.syvimex.network;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvimex.engine.controller.GameController;

import org.json.JSONObject;

/**
 * Asks the service whether a newer version of the app exists. Runs on the calling thread.
 */
public abstract class CheckVersionRequest extends PlatformRequest
{
    public CheckVersionRequest()
    {
        super("version/check");
        Context context = GameController.getInstance().getContext();
        params.put("app_id", GameController.getInstance().appId);
        params.put("package", context.getPackageName());
        try
        {
            // Sends the versionCode of the app's own installed package as text, and falls back to
            // "0" if the package lookup fails.
            params.put("version_code", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            params.put("version_code", "0");
        }
    }

    /**
     * execute does the HTTP exchange on the caller's thread, so this must be called off the main
     * thread. For example {"code":0} reaches onRequestSucceeded, {"code":0,"data":{...}} reaches
     * onDataReceived, and a lost connection passes code -2 to onRequestFailed.
     */
    public void request()
    {
        JSONObject answer = execute();
        int code = answer.optInt("code", BAD_ANSWER);
        JSONObject data = answer.optJSONObject("data");
        if (code != SUCCESS)
        {
            onRequestFailed(code);
        }
        else if (data != null)
        {
            onDataReceived(data);
        }
        else
        {
            onRequestSucceeded();
        }
    }

    /** A newer version: download_url, size, version_name, version_code, description. */
    protected abstract void onDataReceived(JSONObject data);

    /** This version is the latest. */
    protected abstract void onRequestSucceeded();

    protected abstract void onRequestFailed(int failCode);
}
