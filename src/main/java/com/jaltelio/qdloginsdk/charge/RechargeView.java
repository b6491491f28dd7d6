/*
 * Builds the recharge screen in code: a title bar with a back button and a centred title, a thin
 * progress bar, and a WebView that fills the rest. createView must run first. It creates the views
 * that the chrome and view clients update, then calls setupWebView to attach those clients, expose
 * QidianPlugin to page scripts and load the URL once.
 */
package com.jaltelio.qdloginsdk.charge;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.qdloginsdk.util.QidianPlugin;

import java.io.IOException;
import java.io.InputStream;

public class RechargeView {

	private WebView webView;
	private Button backButton;
	Activity activity;
	String url = "";
	TextView titleView;
	ProgressBar progressBar;
	/**
	 * True once the URL has been loaded, or when the caller passes true; in that case setupWebView
	 * does not load it.
	 */
	public boolean loaded;
	
	public RechargeView(Activity activity,String url,boolean configChanged) {
		this.activity = activity;
		this.url = url;
		this.loaded = configChanged;
	}

	private void setupWebView() {

		webView.setWebChromeClient(new ProgressChromeClient(this, activity));
		webView.setDownloadListener(new RechargeDownloadListener(this));
		webView.setWebViewClient(new RechargeWebViewClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocusFromTouch();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webView.addJavascriptInterface(new QidianPlugin(activity),
				"QidianPlugin");
		//配置改变时候
    	if (!loaded){
       	    loaded = true;
            webView.loadUrl(this.url);		
    	}
	}

	public Drawable loadAssetDrawable(String filePath) throws IOException {
		// open throws IOException for a missing asset, and that exception goes up to the catch in
		// createView.
		InputStream ims = activity.getAssets().open(filePath);
		Drawable d = null;
        TypedValue value = new TypedValue();
        // The decoder takes this value as the image's source density, so the scaling follows
        // screen width: a screen 1080 pixels wide gives 108.
        value.density = activity.getResources().getDisplayMetrics().widthPixels / 10;
        d = Drawable.createFromResourceStream(activity.getResources(), value, ims, filePath);
		ims.close();
		return d;
	}

	public LinearLayout createView() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout titleLayout = new RelativeLayout(activity);
		// 47 dp is converted to pixels for the current screen; on a screen with density 2.0 that
		// is 94 pixels.
		int titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 47, activity.getResources().getDisplayMetrics());
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, titleBarHeight));
		backButton = new Button(activity);
		titleLayout.addView(backButton);
		int backButtonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, activity.getResources().getDisplayMetrics());
		int backButtonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, activity.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				backButtonWidth, backButtonHeight);
		// setMargins takes raw pixels, so this 20-pixel left margin does not scale with density
		// the way the 22 dp button size does.
		layoutParams.setMargins(20, 0, 0, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);		
		backButton.setLayoutParams(layoutParams);				
		titleView = new TextView(activity);
		titleLayout.addView(titleView);
		
		progressBar = new ProgressBar(activity,null,android.R.attr.progressBarStyleHorizontal);
		int progressHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());     
		progressBar.setIndeterminate(false);
		progressBar.setProgressDrawable(activity.getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		progressBar.setIndeterminateDrawable(activity.getResources().getDrawable(
				android.R.drawable.progress_indeterminate_horizontal));
		LinearLayout progressLayout = new LinearLayout(activity);
		progressLayout.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,progressHeight));
		
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setText("游戏充值");
		titleView.setTextSize(20);
		titleView.setTextColor(Color.WHITE);
		
		try {
			titleLayout.setBackgroundDrawable(loadAssetDrawable("qidian_game_charege_titlebg.png"));
			backButton.setBackgroundDrawable(loadAssetDrawable("qd_charege_back_button_red.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		backButton.setOnClickListener(new BackClickListener(this));		
		if (layout != null) {
			layout.addView(titleLayout);
			layout.addView(progressLayout);
		}
		webView = new WebView(activity);
		// setupWebView runs after titleView and progressBar exist, because the clients it
		// registers write to them during loading.
		setupWebView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		webView.setLayoutParams(params);
		if (layout != null)
			layout.addView(webView);

		return layout;
	}


	
	/**
	 * Keeps the first wordCount characters of the title and, when ellipse is set, appends "..."; a
	 * title of wordCount characters or fewer comes back unchanged. Example: ("abcdefghijkl", 10,
	 * true) gives "abcdefghij...".
	 */
	public String truncateTitle(String title, int wordCount, boolean ellipse) {
		String shortTitle = title;
		if (title.length() > wordCount) {
			shortTitle = title.substring(0, wordCount);
			shortTitle += ellipse ? "..." : "";
		}
		return shortTitle;
	}
 
    /**
     * Handles only the back key: it steps back in the page history when it can, otherwise it
     * finishes the activity. Either way the key is reported as handled. createView must have run
     * first, because webView is created there.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
    	boolean handle = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
    		if (webView.canGoBack()) {
    			webView.goBack();
    		} else {
    			activity.finish();
    		}
    		handle = true;
    	}
    	return handle;
    }
	
}
