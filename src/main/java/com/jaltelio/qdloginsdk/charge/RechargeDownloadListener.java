/*
 * Sends download links clicked inside the recharge web view to QidianPlugin.OpenUrl, using the
 * activity of the RechargeView it was built with.
 */
package com.jaltelio.qdloginsdk.charge;

import android.webkit.DownloadListener;

import com.jaltelio.qdloginsdk.util.QidianPlugin;

 class RechargeDownloadListener implements DownloadListener {

	 final RechargeView rechargeView;

	 RechargeDownloadListener(RechargeView rechargeView){
		 this.rechargeView = rechargeView;
	 }

	// 充值页面中的下载链接交给浏览器处理
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// The activity is read from the view when the download starts, not when the listener is
		// built.
		new QidianPlugin(rechargeView.activity).OpenUrl(url);
	}

}
