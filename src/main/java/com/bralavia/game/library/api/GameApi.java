/*
 * Entry point for a game: the constructor stores game and zone IDs in the GameUserSession
 * singleton, initialises the login SDK and creates a Handler on the calling thread, which
 * therefore needs a Looper. Login, recharge and quit hand work to small Runnable and callback
 * classes that call back into this instance's package-private helpers for the spinner, toasts and
 * the login screen.
 */
package com.bralavia.game.library.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.recharge.GameHttp;
import com.bralavia.game.library.recharge.RechargeTask;
import com.bralavia.game.library.state.GameState;
import com.jaltelio.qdloginsdk.QDAPI;
import com.jaltelio.qdloginsdk.QDCallBack;

/**
 * 游戏平台API
 */

public class GameApi {
    /** 支付宝充值 */
    public static final int RECHARGE_MODE_ZHIFUBAO = 0;
    /** 起点币充值 */
    public static final int RECHARGE_MODE_QD = 1;
    /**
     * Shared by every instance; AutoLoginRunnable and enterLoginActivity assign it, and
     * LoginSuccessRunnable reads it after the server accepts a token.
     */
    public static OnLoginListener loginListener;
    /**
     * Set by each enterChargeActivity call; RechargeCallbackAdapter calls rechargeSuccess on it
     * when the SDK reports a recharge.
     */
    public static OnRechargeListener rechargeListener;

    Context context;
    /**
     * 　构造器
     * @param context 上下文
     * @param gameId 游戏ＩＤ
     */
    public GameApi(Context context, String gameId) {
        this(context, gameId, "");
    }

    /**
     * 　构造器
     * @param context 上下文
     * @param gameId 游戏ＩＤ
     * @param zoneId 区域ＩＤ
     */
    public GameApi(Context context, String gameId, String zoneId) {
        this.context = context;
        GameUserSession.getInstance().setGameId(gameId);
        GameUserSession.getInstance().setZoneId(zoneId);
        QDAPI.Init(this.context);
        handler = new Handler();
    }

    /**
     * Created before the constructor body runs and handed to QDAPI.AutoLogin, so SDK auto-login
     * results arrive in LoginCallback.
     */
    final QDCallBack loginCallback = new LoginCallback(this);
    private ProgressDialog progressDialog;
    Handler handler;

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
    /**
     * Any earlier spinner is cancelled first, so at most one dialog from this instance is up; the
     * user can back out of it but not by touching outside.
     */
    final void showProgress(String msg) {
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
    final void showLoginActivity() {
        handler.post(new LoginActivityRunnable(this));
    }
    final void showToast(String message) {
        handler.post(new ToastRunnable(this, message));
    }
    /**
     * Runs on a new thread because LoginCheckRunnable does a blocking HTTP post.
     */
    final void verifyToken(String token) {
        // 验证token
        new Thread(new LoginCheckRunnable(this, token)).start();
    }
    /**
     * 自动登陆
     * @param listener 回调
     */
    public void login(OnLoginListener listener) {
        handler.post(new AutoLoginRunnable(this, listener));
    }

    /**
     * 显示登陆页面
     */
    public void enterLoginActivity(OnLoginListener listener) {
        loginListener = listener;
        showLoginActivity();
    }

    /**
     * 显示充值页面
     * @param rechargeMode 指定充值类型 , @see {@link #RECHARGE_MODE_ZHIFUBAO}, {@link #RECHARGE_MODE_QD}
     * @param money 充值金额
     * @param zoneId 游戏区域ＩＤ
     * @param extra 额外信息
     * @param listener 充值完成后的监听器
     */
    public void enterChargeActivity(int rechargeMode, float money, String zoneId, String extra,
            OnRechargeListener listener) {
        showProgress("请您稍等，正在为您努力加载");
        rechargeListener = listener ;
        GameUserSession.getInstance().setZoneId(zoneId);
        GameState.payExtra = extra;
        // Constructing RechargeTask is enough: its constructor starts the background thread, and
        // rechargeMode is passed as its detail mode ID.
        new RechargeTask(context, handler, money, rechargeMode, new ChargeCallbackImpl(this));
    }

    /**
     * 充值平台，可以在平台内选择充值
     * @param listener 充值完成后的监听器
     * @param zoneId 游戏区域ＩＤ
     * @param extra 额外信息
     */
    public void enterChargeActivity(String zoneId, String extra, OnRechargeListener listener) {
        rechargeListener = listener;
        GameUserSession.getInstance().setZoneId(zoneId);
        GameState.payExtra = extra;
        Intent i = new Intent();
        i.setClassName(context, "com.bralavia.game.library.GamePlatformPayActivity");
        context.startActivity(i);
    }
    /**
     *　退出，结束计时
     */
    public void quit() {
        // Reports only for a logged-in session with a recorded login time; the report runs on its
        // own thread.
        GameHttp.reportOnlineTime(context);
    }
}
