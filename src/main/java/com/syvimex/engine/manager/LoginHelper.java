package com.syvimex.engine.manager;

import android.app.Activity;
import android.content.Intent;

import com.syvimex.engine.controller.GameController;
import com.syvimex.ui.origin.OriginalLoginActivity;

import java.lang.ref.SoftReference;

/**
 * Owns the login screen: it is active from startLogin until the LoginActivity is destroyed.
 */
public final class LoginHelper {

	public SoftReference<Activity> activityRef;
	public boolean active;
	public boolean loginRequested;

	public boolean isLoginInProgress() {
		return active;
	}

	/** Opens the login screen in the orientation of the given activity. */
	public static void startLogin(Activity activity) {
		GameController.getInstance().loginHelper.active = true;
		Intent intent = new Intent(activity, OriginalLoginActivity.class);
		intent.putExtra("screen_orientation", activity.getResources().getConfiguration().orientation);
		activity.startActivity(intent);
	}
}
