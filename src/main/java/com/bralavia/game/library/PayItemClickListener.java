/*
 * Opens the money screen for the tapped recharge mode, passing its money coin name, game coin
 * name, rate and detail mode id as intent extras.
 */
package com.bralavia.game.library;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bralavia.game.library.model.RechargeDetail;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final PayListSetupTask task;

    PayItemClickListener(PayListSetupTask setupTask) {
        task = setupTask;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming or moving GamePlatformMoneyActivity fails
        // only at run time when the activity cannot be found.
        intent.setClassName(task.activity, "com.bralavia.game.library.GamePlatformMoneyActivity");
        // The position indexes payItems directly, so the grid must be backed by that same list in
        // the same order, as PayListSetupTask sets up.
        intent.putExtra("moneyCoin", ((RechargeDetail) task.activity.payItems.get(position)).getMoneyType());
        intent.putExtra("gameCoin", ((RechargeDetail) task.activity.payItems.get(position)).getGameCoinName());
        intent.putExtra("rate", ((RechargeDetail) task.activity.payItems.get(position)).getRate());
        intent.putExtra("detailMode", ((RechargeDetail) task.activity.payItems.get(position)).getDetailModeId());
        task.activity.startActivity(intent);
    }
}
