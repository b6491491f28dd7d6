package com.jaltelio.qdloginsdk.charge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

 class RechargeWebViewClient extends WebViewClient {
	 
	 final RechargeView rechargeView;
	 
	 RechargeWebViewClient(RechargeView rechargeView){
		 this.rechargeView = rechargeView;
	 }
	
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view,url);
			rechargeView.progressBar.setVisibility(android.view.View.GONE);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			rechargeView.progressBar.setVisibility(android.view.View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
		
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// sms: 链接不加载，其余都在本 WebView 中打开
			if (!url.startsWith("sms:"))
				view.loadUrl(url);
			return true;
		}
	}
