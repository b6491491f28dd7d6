/*
 * Starts the game: it loads the native "game" library, shows a Cocos2d-x surface and brings up
 * SyvimexPlatform from the XML run config. Only when the platform reports SUCCESS are the channel
 * and app ids parsed and passed to native code through cppController. Start, stop, destroy and
 * activity results are forwarded to the platform before the Cocos2d-x superclass handles them.
 */
package com.syvimex.tsxk.qidian;

import android.content.Intent;
import android.os.Bundle;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Star extends Cocos2dxActivity{
	static {
        // Loaded in the static initializer, so the native library is present before any instance
        // or native call exists.
        System.loadLibrary("game");
    }
	
	protected CppController cppController;
	
	/**
	 * 构造函数.
	 */
	public Star()
	{
		super();
		// Built in the constructor, so it already exists when the asynchronous init callback
		// fires.
		this.cppController = new CppController(this);	
	}
	
	
	/**
	 * 执行平台初始化.
	 * @param savedInstanceState 实例状态
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		final SyvimexRunConfig runConfig = SyvimexRunConfig.initFromXML(this);
		
		SyvimexPlatform.init(runConfig, new SyvimexPlatform.PlatformInitCompleteCallback()
		{
			@Override
			public void onPlatformInitComplete(int result)
			{
				switch (result)
				{
					case SyvimexPlatform.PlatformInitCompleteCallback.SUCCESS:
						// parseInt throws NumberFormatException unless the config holds a plain
						// decimal, e.g. "1001" gives 1001.
						int channelId =Integer.parseInt(runConfig.getChannelId());
						int appId = Integer.parseInt(runConfig.getAppId());
						cppController.nativeInit(channelId, appId);
					
						break;
					// On any other result nativeInit is never called.
					default:
						break;
				}
				
			}
		});
		
	}
	
	
	@Override
	protected void onStart()
	{
		SyvimexPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		SyvimexPlatform.getInstance().onActivityStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Released before the superclass tears the activity down.
		SyvimexPlatform.release();
		super.onDestroy();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SyvimexPlatform.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
	        // Supplies a LuaGLSurfaceView in place of the default Cocos2dx surface.
	        return new LuaGLSurfaceView(this);
	}
	

}
