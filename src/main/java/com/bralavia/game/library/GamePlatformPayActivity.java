/*
 * Lists the available recharge methods in a grid under a title bar with a back button. onCreate
 * builds the views, creates an empty payItems list and starts LoadRechargeModesTask on a new
 * thread. refreshPayItems posts PayListSetupTask to the handler, so grid setup runs on the
 * handler's thread. Each time the screen resumes it checks the static GameState.ready flag and, if
 * the flag is set, clears it and closes the screen.
 */
package com.bralavia.game.library;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class GamePlatformPayActivity extends BaseActivity {
    private LinearLayout rootLayout;
    /**
     * These are package-private so the tasks in this package can reach the grid and the list;
     * payItems is a raw List.
     */
    GridView payGrid;
    List payItems;
    private final View.OnClickListener backClickListener;

    public GamePlatformPayActivity() {
        this.backClickListener = new PayCloseClickListener(this);
    }

    final void refreshPayItems() {
        // Posting keeps the grid work on the handler's thread, even when this is called from a
        // worker thread.
        this.getHandler().post(new PayListSetupTask(this));
    }

    /**
     * Vertical: title bar above the list.
     */
    private LinearLayout createRoot() {
        this.rootLayout = new LinearLayout(this);
        this.rootLayout.setBackgroundColor(-1709329);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        return this.rootLayout;
    }

    private RelativeLayout createTitleBar() {
        RelativeLayout headerLayout = new RelativeLayout(this);
        // LinearLayout params are used because the header is added to the vertical root.
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)this.dipToPx(45.0F));
        headerLayout.setLayoutParams(headerLp);
        headerLayout.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(this);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(iconLp);
        icon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "qidian_pc_center"));
        headerLayout.addView(icon);
        ImageButton closeBtn = new ImageButton(this);
        // The close button keeps RelativeLayout's default top-left position, 10dp in from the left
        // edge, while the icon is centred.
        RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams((int)this.dipToPx(50.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        closeBtnLp.leftMargin = (int)this.dipToPx(10.0F);
        closeBtn.setLayoutParams(closeBtnLp);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.setImageResource(ResourceUtil.getResourceId(this, "drawable", "qidian_back"));
        closeBtn.setOnClickListener(this.backClickListener);
        headerLayout.addView(closeBtn);
        View line = new View(this);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)this.dipToPx(2.0F));
        lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineLp);
        line.setBackgroundColor(-3157289);
        headerLayout.addView(line);
        return headerLayout;
    }

    private LinearLayout createPayList() {
        LinearLayout listLayout = new LinearLayout(this);
        LinearLayout.LayoutParams listLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int listLayoutMargin = (int)this.dipToPx(10.0F);
        // The margin is 10dp on every side, which is 20px at density 2.0.
        listLayoutLp.setMargins(listLayoutMargin, listLayoutMargin, listLayoutMargin, listLayoutMargin);
        listLayout.setLayoutParams(listLayoutLp);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_box_bg"));
        TextView listLabel = new TextView(this);
        LinearLayout.LayoutParams listLabelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listLabelLp.leftMargin = (int)this.dipToPx(20.0F);
        listLabelLp.topMargin = (int)this.dipToPx(13.0F);
        listLabel.setLayoutParams(listLabelLp);
        listLabel.setText("请选择充值方式：");
        listLabel.setTextColor(-12303806);
        listLabel.setTextSize(this.toTextSize(19.0F));
        listLayout.addView(listLabel);
        GridView grid = new GridView(this);
        // A MATCH_PARENT height lets the grid take the rest of the box below the label.
        LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int gridMargin = (int)this.dipToPx(20.0F);
        gridLp.setMargins(gridMargin, gridMargin, gridMargin, gridMargin);
        grid.setLayoutParams(gridLp);
        // This is the target column width used by AUTO_FIT below.
        grid.setColumnWidth((int)this.dipToPx(90.0F));
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setHorizontalSpacing((int)this.dipToPx(10.0F));
        // As many 90dp columns as fit, e.g. 3 in a 300dp-wide grid (3×90 + 2×10
        // spacing = 290).
        grid.setNumColumns(GridView.AUTO_FIT);
        // The columns then widen to fill the leftover space.
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setVerticalSpacing((int)this.dipToPx(10.0F));
        listLayout.addView(grid);
        // The grid is stored in payGrid; this file sets no adapter on it.
        this.payGrid = grid;
        return listLayout;
    }

    private void loadPayItems() {
        // Loading runs on its own thread, so it does not block onCreate.
        new Thread(new LoadRechargeModesTask(this)).start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.createRoot());
        this.rootLayout.addView(this.createTitleBar());
        this.rootLayout.addView(this.createPayList());
        // The list exists before the loader thread starts.
        this.payItems = new ArrayList();
        this.loadPayItems();
    }

    protected void onResume() {
        super.onResume();
        // The flag is static and is cleared before finish, so one setting closes the screen only
        // once. If it was set while this screen was hidden, returning here closes the screen.
        if(GameState.ready) {
            GameState.ready = false;
            this.finish();
        }

    }

}
