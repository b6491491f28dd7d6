/*
 * Posts order/create with the app id, the current session's raw token, the payment platform and
 * the request's product, amount and server fields. connect passes the order id and payload, or the
 * failure, to the callbacks on the sending thread rather than the main thread.
 */
package com.syvimex.network;

import com.syvimex.engine.controller.GameController;
import com.syvimex.manager.PaymentManager;

import org.json.JSONObject;

/**
 * Creates an order of the logged-in user for a payment platform. The result arrives on a
 * background thread.
 */
public abstract class CreateOrderRequest extends PlatformRequest
{
    public CreateOrderRequest(String platform, PaymentManager.PaymentRequest request)
    {
        super("order/create");
        params.put("app_id", GameController.getInstance().appId);
        // Reads userSession while the request is being built, so a session has to exist by then.
        params.put("token", GameController.getInstance().userSession.rawToken);
        params.put("platform", platform);
        params.put("product_id", request.getProductId());
        params.put("product_name", request.getProductName());
        // amount is an int sent as its decimal text; for example 600 becomes "600".
        params.put("amount", String.valueOf(request.getAmount()));
        params.put("server_id", String.valueOf(request.getServerId()));
    }

    public void connect()
    {
        send(new Callback()
        {
            @Override
            public void onResult(int code, String message, JSONObject data)
            {
                if (code == SUCCESS)
                {
                    onCreateOrderSuccess(data.optString("order_id"), data.optJSONObject("payload"));
                }
                else
                {
                    onCreateOrderFailed(code, message);
                }
            }
        }, false);
    }

    protected abstract void onCreateOrderSuccess(String orderId, JSONObject payload);

    protected abstract void onCreateOrderFailed(int code, String message);
}
