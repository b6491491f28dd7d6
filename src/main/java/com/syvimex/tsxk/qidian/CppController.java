package com.syvimex.tsxk.qidian;

import android.app.Activity;

/**
 * Bridge from the game Activity to the native code of the library "game".
 */
public class CppController
{
    protected final Activity activity;

    public CppController(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Hands the platform's channel id and app id to the native side.
     */
    public native void nativeInit(int channelId, int appId);
}
