/*
 * Runnable that passes a recharge order to QDAPI.Charge, which opens the SDK's recharge activity,
 * and then tells the shared RechargeTask listener to dismiss. RechargeTask supplies the context,
 * callback, listener and payment mode.
 */
package com.bralavia.game.library.recharge;

import com.bralavia.game.library.util.DeviceUtil;
import com.jaltelio.qdloginsdk.QDAPI;

class ChargeTask implements Runnable {

	final RechargeTask manager;

	private final String orderID;

	private final String gameId;

	private final String serverid;

	private final String extra;

	private final float amount;

	ChargeTask(RechargeTask manager, String orderID, String gameId,
			String serverid, String extra, float amount) {
		this.manager = manager;
		this.orderID = orderID;
		this.gameId = gameId;
		this.serverid = serverid;
		this.extra = extra;
		this.amount = amount;
	}

	@Override
	public void run() {
		// Mode 0, and any mode other than 1, sends type "1". Mode 1 sends "0", so detailModeId 1
		// is passed to Charge as "0".
		String type = "1";
		if (manager.detailModeId == 0) {
			type = "1";
		} else if (manager.detailModeId == 1) {
			type = "0";
		}
		DeviceUtil.log("orderID:" + orderID);
		QDAPI.Charge(manager.context, gameId, serverid, type, extra, amount,
				orderID, manager.callback);
		manager.listener.onDismiss();
	}

}
