/*
 * Holds the platform's shared state behind the static controller, which must be assigned before
 * any static method runs, since attachContext, applyConfig and destroy all dereference it.
 * applyConfig initialises the user storage, third-party platforms, statistics and exception
 * manager in that order, and destroy releases them in the same order. UI work is posted to a
 * main-looper Handler, so showMessage, showLoading and dismissLoading can be called from any
 * thread. Platform and third-party logins both end in completeLogin, which saves the info to
 * userStorage and then starts the userSession login.
 */
package com.syvimex.engine.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.syvimex.R;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.ComponentManager;
import com.syvimex.engine.manager.LoginHelper;
import com.syvimex.engine.manager.StatisticsManager;
import com.syvimex.engine.manager.UserStorage;
import com.syvimex.engine.manager.impl.SharedPreferencesUserInfoCache;
import com.syvimex.engine.thirdplatform.ThirdPlatformManager;
import com.syvimex.event.EventManager;
import com.syvimex.event.UserLoginEvent;
import com.syvimex.manager.ExceptionManager;
import com.syvimex.network.LoginRequest;

/**
 * The one controller of the platform, made by SyvimexPlatform.init: it holds the context, the event
 * bus, the user session and store, the stats and the other parts, and shows the platform's UI.
 */
public final class GameController {

	public static GameController controller;

	/**
	 * The Handler is bound to the main looper, so posted runnables run on the UI thread whatever
	 * thread posts them.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public final EventManager eventManager = new EventManager();
	public final UserSession userSession = new UserSession();
	public final UserStorage userStorage = new SharedPreferencesUserInfoCache();
	public final StatisticsManager statisticsManager = new StatisticsManager();
	public final ThirdPlatformManager platformManager = new ThirdPlatformManager();
	public final ExceptionManager exceptionManager = new ExceptionManager();
	public final LoginHelper loginHelper = new LoginHelper();
	public String appId;

	/**
	 * Field initialisers run in declaration order, so the managers above already exist here. The
	 * order of this array sets the order of init and release.
	 */
	private final ComponentManager[] components = {userStorage, platformManager, statisticsManager, exceptionManager};
	private Context context;
	private Dialog loadingDialog;

	/**
	 * Only the app id is read here; the components receive the config later, through applyConfig.
	 */
	public GameController(SyvimexRunConfig config) {
		appId = config.getAppId();
	}

	public static GameController getInstance() {
		return controller;
	}

	public static void attachContext(Context context) {
		// close and the fallback in getCurrentActivity cast this context to Activity, so it must
		// be one.
		controller.context = context;
	}

	public static void applyConfig(SyvimexRunConfig config) {
		for (ComponentManager component : controller.components) {
			component.init(config);
		}
	}

	public static void destroy() {
		for (ComponentManager component : controller.components) {
			component.release();
		}
		// The dismissal is posted, so it happens after destroy has returned.
		controller.dismissLoading();
	}

	public Context getContext() {
		return context;
	}

	/** The login screen while it is open, otherwise the game's activity. */
	public Activity getCurrentActivity() {
		// The soft reference may have been cleared or the screen closed; in either case the game's
		// context is used instead.
		Activity activity = loginHelper.activityRef != null ? loginHelper.activityRef.get() : null;
		return activity != null ? activity : (Activity) context;
	}

	public void runOnUiThread(Runnable runnable) {
		// The runnable is posted even when the caller is already on the main thread, so it runs
		// later and never inline.
		handler.post(runnable);
	}

	/** Closes the game's activity. */
	public void close() {
		((Activity) context).finish();
	}

	public void showMessage(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public void showLoading(final int textId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only one loading dialog exists at a time; a second call replaces the first
				// instead of stacking another.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// While the login screen is open the dialog is attached to it, so it appears above
				// that screen.
				loadingDialog = new Dialog(getCurrentActivity(), R.style.Theme_TransparentDialog);
				loadingDialog.setContentView(R.layout.syvimex_progress_dialog);
				((TextView) loadingDialog.findViewById(R.id.progress_dialog_text)).setText(textId);
				// The dialog cannot be cancelled by the user, so only dismissLoading closes it.
				loadingDialog.setCancelable(false);
				loadingDialog.show();
			}
		});
	}

	public void dismissLoading() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated dismiss calls harmless.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
					loadingDialog = null;
				}
			}
		});
	}

	/**
	 * A third-party login gave the platform account bound to it: it is logged in with its name and
	 * password, which gives the account's login token.
	 */
	public void notifyLoginSuccess(final String loginType, String uid, String username, String password) {
		// The outcome of the platform login arrives in one of the two overrides below.
		new LoginRequest(username, password) {
			@Override
			protected void onLoginSucceeded(String nickname, String token, String uid, String sign, String config) {
				completeLogin(loginType, nickname, token, uid);
			}

			@Override
			protected void onLoginFailed(String message) {
				showMessage(message);
				// Code 1 with no user reports the failure to the registered handlers, tagged with
				// the third-party login type.
				eventManager.dispatchEvent(new UserLoginEvent(1, null, loginType));
			}
		}.login();
	}

	/** The platform's own login succeeded: the login info is saved and the user logged in. */
	public void completeLogin(String nickname, String token, String uid, String sign, String config) {
		// Uses "syvimex" as the login type, which tells it apart from third-party logins.
		completeLogin("syvimex", nickname, token, uid);
	}

	private void completeLogin(String loginType, String nickname, String token, String uid) {
		// Storage is written first, so it already holds this login when userSession.login runs.
		userStorage.saveLoginInfo(uid, nickname, token);
		userSession.login(loginType, uid, nickname, token);
	}
}
