/*
 * Runs a web authorization page. It loads AuthorizeURL from the intent in a JavaScript-enabled
 * WebView and watches each navigation for the success redirect. It reports the outcome as an
 * AuthorizeEvent through GameController's event manager, with code 0 and the access token on
 * success, 1 on a missing token or a load error, and 2 when the user backs out. A cancellable
 * spinner dialog covers each page load, and start and stop are forwarded to SyvimexPlatform.
 */
package com.syvimex.ui.authorize;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.controller.GameController;
import com.syvimex.event.exevent.AuthorizeEvent;
import com.syvimex.utils.Logger;

public class AuthorizeActivity extends Activity
{
    WebView webView;
    /**
     * At most one spinner exists; onPageStarted replaces it and dismissLoading clears it.
     */
    Dialog loadingDialog;
    private String platformName;
    /**读取权限码.
     * @param savedInstanceState 实例状态*/
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Stored so that every AuthorizeEvent names the platform that asked for authorization.
        platformName = intent.getStringExtra("PlatformName");
        String authorizeURL = intent.getStringExtra("AuthorizeURL");
        
        LinearLayout mainLayout = new LinearLayout(this);
        ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mainLayout.setLayoutParams(mainParams);

        webView = new WebView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        webView.setLayoutParams(params);
        webView.getSettings().setJavaScriptEnabled(true);

        final AuthorizeActivity host = this;
        
        /**重载的消息监听.*/
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                Logger.log("shouldOverrideUrlLoading : " + url);
                if (url.startsWith("fbconnect://success"))//认证成功
                {
                    try
                    {
                        int start = url.lastIndexOf("access_token=") + 13;
                        int end = url.lastIndexOf("&");
                        if (start < 13) {
                            // no "access_token=", as when the user denies the authorization
                            throw new IllegalArgumentException(url);
                        }
                        String accessToken = url.substring(start, end);
                        host.finishWithResult(0,accessToken);
                    }
                    catch (Exception ex)
                    {
                        // Any exception in extraction, including bad substring bounds, ends the
                        // activity with code 1.
                        host.finishWithResult(1, null);
                    }
                }
                else
                {
                    // Every other URL is loaded in the same view; returning true marks the
                    // navigation as handled.
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public final void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // The previous spinner is dismissed first so that a redirect chain shows only one.
                host.dismissLoading();
                host.loadingDialog = new Dialog(host, R.style.Theme_TransparentDialog);
                
                final ProgressBar pbLoad = new ProgressBar(host);
                host.loadingDialog.setContentView(pbLoad);
                host.loadingDialog.setCancelable(true);
                host.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    // Cancelling the spinner stops the load and returns to the previous page
                    // instead of closing the activity.
                    public void onCancel(DialogInterface dialog)
                    {
                        host.webView.stopLoading();
                        host.webView.goBack();
                    }
                });
                host.loadingDialog.show();
            }

            @Override
            public final void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                host.dismissLoading();
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                Logger.log("onReceivedError : " + errorCode + " , " + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error ends the whole flow with code 1.
                host.finishWithResult(1, null);
            }
        });
        webView.setVisibility(View.VISIBLE);
        mainLayout.addView(webView);

        setContentView(mainLayout);
        webView.loadUrl(authorizeURL);
    }
      
    /**
     * The event is dispatched before finish, so listeners get the result while this activity is
     * still alive.
     */
    synchronized void finishWithResult(int code,String token)
    {
        GameController.getInstance().eventManager.dispatchEvent(new AuthorizeEvent(code, platformName, token, null));
        dismissLoading();
        finish();
    }
    
    void dismissLoading()
    {
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
			loadingDialog = null;
        }
    }
    
    @Override
    public void onBackPressed()
    {
       // Back walks the web history first; only on the first page does it end the flow with code
       // 2.
       if(webView.canGoBack())
       {
           webView.goBack();
       }
       else
       {
           this.finishWithResult(2, null);
       }
    }
    
    @Override
    protected void onStart()
    {
        SyvimexPlatform.getInstance().onActivityStart();
        super.onStart();
    }

    @Override
    protected void onStop()
    { 
        SyvimexPlatform.getInstance().onActivityStop();
        super.onStop();
    }
}
