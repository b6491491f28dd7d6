/*
 * IconLoader listener bound to one grid cell: when the icon file is ready it is decoded into a
 * bitmap and placed above the cell's text. Errors are ignored, so the cell keeps showing only its
 * text.
 */
package com.bralavia.game.library;

import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.bralavia.game.library.recharge.IconListener;
import com.bralavia.game.library.recharge.IconLoader;

class PayModeIconViewCallback implements IconListener {
    final PayModeAdapter adapter;
    private final TextView iconView;

    PayModeIconViewCallback(PayModeAdapter payModeAdapter, TextView icon) {
        adapter = payModeAdapter;
        iconView = icon;
    }

    @Override
    public void onIconReady(String iconPath) {
        // Only the top slot of the compound drawables is set; the other three are cleared to null.
        iconView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(IconLoader.loadBitmap(adapter.activity, iconPath)), null, null);
    }

    @Override
    public void onIconError(String message) {

    }
}
