package com.syvimex.tsxk.qidian;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, made by Star.onCreateView.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView
{
    public LuaGLSurfaceView(Context context)
    {
        super(context);
    }
}
