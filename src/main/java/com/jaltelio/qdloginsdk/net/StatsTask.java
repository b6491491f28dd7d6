/*
 * Carries one page view's fields to the tracker's background thread. There run passes them
 * unchanged to reportPage, so the network request does not run on the caller's thread.
 */
package com.jaltelio.qdloginsdk.net;

 class StatsTask implements Runnable {
	 
	 final UedasTracker tracker;
	 private final String referrer;
	 private final String pageTitle;
	 private final String pagePath;
	 private final String queryString;
	 private final String pageUrl;
	 private final String topPageUrl;
	 
	 StatsTask(UedasTracker tracker,String referrer,String pageTitle,String pagePath,String queryString,String pageUrl,String topPageUrl){
		 this.tracker = tracker;
		 this.referrer = referrer;
		 this.pageTitle = pageTitle;
		 this.pagePath = pagePath;
		 this.queryString = queryString;
		 this.pageUrl = pageUrl;
		 this.topPageUrl = topPageUrl;
	 }

	@Override
	public void run() {
		tracker.reportPage(referrer, pageTitle, pagePath, queryString, pageUrl,topPageUrl);		
	}

}
