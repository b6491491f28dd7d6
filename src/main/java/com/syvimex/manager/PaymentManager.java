package com.syvimex.manager;

import android.app.Activity;

/**
 * 充值管理器.
 */
public interface PaymentManager {

	void pay(Activity activity, PaymentRequest request, PaymentHandler handler);

	/** Receives the result of a payment. */
	interface PaymentHandler {

		void onPaySuccess(String orderId, String productId);

		void onPayFailed();

		void onPayCancel();

		/** The login token can no longer be used: the user has been logged out. */
		void onUserTokenUnavailable();
	}

	class PaymentRequest {

		private final String productId;
		private final String productName;
		private final int amount;
		private final String serverId;

		public PaymentRequest(String productId, String productName, int amount, String serverId) {
			this.productId = productId;
			this.productName = productName;
			this.amount = amount;
			this.serverId = serverId;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public int getAmount() {
			return amount;
		}

		public String getServerId() {
			return serverId;
		}
	}
}
