/*
 * Grid adapter for recharge modes: each cell is a TextView showing the mode name, with its icon
 * fetched through IconLoader and set above the text when ready. getView starts an icon load per
 * bind with a PayModeIconViewCallback tied to that cell; loadIcons instead loads every icon with a
 * PayModeIconCallback that redraws the whole grid.
 */
package com.bralavia.game.library;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralavia.game.library.model.RechargeDetail;
import com.bralavia.game.library.recharge.IconLoader;

import java.util.Iterator;
import java.util.List;

public class PayModeAdapter extends BaseAdapter {
    GamePlatformPayActivity activity;
    /**
     * Holds RechargeDetail objects; elements are cast on read, so any other type fails with
     * ClassCastException.
     */
    private List modes;

    public PayModeAdapter(GamePlatformPayActivity payActivity, List items) {
        activity = payActivity;
        modes = items;
    }

    /**
     * Starts one icon load per mode; each successful load calls notifyDataSetChanged on this
     * adapter.
     */
    private void loadIcons() {
        Iterator iterator = modes.iterator();

        while (iterator.hasNext()) {
            RechargeDetail detail = (RechargeDetail) iterator.next();

            IconLoader.loadIcon(detail.getIcon1(), detail.getDetailMode(), activity,
                    new PayModeIconCallback(this));
        }
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;

        // New cells get padding, centring and black text once; recycled cells keep those settings.
        if (view == null) {
            // if it's not recycled, initialize some attributes
            textView = new TextView(activity);
            textView.setCompoundDrawablePadding(2);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.BLACK);

        } else {
            textView = (TextView) view;
        }
        RechargeDetail detail = (RechargeDetail) modes.get(i);
        textView.setText(detail.getDetailMode());
        // A load is started on every bind, including rebinds of a recycled cell.
        IconLoader.loadIcon(detail.getIcon1(), detail.getDetailMode(), activity,
                new PayModeIconViewCallback(this, textView));

        return textView;
    }
}
