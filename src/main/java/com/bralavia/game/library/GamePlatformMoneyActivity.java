/*
 * Shows a recharge form with a title bar and back button, a hint giving the exchange rate, a
 * numeric amount field with a label beside it, a two-column grid of quick amounts, and a next
 * button pinned to the bottom. The coin names, rate and detail mode come from the launching
 * Intent, and a missing rate closes the screen. Amount edits go to MoneyTextWatcher and the next
 * button goes to RechargeClickListener. requestOrder fetches an order on a new thread, and
 * submitOrder posts a ChargeTask to the handler with the order id and the session's game and zone
 * ids.
 */
package com.bralavia.game.library;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.util.AmountFormat;
import com.bralavia.game.library.util.ResourceUtil;
import com.jaltelio.qdloginsdk.QDAPI;
import com.jaltelio.qdloginsdk.QDCallBack;

public class GamePlatformMoneyActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private LinearLayout formLayout;
    /**
     * These are package-private so the watcher, listeners and tasks in this package can reach the
     * form and its values.
     */
    TextView resultText;
    EditText amountInput;
    private GridView quickAmountGrid;
    double amount;
    String moneyCoinName;
    String gameCoinName;
    double exchangeRate;
    int detailModeId;
    private final View.OnClickListener backClickListener = new MoneyCloseClickListener(this);
    private final View.OnClickListener nextClickListener = new RechargeClickListener(this);
    final QDCallBack sdkCallback = new RechargeCallBack(this);
    private final TextWatcher amountWatcher = new MoneyTextWatcher(this);

    void requestOrder(double amount) {
        // Each call starts its own thread, which runs FetchOrderCodeTask with the given amount.
        new Thread(new FetchOrderCodeTask(this, amount)).start();
    }

    final void submitOrder(float amount, String orderId) {
        // The game and zone ids come from the GameUserSession singleton and the extra comes from
        // GameState.payExtra, all read at the time of the call.
        String gameId = GameUserSession.getInstance().getGameId();
        String zoneId = GameUserSession.getInstance().getZoneId();
        String extra = GameState.payExtra;
        // Posting runs ChargeTask on the handler's thread, even when submitOrder is called from a
        // worker thread.
        this.getHandler().post(new ChargeTask(this, orderId, gameId, zoneId, extra, amount));
    }

    private RelativeLayout createRoot() {
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setBackgroundColor(-1709329);
        return this.rootLayout;
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        this.moneyCoinName = intent.getStringExtra("moneyCoin");
        this.gameCoinName = intent.getStringExtra("gameCoin");
        // A value of -1.0 marks a missing rate; an extra that is really set to -1.0 is treated the
        // same way.
        this.exchangeRate = intent.getDoubleExtra("rate", -1.0D);
        // This defaults to 0 when the Intent has no detailMode extra.
        this.detailModeId = intent.getIntExtra("detailMode", 0);
        if(this.exchangeRate == -1.0D) {
            this.showToast("兑换比例异常，请重新选择充值方式");
            // finish() does not end onCreate, which still goes on to build the screen before the
            // activity closes.
            this.finish();
        }

    }

    private LinearLayout createContentLayout() {
        this.contentLayout = new LinearLayout(this);
        // Vertical: title bar above the form.
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        return this.contentLayout;
    }

    private RelativeLayout createTitleBar() {
        RelativeLayout headerLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(45.0F));
        headerLayout.setLayoutParams(headerLp);
        headerLayout.setBackgroundColor(Color.WHITE);
        ImageView icon = new ImageView(this);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(iconLp);
        icon.setImageResource(ResourceUtil.getResourceId(this, "drawable", "qidian_pc_center"));
        headerLayout.addView(icon);
        ImageButton closeBtn = new ImageButton(this);
        // 50dp wide and as tall as the header.
        RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams((int) this.dipToPx(50.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        closeBtnLp.leftMargin = (int) this.dipToPx(10.0F);
        closeBtn.setLayoutParams(closeBtnLp);
        closeBtn.setBackgroundColor(Color.TRANSPARENT);
        closeBtn.setImageResource(ResourceUtil.getResourceId(this, "drawable", "qidian_back"));
        closeBtn.setOnClickListener(this.backClickListener);
        headerLayout.addView(closeBtn);
        View line = new View(this);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(2.0F));
        // Draws the 2dp divider along the header's bottom.
        lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineLp);
        line.setBackgroundColor(-3157289);
        headerLayout.addView(line);
        return headerLayout;
    }

    private LinearLayout createFormLayout() {
        LinearLayout formLayout = new LinearLayout(this);
        // A MATCH_PARENT height lets the form fill the content area below the 45dp title bar.
        LinearLayout.LayoutParams formLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int sidePadding = (int) this.dipToPx(30.0F);
        int topPadding = (int) this.dipToPx(20.0F);
        formLayout.setLayoutParams(formLayoutLp);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        // There is no bottom padding; the next button is drawn over the bottom of this area
        // instead.
        formLayout.setPadding(sidePadding, topPadding, sidePadding, 0);
        this.formLayout = formLayout;
        return this.formLayout;
    }

    private TextView createRateHint() {
        TextView rateHint = new TextView(this);
        rateHint.setTextColor(Color.BLACK);
        rateHint.setTextSize(this.toTextSize(14.0F));
        // The \r\n splits the hint into two lines. The second line prices one game coin at
        // AmountFormat.divide(1.0, exchangeRate) money coins, so the rate is read as game coins
        // per money coin; with a rate of 10 it shows divide(1, 10). A null coin name appears as
        // the text null.
        rateHint.setText("请输入充值" + this.gameCoinName + "的数量\r\n（1" + this.gameCoinName + "＝" + AmountFormat.divide(1.0D, this.exchangeRate) + this.moneyCoinName + "）");
        return rateHint;
    }

    private LinearLayout createAmountRow() {
        LinearLayout inputLayout = new LinearLayout(this);
        LinearLayout.LayoutParams inputLayoutLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(45.0F));
        inputLayoutLp.topMargin = (int) this.dipToPx(10.0F);
        inputLayout.setLayoutParams(inputLayoutLp);
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Centres the input and result label vertically in the 45dp row.
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        EditText amountInput = new EditText(this);
        LinearLayout.LayoutParams amountInputLp = new LinearLayout.LayoutParams((int) this.dipToPx(125.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        amountInput.setLayoutParams(amountInputLp);
        amountInput.setPadding(0, 0, 0, 0);
        // Plain numbers: digits only, no sign or decimal point.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setTextSize(this.toTextSize(14.0F));
        amountInput.setTextColor(Color.BLACK);
        amountInput.setGravity(Gravity.CENTER);
        // The filter allows at most 7 characters and the input type allows only digits, so the
        // largest amount that can be typed is 9999999.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        amountInput.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_et_effects"));
        // Every edit reaches MoneyTextWatcher, including the setText calls made by setAmountText.
        amountInput.addTextChangedListener(this.amountWatcher);
        inputLayout.addView(amountInput, amountInputLp);
        this.amountInput = amountInput;
        TextView resultLabel = new TextView(this);
        LinearLayout.LayoutParams resultLabelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        resultLabel.setTextSize(this.toTextSize(14.0F));
        resultLabel.setGravity(Gravity.CENTER);
        resultLabel.setTextColor(Color.BLACK);
        inputLayout.addView(resultLabel, resultLabelLp);
        // The label is kept in resultText; this file never sets any text on it.
        this.resultText = resultLabel;
        return inputLayout;
    }

    private TextView createQuickAmountLabel() {
        TextView quickAmountLabel = new TextView(this);
        LinearLayout.LayoutParams quickAmountLabelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quickAmountLabelLp.topMargin = (int) this.dipToPx(20.0F);
        quickAmountLabel.setLayoutParams(quickAmountLabelLp);
        quickAmountLabel.setText("快速选择金额：");
        quickAmountLabel.setTextSize(this.toTextSize(14.0F));
        quickAmountLabel.setTextColor(Color.BLACK);
        return quickAmountLabel;
    }

    private GridView createQuickAmountGrid() {
        GridView quickAmountGrid = new GridView(this);
        LinearLayout.LayoutParams quickAmountGridLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quickAmountGridLp.topMargin = (int) this.dipToPx(10.0F);
        quickAmountGrid.setLayoutParams(quickAmountGridLp);
        quickAmountGrid.setGravity(Gravity.CENTER);
        // A transparent selector hides the grid's default press and focus highlight.
        quickAmountGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        quickAmountGrid.setHorizontalSpacing((int) this.dipToPx(10.0F));
        // There are two quick-amount columns; the adapter that supplies the items is attached in
        // onCreate.
        quickAmountGrid.setNumColumns(2);
        // Stretches the two columns to share the full width.
        quickAmountGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        quickAmountGrid.setVerticalSpacing((int) this.dipToPx(10.0F));
        this.quickAmountGrid = quickAmountGrid;
        return quickAmountGrid;
    }

    private Button createNextButton() {
        Button btn = new Button(this);
        // Relative params because this button goes on rootLayout; it is pinned 40dp above the
        // bottom, over the form.
        RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(40.0F));
        btnLp.bottomMargin = (int) this.dipToPx(40.0F);
        // The 30dp side margins match the form's side padding, so the button lines up with the
        // fields above it.
        btnLp.leftMargin = (int) this.dipToPx(30.0F);
        btnLp.rightMargin = (int) this.dipToPx(30.0F);
        btnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btn.setLayoutParams(btnLp);
        btn.requestFocus();
        btn.setText("下一步");
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(this.toTextSize(13.0F));
        btn.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_btn_effects_next"));
        // RechargeClickListener handles the tap.
        btn.setOnClickListener(this.nextClickListener);
        return btn;
    }

    private TextView createNoteView() {
        TextView note = new TextView(this);
        LinearLayout.LayoutParams noteLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noteLp.topMargin = (int) this.dipToPx(3.0F);
        note.setLayoutParams(noteLp);
        note.setText("注：最少1元起充");
        note.setTextSize(this.toTextSize(14.0F));
        note.setTextColor(Color.BLACK);
        return note;
    }

    public void setAmountText(int item) {
        // setText triggers amountWatcher just as typing would; for example, item 100 puts "100" in
        // the field.
        this.amountInput.setText(String.valueOf(item));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs first because the rate hint and the adapter read the coin names and rate it
        // sets.
        this.readIntentExtras();
        // createRoot, createContentLayout and createFormLayout each store their view in a field
        // before the next line adds children to it.
        this.setContentView(this.createRoot());
        this.rootLayout.addView(this.createContentLayout(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentLayout.addView(this.createTitleBar());
        this.contentLayout.addView(this.createFormLayout());
        this.formLayout.addView(this.createRateHint());
        this.formLayout.addView(this.createAmountRow());
        this.formLayout.addView(this.createNoteView());
        this.formLayout.addView(this.createQuickAmountLabel());
        this.formLayout.addView(this.createQuickAmountGrid());
        // The button is added to rootLayout, not formLayout, so its RelativeLayout rules apply,
        // and because it is added last it is drawn above the content.
        this.rootLayout.addView(this.createNextButton());
        // The adapter gets this activity and the game coin name, and it is attached only after the
        // grid exists.
        AmountAdapter adapter = new AmountAdapter(this, this.gameCoinName);
        this.quickAmountGrid.setAdapter(adapter);

        // Hide the keyboard initially and resize the window for it
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // QDAPI.Init runs after the whole layout has been built.
        QDAPI.Init(this);
    }
}
