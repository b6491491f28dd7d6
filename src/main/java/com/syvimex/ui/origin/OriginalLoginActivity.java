/*
 * Holds the login and register pages in one activity and swaps them with a two-stage 3D flip. It
 * first applies any orientation the intent requests. Both pages are built up front and the login
 * page is shown directly. Back presses go to the current page. When the session ends it stores the
 * save-password choice, blanks the saved login data if that box is unchecked and detaches both
 * pages from the activity.
 */
package com.syvimex.ui.origin;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.syvimex.engine.controller.GameController;
import com.syvimex.ui.LoginActivity;
import com.syvimex.ui.animation.Flip3DAnimation;

/**
 * 传统登录的UI的Activity.
 * 这个Activity与默认情况下主要有两个不同之处,
 *     一是onSessionEnd时调用，二是onBackPressed时会调用OriginPage的onBack.
 * 其他操作包括生命周期等都由LoginActivity处理.
 * 
 */
public class OriginalLoginActivity extends LoginActivity
{    
    /**原始登录视图.*/
    protected OriginLoginView originView;
    /**注册视图.*/
    protected RegisterView registerView;
    /**当前页面.*/
    public OriginPage currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Configuration uses 2 for landscape and 1 for portrait; the default 0 matches neither, so
        // the orientation is left as it is.
        int orientation = getIntent().getIntExtra("screen_orientation",  0);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        originView = new OriginLoginView(this);
        registerView = new RegisterView(this);
        // No page is current yet, so this sets the content view at once without animating.
        switchPage(originView, false);
    }
    
    /**
     * 翻转到一个页面.
     * 如果没有当前页面，直接调用setContentView.
     * 
     * @param page 目标页面
     * @param forward 前翻转
     */
    @SuppressWarnings("LocalVariableHidesMemberVariable")
    protected final void switchPage(final OriginPage page, final boolean forward)
    {
        // A null target, or the page already shown, is ignored.
        if (page == null || page == currentPage)
        {
            return;
        }
        
        if (currentPage != null)
        {
            final View currentView = currentPage.getView(); 
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the outgoing view starts turning.
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            // Posted so that the view has been laid out and the center uses real sizes.
            currentView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    float centerX = currentView.getWidth() / 2.0f;
                    float centerY = currentView.getHeight() / 2.0f;
                    Flip3DAnimation animation = new Flip3DAnimation(centerX, centerY,
                            forward ? 1 : 3);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    currentView.startAnimation(animation);
                    
                    class NextPageListener implements Flip3DAnimation.Listener
                    {
                        @Override
                        public void onAnimationEnd()
                        {
                            // currentPage changes only when the outgoing half ends, so until then
                            // the old page stays current.
                            currentPage = page;
                            
                            float nextCenterX = 0;
                            float nextCenterY = 0;
                            View nextView = currentPage.getView();
                            OriginalLoginActivity.this.setContentView(nextView);
                            
                            nextCenterX = nextView.getWidth() / 2.0f;
                            nextCenterY = nextView.getHeight() / 2.0f;
                            // A view just set as content has not been laid out, so its size reads
                            // 0. measure(0, 0) uses UNSPECIFIED specs to get a height, and the
                            // width is taken from the outgoing view.
                            if (nextCenterX == 0 || nextCenterY == 0)
                            {
                                nextView.measure(0, 0);
                                nextCenterX = currentView.getWidth() / 2.0f;
                                nextCenterY = nextView.getMeasuredHeight() / 2.0f;
                            }
                            Flip3DAnimation animation = new Flip3DAnimation(nextCenterX, nextCenterY,
                                    forward ? 0 : 2);
                            animation.setFillEnabled(true);
                            animation.setFillAfter(true);
                            nextView.startAnimation(animation);
                            
                            // The page that has just become current has its inputs cleared.
                            currentPage.clearInputs();
                        }
                    }
                    animation.listener = new NextPageListener();
                }
            });
        }
        else
        {
            currentPage = page;
            setContentView(currentPage.getView());
        }
    }

    @Override
	public void onBackPressed()
	{
    	// The superclass is not called, so back never finishes the activity by default.
    	if (this.currentPage != null)
    	{
    		this.currentPage.onBack();
    	}
	}
    
	@Override
	protected final void onSessionEnd()
	{
		// The save flag is stored from the checkbox as it stands when the session ends.
		GameController.getInstance().userStorage.updateSaved(originView.savePasswordBox.isChecked());

		if (!originView.savePasswordBox.isChecked())
		{
			// With saving off, the stored login info and password are overwritten with empty
			// strings.
			GameController.getInstance().userStorage.saveLoginInfo("", "", "");
			GameController.getInstance().userStorage.savePassword("");
		}

		// Pages hold the activity; dropping both references keeps them from keeping it alive after
		// destruction.
		originView.activity = null;
		registerView.activity = null;
	}
}
