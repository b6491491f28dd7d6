/*
 * Hosts the recharge web page. onCreate reads the order details from the launching intent, joins
 * them into a query on the charge URL, and hands that URL to a RechargeView whose layout becomes
 * the content. Back-key presses go to the view first, so they can step back through the page
 * history.
 */
package com.jaltelio.qdloginsdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jaltelio.qdloginsdk.util.LoginConstants;

public class RechargeActivity extends Activity {
	private RechargeView rechargeView;
	private boolean configChanged = false;
	private SharedPreferences prefs;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configChanged = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls run before the
		// view is built.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent intent = getIntent(); 
		String gameId = intent.getStringExtra("gameId");
		String serverId = intent.getStringExtra("serverid");
		String chargeType = intent.getStringExtra("type");
		String extra = intent.getStringExtra("extra");
		float amount = intent.getFloatExtra("amount", 0);
		String orderId = intent.getStringExtra("fromorderid");
		// Values go in as they are, without URL encoding; a missing string extra appears as the
		// text "null", and a missing amount appears as "money=0.0".
		String url = LoginConstants.CHARGE_ALIPAY_URL+"?gameid="+gameId+"&serverid="+serverId+"&money="+amount+"&type="+chargeType+"&extra="+extra+"&fromorderid="+orderId;
		Log.d("QDReaderSDK", url);
		// configChanged becomes the view's loaded flag; when it is true the view skips loading the
		// URL.
		rechargeView = new RechargeView(RechargeActivity.this, url,configChanged);
		setContentView(rechargeView.createView());
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (rechargeView != null)
        	result = rechargeView.handleKeyDown(keyCode, event);
    	
        // Any key the view does not take falls through to the default Activity handling.
        return result ? true : super.onKeyDown(keyCode, event);
    } 
}
