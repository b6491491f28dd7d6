/*
 * Replaces the WebView's own JavaScript alert and confirm popups with native dialogs. The buttons
 * of these dialogs complete the pending JsResult through the listener classes.
 */
package com.jaltelio.qdloginsdk.charge;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class DialogChromeClient extends WebChromeClient {
	private Context context;
	
	public DialogChromeClient(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,final JsResult result) {
	        AlertDialog.Builder b = new AlertDialog.Builder(context);

	        b.setMessage(message);
	        b.setTitle("提示");
	        // The dialog cannot be cancelled, so it closes only through its button, and that
	        // button always answers the JsResult.
	        b.setCancelable(false);
	        b.setPositiveButton(android.R.string.ok,new AlertOkListener(this,result));
	        b.create();
       	    try {
       	    	b.show();
       	    	} catch (Exception e){
       	    	e.printStackTrace();
       	    	// If the dialog cannot be shown, the alert is confirmed here so that the page
       	    	// script is not left waiting.
       	    	result.confirm();
       	    } 
	        // Returning true tells the WebView that the dialog is handled here, so it must not
	        // show its own.
	        return true;
	    }
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);       
		b.setMessage(message);
	    b.setTitle("确认");
	    b.setCancelable(false);
	    b.setPositiveButton(android.R.string.ok, new ConfirmOkListener(this,result));
	    b.setNegativeButton(android.R.string.cancel,new ConfirmCancelListener(this,result));
	    b.create();
	    b.show();
	    		return true;
	}
}
