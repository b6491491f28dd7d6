package com.syvimex.engine.manager;

import android.app.Activity;

import com.syvimex.engine.controller.GameController;
import com.syvimex.manager.PaymentManager;

/**
 * Keeps the paying activity and the handler of the payment; doPay does the payment platform's work
 * and ends with one of the notify methods.
 */
public abstract class BasePaymentManager implements PaymentManager {

	private Activity activityContext;
	private PaymentHandler handler;

	@Override
	public void pay(Activity activity, PaymentRequest request, PaymentHandler handler) {
		activityContext = activity;
		this.handler = handler;
		doPay(request);
	}

	protected abstract void doPay(PaymentRequest request);

	protected Activity getActivityContext() {
		return activityContext;
	}

	protected void notifyPaySuccess(String orderId, String productId) {
		handler.onPaySuccess(orderId, productId);
	}

	protected void notifyPayFailed() {
		handler.onPayFailed();
	}

	protected void notifyCancelPay() {
		handler.onPayCancel();
	}

	/** The saved login is dropped, so that the next login asks the user again. */
	protected void notifyUserTokenUnavailable() {
		GameController.getInstance().userSession.logout();
		handler.onUserTokenUnavailable();
	}
}
