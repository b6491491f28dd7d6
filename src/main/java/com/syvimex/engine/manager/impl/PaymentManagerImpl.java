/*
 * Runs in-app purchases through the Play billing service, which is bound over AIDL, together with
 * a game server that creates orders and checks receipts. doPay asks the server for an order.
 * requestGooglePay then opens the buy flow on the main thread, using the order id as developer
 * payload. The activity result comes back through an event handler into notifyActivityResult,
 * which passes the receipt to verifyPurchase. A purchase is consumed once the server accepts it or
 * rejects it for a non-transient reason; transient errors retry after five minutes.
 * billingService, available and purchaseInProgress are shared by these callbacks, and a release
 * event unbinds the service and clears them.
 */
package com.syvimex.engine.manager.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.BasePaymentManager;
import com.syvimex.event.Handle;
import com.syvimex.event.PlatformReleaseEvent;
import com.syvimex.event.exevent.ActivityResultEvent;
import com.syvimex.event.handler.EventHandler;
import com.syvimex.manager.PaymentManager;
import com.syvimex.network.CreateOrderRequest;
import com.syvimex.network.UpdateOrderRequest;
import com.syvimex.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doPay is the overridden entry point, and outcomes are reported through the inherited notify
 * methods.
 */
public class PaymentManagerImpl extends BasePaymentManager {

	protected static final String GOOGLE_PLATFORM_NAME = "google";

	private final static int API_VERSION = 3;
	private final static String ITEM_TYPE_INAPP = "inapp";
	private final static String RESPONSE_CODE = "RESPONSE_CODE";
	private final static String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	private final static String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private final static String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	private final static String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private final static String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	
	/**
	 * Request code for startIntentSenderForResult; notifyActivityResult drops results that carry
	 * any other code.
	 */
	private static final int PURCHASE_RESULT_CODE = 777;
	// 성공적으로 거래가 종료된 경우
	private final static int BILLING_RESPONSE_RESULT_OK = 0;
	// 유저가 거래중 cancel 한 경우
	private final static int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	private IInAppBillingService billingService;
	/**
	 * Becomes true only in onServiceConnected and false again on release, so doPay refuses
	 * payments until the bind callback has fired.
	 */
	private boolean available;
	/**
	 * Blocks a second buy flow: it is set after the buy intent launches and cleared by the next
	 * activity result or by release.
	 */
	private boolean purchaseInProgress;
	
	private Context applicationContext;
	private ServiceConnection serviceConnection;
	
	public PaymentManagerImpl() {
		init();
	}

	@Override
	protected void doPay(final PaymentManager.PaymentRequest request) {
		// Stays false if binding failed or has not completed yet, so early payments fail with a
		// message.
		if(available) {
			//查询可供消耗(发放)的订单列表
			checkUnconsumePurchases();

			// The server creates an order for this request, and its id becomes the developer
			// payload that verifyPurchase later reads back as orderId.
			CreateOrderRequest createOrderRequest = new CreateOrderRequest(GOOGLE_PLATFORM_NAME, request) {
				@Override
				protected void onCreateOrderSuccess(final String orderId, JSONObject payload) {
					// popup purchase. handle it in main thread.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {
							requestGooglePay(request, orderId);
						}
					});
				}
				
				@Override
				protected void onCreateOrderFailed(int reason, String message) {
					switch (reason) {
					// login token can no longer be used
					case -16:
						notifyUserTokenUnavailable();
						break;
					
					default:
						notifyPayFailed();
						break;
					}
				}
			};
			createOrderRequest.connect();
		} else {
			GameController.getInstance().showMessage("Device not support Google play.");
			notifyPayFailed();
		}
	}

	public void init() {
		// The application context is used for binding, unbinding and package-name lookups for the
		// whole life of this object.
		applicationContext = GameController.getInstance().getContext().getApplicationContext();

		try {
			serviceConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					billingService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					billingService = IInAppBillingService.Stub.asInterface(service);
					available = true;
					
					//待提供物品的列表
					checkUnconsumePurchases();
				}
			};
			// The explicit package is needed because bindService rejects implicit intents on
			// Android 5.0 and later.
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			applicationContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			Logger.warn("Init GooglePlay throws Exception : ");
			Logger.error(e);
		}
	
		// Activity results reach this class through the engine event bus rather than an Activity
		// override, and the platform release event tears down the binding.
		GameController.getInstance().eventManager.registerEventHandler(new EventHandler() {
			@Handle(ActivityResultEvent.class)
			private void onActivityResult(ActivityResultEvent event) {
				notifyActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
			}
			
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				// unbindService needs the same ServiceConnection instance that was bound, so that
				// reference is cleared only after this call.
				applicationContext.unbindService(serviceConnection);
				billingService = null;
				serviceConnection = null;
				available = false;
				purchaseInProgress = false;
				applicationContext = null;
			}
		});
	}

	/**
	 * Overload used for background checks; it never reports the outcome to the game.
	 */
	private void verifyPurchase(final String purchaseData, final String signature, boolean withoutProgressDialog) {
		verifyPurchase(purchaseData, signature, withoutProgressDialog, false);
	}

	/**
	 * Sends the raw receipt and signature as extra headers on an update of the order named by
	 * developerPayload. withoutProgressDialog hides the dialog during background checks, and
	 * notifyResult decides whether the game hears success or failure. Purchase data that cannot be
	 * parsed is logged and dropped without notifying anyone.
	 */
	private void verifyPurchase(final String purchaseData, final String signature, boolean withoutProgressDialog, final boolean notifyResult) {
		JSONObject purchaseJson;
		try {
			purchaseJson = new JSONObject(purchaseData);
		} catch (JSONException e) {
			Logger.warn("GooglePayManager", "verifyPurchase : failed to parse purchaseData json");
			Logger.error(e);
			return;
		}
		
		Logger.info("GooglePayManager", "verifyPurchase : purchaseJson=" + purchaseJson + " \r\n" + "signature=" + signature);
		// 	decode orderId from purchase data.
		final String orderId = purchaseJson.optString("developerPayload");
		//  get purchase token for consuming the product.
		final String purchaseToken = purchaseJson.optString("purchaseToken");
		final String productId = purchaseJson.optString("productId");
		
		// verify it on syvimex server.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("platform_reciept", purchaseData);
		extraHeaders.put("platform_signature", signature);
		UpdateOrderRequest orderRequest = new UpdateOrderRequest(orderId, API_VERSION, extraHeaders) {
			
			@Override
			protected void onUpdateOrderSuccess() {
				Logger.info("onUpdateOrderSuccess", "orderId : " + orderId);
				Logger.info("onUpdateOrderSuccess", "Consume this purchase.");
				// The purchase is consumed only after the server accepts it; until then it stays
				// owned, and checkUnconsumePurchases will find it again.
				consumePurchase(purchaseToken);
				if (notifyResult) {
					notifyPaySuccess(orderId, productId);
				}
			}
			
			@Override
			protected void onUpdateOrderFailed(int reason, String message) {
				Logger.info("onUpdateOrderFailed", "orderId : " + orderId);
				
				// Reasons -2, 1, 2 and -10 count as transient: the same check is rescheduled after
				// 1000*60*5 = 300000 ms with no dialog but the same notifyResult, and the purchase
				// stays unconsumed. Any other reason consumes the purchase so the rejected receipt
				// is not sent again.
				switch (reason) {
				// server or network errors: retry later
				case -2:
				case 1:
				case 2:
				case -10:
					Logger.info("GooglePayManager", "Server or network error , Try to update it five minutes later.");
					GameController instance = GameController.getInstance();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							verifyPurchase(purchaseData, signature, true, notifyResult);
						}
					};
					instance.handler.postDelayed(runnable, 1000 * 60 * 5);
					break;
				default:
					Logger.info("GooglePayManager", "Sign error , Consume this purchase.");
					consumePurchase(purchaseToken);
					if (notifyResult) {
						notifyPayFailed();
					}
					break;
				}
			}
		};
		orderRequest.enableProgressDialog(!withoutProgressDialog);
		orderRequest.connect();
	}

	/**
	 * Failures are only logged, which leaves the purchase owned so that it is re-verified on the
	 * next check.
	 */
	private void consumePurchase(final String purchaseToken) {
		try {
			billingService.consumePurchase(API_VERSION, applicationContext.getPackageName(), purchaseToken);
		} catch (RemoteException e) {
			Logger.warn("GooglePayManager", "consume this purchase throw exception , purchaseToken = " + purchaseToken);
			Logger.error(e);
		}
	}
	
	/**
	 * Lists owned in-app purchases with a null continuation token, which fetches the first page
	 * only, and verifies each one silently; the data and signature lists are paired by index.
	 */
	private void checkUnconsumePurchases() {
		Logger.info("GooglePlayManager", "checkUnconsumePurchases");
		try {
			Bundle ownedItems = billingService.getPurchases(API_VERSION, applicationContext.getPackageName(), ITEM_TYPE_INAPP, null);

			// Reading through Number accepts the response code whether it is boxed as Integer or
			// Long.
			int response = ((Number) ownedItems.get(RESPONSE_CODE)).intValue();
			if (response == BILLING_RESPONSE_RESULT_OK) {
				// If any of the three lists is missing, nothing is verified.
				if (ownedItems.containsKey(RESPONSE_INAPP_ITEM_LIST) && ownedItems.containsKey(RESPONSE_INAPP_PURCHASE_DATA_LIST)
						&& ownedItems.containsKey(RESPONSE_INAPP_SIGNATURE_LIST)) {
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
					ArrayList<String> purchaseSignatureList = ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);

					for (int i = 0; i < purchaseDataList.size(); ++i) {
						String purchaseData = purchaseDataList.get(i);
						String signature = purchaseSignatureList.get(i);
						verifyPurchase(purchaseData, signature, true);
					}
				}
			}
		} catch (RemoteException e) {
			Logger.warn("GooglePayManager", "checkPay throws RemoteException : ");
			Logger.error(e);
		}
	}

	/**
	 * Opens the Play purchase UI with orderId as developer payload. A call made while a flow is
	 * open fails at once. A non-OK or non-Integer response code, or any exception, reports failure
	 * and leaves purchaseInProgress unset.
	 */
	public void requestGooglePay(PaymentManager.PaymentRequest request, String orderId) {
		if (purchaseInProgress) {
			Logger.info("Another Payment is in progress. Create payment failed.");
			notifyPayFailed();
			return;
		}
		
		Logger.info("GooglePayManager", "requestGooglePay : " + orderId);
		try {
			Bundle buyIntentBundle = billingService.getBuyIntent(API_VERSION, applicationContext.getPackageName(), request.getProductId(), ITEM_TYPE_INAPP, orderId);

			Object response = buyIntentBundle.get(RESPONSE_CODE);
			if (response instanceof Integer) {
				if (((Integer) response).intValue() == BILLING_RESPONSE_RESULT_OK) {
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					// The zero arguments are flagsMask, flagsValues and extraFlags; the result
					// comes back under PURCHASE_RESULT_CODE.
					getActivityContext().startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_RESULT_CODE, new Intent(),
							Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
					
					// Set only after the launch returns, so a launch that throws leaves the guard
					// clear.
					purchaseInProgress = true;
				} else {
					Logger.warn("GooglePayManager", "requestGooglePay returns error code : " + (Integer) response);
					notifyPayFailed();
				}
			} else {
				Logger.warn("GooglePayManager", "requestGooglePay return unknown code.");
				notifyPayFailed();
			}
		} catch (RemoteException e) {
			Logger.warn("GooglePayManager", "requestGooglePay throws RemoteException : ");
			Logger.error(e);
			notifyPayFailed();
		} catch (Exception e) {
			Logger.warn("GooglePayManager", "requestGooglePay throws Exception : ");
			Logger.error(e);
			notifyPayFailed();
		}
	}

	/**
	 * Every forwarded activity result clears purchaseInProgress before the request code is
	 * checked, including results unrelated to payment.
	 */
	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		purchaseInProgress = false;
		
		if (requestCode != PURCHASE_RESULT_CODE) {
			return;
		}
		
		if (resultCode == Activity.RESULT_OK) {
			if (data == null) {
				Logger.warn("GooglePayManager", "onActivityResult returns null Intent.");
				notifyPayFailed();
				return;
			}
			
			// The Play response code is separate from the activity resultCode; for example,
			// RESULT_OK with response 1 is still reported as a cancel.
			Object response = data.getExtras().get(RESPONSE_CODE);
			JSONObject purchaseInfoJson;
			String signature;
			try {
				// Parsed only to check the JSON and log it; verifyPurchase receives the raw
				// string.
				purchaseInfoJson = new JSONObject((String) data.getExtras().get(INAPP_PURCHASE_DATA));
				signature = (String) data.getExtras().get(INAPP_DATA_SIGNATURE);
				Logger.info("notifyActivityResult : purchaseInfoJson=" + purchaseInfoJson.toString());
				Logger.info("notifyActivityResult : signature=" + signature);
			} catch (JSONException e) {
				Logger.warn("GooglePayManager", "notifyActivityResult parse json failed.");
				Logger.error(e);
				notifyPayFailed();
				return;
			}

			if (response instanceof Integer) {
				if (((Integer) response).intValue() == BILLING_RESPONSE_RESULT_OK) {
					// Verifies in the foreground: the progress dialog is shown and success or
					// failure reaches the game.
					verifyPurchase((String) data.getExtras().get(INAPP_PURCHASE_DATA), signature, false, true);
				} else if (((Integer) response).intValue() == BILLING_RESPONSE_RESULT_USER_CANCELED) {
					notifyCancelPay();
				} else {
					Logger.warn("GooglePayManager", "GoogleService returns " + (Integer) response);
					notifyPayFailed();
				}
			} else {
				Logger.warn("GooglePayManager", "onActivityResult returns unknown result.");
				notifyPayFailed();
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			notifyCancelPay();
		} else {
			Logger.warn("GooglePayManager", "onActivityResult response Code : " + resultCode);
			notifyCancelPay();
		}
	}
}
