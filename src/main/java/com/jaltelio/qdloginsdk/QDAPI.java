/*
 * Static entry point for the SDK's login and payment. Init resets the OpenApi session and starts a
 * background configuration load. The login methods get a page from LoginHandlerFactory, and Charge
 * launches RechargeActivity with the order as intent extras. Every login and charge call also
 * records a page view with UedasTracker, keyed by the ID that GetImei returns.
 */
package com.jaltelio.qdloginsdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;

import com.sdk.account.api.OpenApi;
import com.jaltelio.qdloginsdk.charge.RechargeActivity;
import com.jaltelio.qdloginsdk.login.AbstractLoginPage;
import com.jaltelio.qdloginsdk.login.LoginBase;
import com.jaltelio.qdloginsdk.login.LoginHandlerFactory;
import com.jaltelio.qdloginsdk.net.UedasTracker;
import com.jaltelio.qdloginsdk.util.SdkUtils;

import java.util.UUID;

public class QDAPI {

	public static QDCallBack callBack;

	/**
	 * checkLogin shows the progress dialog, then either starts the background token check or
	 * reports an error through the handler.
	 */
	public static void AutoLogin(Context ctx, QDCallBack callBack) {
		LoginBase loginbase = new LoginBase(ctx, callBack);
		UedasTracker uedTracker = new UedasTracker(ctx);
		loginbase.checkLogin();
		uedTracker.trackPageView("AutoLogin", "AutoLogin", "", "", "",
				GetImei(ctx));
	}

	/*
	 * ctx：执行充值方法的activity gameId:游戏id 
	 * amount：金额，类型是float,不能用String型
	 * serverid:服务器id 
	 * extra:可选自定义参数
	 * fromOrderId：游戏方自己的订单号
	 */
	public static void Charge(Context ctx, String gameId, String serverid,
			String type, String extra, float amount, String fromOrderId,
			QDCallBack callBack) {
		// Stored in a static field before the activity starts, so a later Charge call overwrites
		// the earlier callback.
		QDAPI.callBack = callBack;
		UedasTracker uedTracker = new UedasTracker(ctx);
		uedTracker.trackPageView("Charge", gameId, serverid, type,
				String.valueOf(amount), GetImei(ctx));
		Intent i = new Intent();
		i.setClass(ctx, RechargeActivity.class);

		i.putExtra("gameId", gameId);
		i.putExtra("serverid", serverid);
		i.putExtra("type", type);
		i.putExtra("extra", extra);
		i.putExtra("amount", amount);
		i.putExtra("fromorderid", fromOrderId);
		ctx.startActivity(i);
	}

	/**
	 * Returns the telephony device ID. When that ID is null or empty, or reading it throws, the
	 * method uses an ID saved under SettingUUID in preferences. If none is saved yet, it takes a
	 * random UUID without hyphens (32 hex characters), keeps the first 15 characters and saves
	 * them, so later calls reuse the same value.
	 */
	private static String GetImei(Context context) {
		String uid = null;
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			uid = phoneMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (uid == null || uid.length() == 0) {
			uid = SdkUtils.getPreference(context, "SettingUUID", null);
			if (uid == null) {
				uid = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
				SdkUtils.savePreference(context, "SettingUUID", uid);
			}
		}

		return uid;
	}

	/**
	 * Clears any previous OpenApi login before the background config load starts. getConf returns
	 * at once, so configuration may still be loading when Init returns.
	 */
	public static void Init(Context ctx) {
		CookieSyncManager.createInstance(ctx);
		OpenApi.clearSession("am_sdk");
		OpenApi.saveUserName("10");
		OpenApi.logout(ctx);
		getConf(ctx);
	}

	public static void MobileLogin(Context ctx, QDCallBack callBack) {
		AbstractLoginPage abstractLoginPage = LoginHandlerFactory.create(ctx,
				callBack);
		abstractLoginPage.startMobileLogin();
		UedasTracker uedTracker = new UedasTracker(ctx);
		uedTracker.trackPageView("MobileLogin", "MobileLogin", "", "", "",
				GetImei(ctx));
	}

	public static void PwdLogin(Context ctx, QDCallBack callBack, String account,
			String password) {
		AbstractLoginPage abstractLoginPage = LoginHandlerFactory.create(ctx,
				callBack);
		// trim is called directly, so account and password must not be null. The trimmed account
		// is also the value sent to the tracker.
		account = account.trim();
		password = password.trim();
		abstractLoginPage.login(account, password);
		UedasTracker uedTracker = new UedasTracker(ctx);
		uedTracker.trackPageView("PwdLogin", "PwdLogin", account, "", "",
				GetImei(ctx));
	}

	public static void RegisterUser(Context ctx, QDCallBack callBack,
			String account, String password) {
		AbstractLoginPage abstractLoginPage = LoginHandlerFactory.create(ctx,
				callBack);
		abstractLoginPage.register(account, password);
		UedasTracker uedTracker = new UedasTracker(ctx);
		uedTracker.trackPageView("RegisterUser", "RegisterUser", "", "", "",
				GetImei(ctx));
	}

	private static void getConf(Context context) {
		ConfigLoadTask loadConf = new ConfigLoadTask(context);
		new Thread(loadConf).start();
	}

}
