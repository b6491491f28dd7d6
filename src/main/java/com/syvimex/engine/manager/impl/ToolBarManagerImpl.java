/*
 * A floating toolbar view is placed over the screen through the WindowManager as a toast-type,
 * non-focusable overlay. It follows the finger while dragged and slides to the left or right edge
 * when released. The constructor builds the view and its layout params and attaches the touch
 * handler, which writes mParams.x and mParams.y and applies them with updateViewLayout. show and
 * hide add and remove the view, and the mShow flag makes repeated calls do nothing. release hides
 * the view and then clears every reference, so the instance should not be shown again afterwards.
 */
package com.syvimex.engine.manager.impl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.syvimex.R;
import com.syvimex.manager.ToolBarManager;

public final class ToolBarManagerImpl implements ToolBarManager {
    private View mToolBar;
    private WindowManager mWindowManager;
    private LayoutParams mParams;
    private int screenWidth;
    private int screenHeight;
    /**
     * While true, drags and releases leave the toolbar where it is.
     */
    private boolean listShow;
    /**
     * True while the view is attached to the window manager; it prevents a second addView or
     * removal of a detached view.
     */
    private boolean mShow;

    public ToolBarManagerImpl (Context context) {
        // The screen size is read once here, so later rotation is not reflected.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        mToolBar = View.inflate(context, R.layout.syvimex_toolbar, null);
        mParams = new LayoutParams();
        mParams.width = LayoutParams.WRAP_CONTENT;
        mParams.height = LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_FOCUSABLE leaves key input with the window underneath, and
        // FLAG_LAYOUT_IN_SCREEN positions the view against the whole screen.
        mParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.type = LayoutParams.TYPE_TOAST;
        mParams.format = PixelFormat.RGBA_8888;

        mToolBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent motionEvent) {
                float xInScreen = motionEvent.getRawX();
                float yInScreen = motionEvent.getRawY();
                switch(motionEvent.getAction()) {
                    // Position is an offset from the screen centre. With width 1080 and raw x 1000, x
                    // becomes 1000 - 540 = 460.
                    case MotionEvent.ACTION_MOVE:
                        if (listShow) {
                            break;
                        }
                        mParams.x = (int) (xInScreen - screenWidth / 2.0F);
                        mParams.y = (int) (yInScreen - screenHeight / 2.0F);
                        mWindowManager.updateViewLayout(mToolBar, mParams);
                        break;
                    // The target is x = -width/2 or +width/2, depending on which half of the screen
                    // the bar was released in.
                    case MotionEvent.ACTION_UP:
                        if (listShow) {
                            break;
                        } else {
                            // snap to the nearest screen edge, moving a fifth of the remaining distance per frame
                            final float targetX = mParams.x < 0 ? -screenWidth / 2 : screenWidth / 2;
                            mToolBar.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Each step covers a fifth of the remaining gap, and the steps
                                    // stop within 5 pixels of the target. For example, going from
                                    // 100 toward 540, the next x is 100 - (100 - 540) / 5 = 188.
                                    if (Math.abs(mParams.x - targetX) > 5f) {
                                        mParams.x = (int) (mParams.x - (mParams.x - targetX) / 5.0F);
                                        mWindowManager.updateViewLayout(mToolBar, mParams);
                                        // Re-posting the same runnable schedules the next step on
                                        // the view's UI queue, and this repeats until the distance
                                        // check fails.
                                        view.post(this);
                                    }
                                }
                            });
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so the view's own handling,
                // including its click listener, still receives it.
                return false;
            }
        });

        mToolBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public final void show() {
        if (!mShow) {
            mShow = true;
            mWindowManager.addView(mToolBar, mParams);
        }
    }

    @Override
    public final void hide() {
        if (mShow) {
            mShow = false;
            mWindowManager.removeViewImmediate(mToolBar);
        }
    }

    @Override
    public final void release() {
        // The finally block clears the references even if hide throws.
        try {
            hide();
        } finally {
            mParams = null;
            mWindowManager = null;
            mToolBar = null;
        }
    }

}
