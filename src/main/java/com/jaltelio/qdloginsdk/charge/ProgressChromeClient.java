package com.jaltelio.qdloginsdk.charge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

 /**
  * Keeps the recharge screen's progress bar and title in step with the page. Progress values fill
  * and show or hide the bar, and each page title received is shortened before it is shown.
  */
 class ProgressChromeClient extends DialogChromeClient {

	 final RechargeView rechargeView;
	 
	ProgressChromeClient(RechargeView rechargeView,Context context) {
		super(context);
		this.rechargeView = rechargeView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		rechargeView.progressBar.setProgress(newProgress);
		// At 100 the load is complete, so the bar is hidden; any lower value shows it again.
		if (newProgress >= 100) {
			rechargeView.progressBar.setVisibility(View.GONE);
		} else {
			rechargeView.progressBar.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (title != null) {
			String shortTitle = title;
			if (title.length() > 15) {
				shortTitle = title.substring(0, 15);
			}
			// Example: a 20-character title is first cut to 15 characters, then truncateTitle
			// keeps 10 of them and appends "...".
			rechargeView.titleView.setText(rechargeView.truncateTitle(shortTitle, 10, true));
		}
		super.onReceivedTitle(view, title);
	}
}
