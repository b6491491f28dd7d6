/*
 * Closes the recharge screen when the title bar's back button is tapped, by finishing the activity
 * that the view holds.
 */
package com.jaltelio.qdloginsdk.charge;

import android.view.View;

 class BackClickListener implements View.OnClickListener {

	 final RechargeView rechargeView;
	 
	 BackClickListener(RechargeView rechargeView){
		 this.rechargeView = rechargeView;
	 }
	 
	@Override
	public void onClick(View v) {
		rechargeView.activity.finish();	
	}

}
