/*
 * Base class for login-related activities. On creation it stores a soft reference to itself in the
 * LoginHelper owned by GameController. On destruction it marks the helper inactive, drops that
 * reference and only then calls the onSessionEnd hook. Start, stop and activity results are
 * forwarded to SyvimexPlatform, and a touch-down outside the window is consumed.
 */
package com.syvimex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.LoginHelper;

import java.lang.ref.SoftReference;

/**
 * 提供手动登录相关的Activity抽象类型.
 * 对于账号平台的SDK可能需要用Activity元素提供UI.
 * 这些Activity多数生命周期都需要由SevengaPlatform代为转发,
 * 在登录相关Activity的生命周期所有者一般为LoginHelper.
 * 
 */
public abstract class LoginActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A SoftReference lets the collector reclaim the activity under memory pressure; each
        // newly created login activity replaces the previous reference.
        GameController.getInstance().loginHelper.activityRef = new SoftReference<>(this);
    }

    @Override
    protected void onDestroy()
    {
        LoginHelper loginHelper = GameController.getInstance().loginHelper;
        // The helper is cleared before onSessionEnd runs, so a subclass hook already sees it
        // inactive and without an activity.
        loginHelper.active = false;
        if (loginHelper.activityRef != null)
        {
            loginHelper.activityRef.clear();
            loginHelper.activityRef = null;
        }
        onSessionEnd();
        super.onDestroy();
    }
    
    /**
     * UI会话完成.
     * 登录状态的完成(不一定成功登录), 而不是实例销毁.
     */
    protected void onSessionEnd()
    {
        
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		SyvimexPlatform.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			View decorView = getWindow().getDecorView();
			
			// Coordinates are relative to the decor view, so values below -slop or beyond its size
			// plus slop are outside the window; with slop 16 and width 600, x = -20 or x = 620
			// counts as outside.
			boolean close = x < -slop || y < -slop
					|| x > decorView.getWidth() + slop
					|| y > decorView.getHeight() + slop;
			if (close) {
				// Consuming the event stops the superclass from finishing the activity on an
				// outside touch.
				return true;
			}
		}

		return super.onTouchEvent(event);
	}
}
