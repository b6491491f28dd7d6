/*
 * Posts order/update with the app id, the order id and the API version, plus the caller's extra
 * headers. connect can wrap the exchange in a loading dialog, and it reports success, or the code
 * and message, on the sending background thread.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.utils.SyvimexString;

import java.util.Map;

import org.json.JSONObject;

/**
 * Hands a payment platform's receipt (in the extra headers) to the service, which checks it and
 * marks the order paid. The result arrives on a background thread.
 */
public abstract class UpdateOrderRequest extends PlatformRequest
{
    private boolean progressDialog;

    public UpdateOrderRequest(String orderId, int apiVersion, Map<String, String> extraHeaders)
    {
        super("order/update");
        params.put("app_id", GameController.getInstance().appId);
        params.put("order_id", orderId);
        params.put("api_version", String.valueOf(apiVersion));
        // extraHeaders must not be null, since putAll on null throws NullPointerException.
        headers.putAll(extraHeaders);
    }

    /**
     * Takes effect only if called before connect; the callback reads the flag again to close the
     * dialog that connect opened.
     */
    public void enableProgressDialog(boolean enable)
    {
        progressDialog = enable;
    }

    public void connect()
    {
        if (progressDialog)
        {
            GameController.getInstance().showLoading(SyvimexString.network_loading_pay);
        }
        send(new Callback()
        {
            @Override
            public void onResult(int code, String message, JSONObject data)
            {
                // The dialog is dismissed before either callback runs.
                if (progressDialog)
                {
                    GameController.getInstance().dismissLoading();
                }
                if (code == SUCCESS)
                {
                    onUpdateOrderSuccess();
                }
                else
                {
                    onUpdateOrderFailed(code, message);
                }
            }
        }, false);
    }

    protected abstract void onUpdateOrderSuccess();

    protected abstract void onUpdateOrderFailed(int code, String message);
}
