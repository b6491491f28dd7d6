/*
 * Shows the fixed top-up amounts as a grid of buttons, each labelled with its number followed by
 * the coin name given to the constructor. Each button gets an AmountClickListener for its
 * position, which writes that amount into the money screen's input. The context passed in must be
 * a GamePlatformMoneyActivity, because the click handler casts it to that class.
 */
package com.bralavia.game.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bralavia.game.library.util.ResourceUtil;

public class AmountAdapter extends BaseAdapter {
    /**
     * Preset amounts in display order; getCount reports its length, so all eight entries are
     * shown.
     */
    final int[] amounts = {100, 150, 200, 300, 500, 1000, 2000, 5000};
    private String unit;
    Context context;

    public AmountAdapter(Context ctx, String coinName) {
        context = ctx;
        unit = coinName;
    }

    @Override
    public int getCount() {
        return amounts.length;
    }

    /**
     * Returns the position itself rather than the amount; callers needing the value read
     * amounts[i] directly, as AmountClickListener does.
     */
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
        Button button;

        // A null view means no recycled button exists, so styling is applied only once per new
        // button; reused buttons keep their styling and only get new text and a new listener
        // below.
        if (view == null) {
            // if it's not recycled, initialize some attributes
            button = new Button(context);
            button.setBackgroundResource(ResourceUtil.getResourceId(context, "drawable",
                    "qidian_btn_effects"));
            button.setTextColor(Color.WHITE);
            button.setTextSize(12);
            button.setGravity(Gravity.CENTER);

        } else {
            button = (Button) view;
        }
        // Label is the amount and the unit joined with no space, e.g. position 2 with unit "gold"
        // gives "200gold".
        button.setText(new StringBuilder(String.valueOf(amounts[i])).append(unit).toString());
        // The listener is replaced on every bind, so a recycled button always reports the position
        // it currently shows.
        button.setOnClickListener(new AmountClickListener(this, i));

        return button;
    }
}
