/*
 * Connects the platform base class to the external GameApi SDK. The constructor creates the API
 * with the "sdoAppId" extra attribute, registers a handler that quits the API when the platform is
 * released, and then runs the version check. The user manager sends the SDK login token to the
 * server through LoginThirdPartyRequest before it reports success to GameController. The payment
 * manager shows a dialog for choosing the pay type, creates a server order and then opens the SDK
 * charge screen. Its UI work is posted to the main looper, so the dialog and the charge screen are
 * built on the main thread whatever thread calls in.
 */
package com.syvimex.engine.sdkproxy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bralavia.game.library.api.GameApi;
import com.bralavia.game.library.api.OnLoginListener;
import com.bralavia.game.library.api.OnRechargeListener;
import com.syvimex.R;
import com.syvimex.engine.SyvimexPlatform;
import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.BasePaymentManager;
import com.syvimex.engine.manager.BaseUserManager;
import com.syvimex.event.Handle;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.event.handler.UserLoginHandler;
import com.syvimex.manager.PaymentManager;
import com.syvimex.network.CreateOrderRequest;
import com.syvimex.network.LoginThirdPartyRequest;
import com.syvimex.utils.Logger;
import com.syvimex.utils.SyvimexString;

import org.json.JSONObject;

public class SdoPlatformProxy extends SyvimexPlatform {

    private GameApi gameApi;

    public SdoPlatformProxy(SyvimexRunConfig config, PlatformInitCompleteCallback callback) {
        super(config, callback);

        gameApi = new GameApi(config.getContext(),config.getExtraAttribute("sdoAppId"));

        GameController controller = GameController.getInstance();
        controller.eventManager.registerEventHandler(new EventHandler() {
            @Handle(PlatformReleaseEvent.class)
            private void onPlatformRelease(PlatformReleaseEvent event) {
                gameApi.quit();
            }
        });

        // The version check runs only after the API exists and the release handler is registered.
        checkVersion(config.enableCheckVersion());
    }

    @Override
    protected void createManager() {
        userManager = new UserManagerProxy();
        paymentManager = new PaymentManagerProxy();
    }

    class UserManagerProxy extends BaseUserManager {

        /**
         * The handler from the most recent requestLogin, kept so that the next request can
         * unregister it.
         */
        protected UserLoginHandler lastHandler;
        private OnLoginListener onLoginListener = new OnLoginListener() {
            @Override
            public void unInstallQDReader(String url) {
                Logger.debug("unInstallQDReader");
            }

            @Override
            public void loginSuccess(String token) {
                // The SDK token is not used as the session. It goes to the server with the
                // platform name, and only the uid, username and password the server returns are
                // reported as a login success. Loading is shown before the request and dismissed
                // on both outcomes.
                Logger.info("Sdo sdk got a token");
                GameController.getInstance().showLoading(SyvimexString.network_loading_login);
                new LoginThirdPartyRequest("qidian", token, null) {
                    @Override
                    protected void onLoginSuccess(String uid, String username, String password) {
                        GameController.getInstance().dismissLoading();
                        GameController.getInstance().notifyLoginSuccess("qidian", uid, username, password);
                    }

                    @Override
                    protected void onLoginFailed(String reason) {
                        GameController.getInstance().dismissLoading();
                        // The qualified this sends the failure to the manager rather than to the
                        // anonymous request.
                        UserManagerProxy.this.notifyLoginFailed();
                    }
                }.connect();
            }

            @Override
            public void loginFail(String message) {
                GameController.getInstance().dismissLoading();
                notifyLoginFailed();
            }
        };

        private UserManagerProxy() {
        }

        @Override
        public void requestLogin(Activity activity, UserLoginHandler handler) {
            // The handler from an earlier request is removed from the event manager before the new
            // one is stored and passed on.
            if (lastHandler != null) {
                GameController.getInstance().eventManager.unRegisterEventHandler(lastHandler);
            }
            lastHandler = handler;
            super.requestLogin(activity, handler);
        }

        @Override
        public void enableAutoLogin(boolean enable) {
            //qidian sdk not supported.
            Logger.warn("Qidian SDK not support to set autoLogin." + "This call will be ignored.");
        }

        @Override
        protected void requestAutoLogin() {
            doLogin();
        }

        @Override
        protected void doLogin() {
            gameApi.login(onLoginListener);
        }

        @Override
        protected void doLogout() {
            GameController.getInstance().userSession.logout();
        }

        @Override
        protected void doSwitchUser() {
            // Switching opens the SDK login screen with the same listener, so a switched account
            // goes through the same token exchange as a normal login.
            gameApi.enterLoginActivity(onLoginListener);
        }
    }

    class PaymentManagerProxy extends BasePaymentManager {

        private PaymentManagerProxy() {
        }

        /**
         * paymentType decides both the order type sent to the server and, after the order
         * succeeds, the pay type given to the SDK.
         */
        private void createOrderAndCharge(final PaymentManager.PaymentRequest request, final String paymentType) {
            new CreateOrderRequest(paymentType, request) {

                @Override
                protected void onCreateOrderSuccess(final String orderId, final JSONObject extra) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // "zhifubao" maps to SDK pay type 0. Every other type, which from the
                            // dialog can only be "qidianbi", maps to 1.
                            int payType = paymentType.equals("zhifubao") ? 0 : 1;
                            // The rate comes from the order response's extra JSON, and optInt
                            // gives 0 when the key is absent. An amount of 6 with a rate of 10
                            // passes 60 to the charge screen.
                            final int rate = extra.optInt("rate");
                            gameApi.enterChargeActivity(payType, request.getAmount() * rate, request.getServerId(), orderId, new OnRechargeListener() {
                                @Override
                                public void rechargeSuccess() {
                                    PaymentManagerProxy.this.notifyPaySuccess(orderId,request.getProductId());
                                }
                            });
                        }
                    });
                }

                @Override
                protected void onCreateOrderFailed(int code, String reason) {
                    // Code -16 is reported as an unavailable user token, and every other code as
                    // an ordinary payment failure.
                    switch (code) {
                        case -16:
                            PaymentManagerProxy.this.notifyUserTokenUnavailable();
                            break;
                        default:
                            PaymentManagerProxy.this.notifyPayFailed();
                    }
                }
            }.connect();
        }

        @Override
        protected void doPay(final PaymentManager.PaymentRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is attached to GameController's current activity, so doPay needs
                    // a current activity.
                    final Dialog dialog = new Dialog(GameController.getInstance().getCurrentActivity(), R.style.Theme_TransparentDialog);
                    dialog.setContentView(R.layout.syvimex_select_pay_type);
                    // Because the dialog cannot be cancelled, the user must pick one of the three
                    // buttons. Each button closes the dialog before it acts, so only one outcome
                    // follows.
                    dialog.setCancelable(false);
                    ((TextView) dialog.findViewById(R.id.syvimex_select_pay_description)).setText("您正在购买"
                            + request.getProductName() + ",请选择支付方式:");
                    dialog.findViewById(R.id.syvimex_select_pay_zhifubao).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            createOrderAndCharge(request, "zhifubao");
                        }
                    });
                    dialog.findViewById(R.id.syvimex_select_pay_qidianbi).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            createOrderAndCharge(request, "qidianbi");
                        }
                    });
                    dialog.findViewById(R.id.syvimex_select_pay_return).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            notifyCancelPay();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
}
