package com.bralavia.game.library;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bralavia.game.library.model.RechargeDetail;

class PayItemClickListener implements AdapterView.OnItemClickListener {
    final PayListSetupTask task;

    PayItemClickListener(PayListSetupTask task1) {
        task = task1;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        intent.setClassName(task.activity, "com.bralavia.game.library.GamePlatformMoneyActivity");
        intent.putExtra("moneyCoin", ((RechargeDetail) task.activity.payItems.get(i)).getMoneyType());
        intent.putExtra("gameCoin", ((RechargeDetail) task.activity.payItems.get(i)).getGameCoinName());
        intent.putExtra("rate", ((RechargeDetail) task.activity.payItems.get(i)).getRate());
        intent.putExtra("detailMode", ((RechargeDetail) task.activity.payItems.get(i)).getDetailModeId());
        task.activity.startActivity(intent);
    }
}
