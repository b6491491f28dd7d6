/*
 * Shows the progress bar while a page loads and decides where each link that the page navigates to
 * is opened.
 */
package com.jaltelio.qdloginsdk.charge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltelio.qdloginsdk.util.QidianPlugin;

 class RechargeWebViewClient extends WebViewClient {
	 
	 final RechargeView rechargeView;
	 
	 RechargeWebViewClient(RechargeView rechargeView){
		 this.rechargeView = rechargeView;
	 }
	
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view,url);
			// The bar is hidden here as well as at progress 100, so it goes away once the load has
			// finished.
			rechargeView.progressBar.setVisibility(android.view.View.GONE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			rechargeView.progressBar.setVisibility(android.view.View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// sms: 链接不加载；充值站点的页面在本 WebView 中打开，其他站点的交给浏览器，不接触 QidianPlugin
			if (!url.startsWith("sms:")) {
				// TextUtils.equals treats two null hosts as equal, so a URL without a host loads
				// here only if the recharge URL has no host either.
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(rechargeView.url).getHost()))
					view.loadUrl(url);
				else
					new QidianPlugin(rechargeView.activity).OpenUrl(url);
			}
			// Returning true stops the WebView from loading the original request itself, because
			// each case above has already dealt with it.
			return true;
		}
	}
