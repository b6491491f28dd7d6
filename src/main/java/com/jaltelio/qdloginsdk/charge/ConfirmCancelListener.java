/*
 * Answers a JavaScript confirm with false: cancelling the held JsResult makes the page's confirm()
 * call return false and lets its script resume.
 */
package com.jaltelio.qdloginsdk.charge;

import android.content.DialogInterface;
import android.webkit.JsResult;

 class ConfirmCancelListener implements DialogInterface.OnClickListener{

	 final DialogChromeClient chromeClient;
	 private final JsResult result;
	 
	 ConfirmCancelListener(DialogChromeClient chromeClient,JsResult result){
		 this.chromeClient = chromeClient;
		 this.result = result;
	 }
	 
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();		
	}

}
