/*
 * A 250 ms animation that turns a view about a vertical axis through (centerX, centerY) while
 * pushing it back in depth. The mode selects one half-turn: 0 enters from 90 to 0 degrees, 1
 * leaves from 0 to -90, 2 enters from -90 to 0, 3 leaves from 0 to 90. Leaving modes move depth
 * from 0 to 500 and entering modes from 500 to 0. A set listener is called on the final frame.
 */
package com.syvimex.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D翻转动画.
 */
public final class Flip3DAnimation extends Animation
{
	private Camera    camera;
	private final int mode;
	private final float  centerX, centerY;
	private final float TO_NEGATIVE = -90.0f;

	public interface Listener
	{
		void onAnimationEnd();
	}
	public Listener listener;
	
	public Flip3DAnimation(float centerX, float centerY, int mode)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.mode = mode;
		this.setDuration(250);
	}

	@Override
	public final void initialize(int w, int h, int parentW, int parentH)
	{
		super.initialize(w, h, parentW, parentH);
		// The Camera is created here, so applyTransformation depends on the framework calling
		// initialize first.
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, 
			Transformation t)
	{
		float fromDegrees = 0;
		float toDegrees = 0;
		float z = 0;
		
		// A mode outside 0 to 3 leaves depth and angles at zero, which gives an unchanged view.
		switch(mode)
		{
			case 0:
				z = 500 * (1 - interpolatedTime);
				fromDegrees = 90;
				toDegrees = 0;
				break;
			
			case 1:
				z = 500 * interpolatedTime;
				fromDegrees = 0;
				toDegrees = TO_NEGATIVE;
				break;
				
			case 2:
				z = 500 * (1 - interpolatedTime);
				fromDegrees = TO_NEGATIVE;
				toDegrees = 0;
				break;
				
			case 3:
				z = 500 * interpolatedTime;
				fromDegrees = 0;
				toDegrees = 90;
				break;
		}
		
		// Linear interpolation; for mode 1 at time 0.5 this gives -45 degrees with z = 250.
		final float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		final Camera camera = this.camera;
		final Matrix matrix = t.getMatrix();
		
		camera.save();
		camera.translate(0, 0, z);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		
		// Camera rotates about the origin; shifting by minus the center first and back afterwards
		// moves the pivot to the view center.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		
		if (listener != null)
		{
			// The final frame arrives with time exactly 1; cancel stops further frames so the
			// listener fires once. Without a listener nothing is cancelled.
			if (interpolatedTime == 1f)
			{
				this.cancel();
                listener.onAnimationEnd();
            }
		}
	}
}
