/*
 * IconLoader listener used by PayModeAdapter.loadIcons: a ready icon makes the adapter redraw all
 * cells, and an error shows the message as a short toast.
 */
package com.bralavia.game.library;

import android.widget.Toast;

import com.bralavia.game.library.recharge.IconListener;

class PayModeIconCallback implements IconListener {
    final PayModeAdapter adapter;

    PayModeIconCallback(PayModeAdapter payModeAdapter) {
        adapter = payModeAdapter;
    }

    @Override
    public void onIconReady(String iconPath) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onIconError(String message) {
        Toast.makeText(adapter.activity, message, Toast.LENGTH_SHORT).show();
    }
}
