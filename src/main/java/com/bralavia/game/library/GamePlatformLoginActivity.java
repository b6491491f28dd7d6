/*
 * Builds a full-screen login form in code, with a username field, a masked password field and two
 * buttons. The login button sends the typed credentials to QDAPI.PwdLogin through
 * LoginClickListener, with sdkCallback as the result handler, and the second button goes to
 * MobileLoginClickListener. startLogin shows a progress dialog and checks a token on a new thread,
 * and notifyLoginFailed reports failures to GameApi.loginListener. The form must be built before
 * the buttons, because both buttons position themselves against the form's id. While
 * loginSucceeded is false, destroying the screen reports "quit" as a failure.
 */
package com.bralavia.game.library;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralavia.game.library.api.GameApi;
import com.bralavia.game.library.util.ResourceUtil;
import com.jaltelio.qdloginsdk.QDAPI;
import com.jaltelio.qdloginsdk.QDCallBack;

public class GamePlatformLoginActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private RelativeLayout formBox;
    /**
     * These are package-private so helpers in this package can reach them; LoginClickListener
     * reads both inputs at the moment of the click.
     */
    EditText userNameInput;
    EditText passwordInput;
    private Button loginButton;
    private Button registerButton;

    /**
     * It is only read in this file, in onDestroy; while it is false, closing the screen reports a
     * failure.
     */
    boolean loginSucceeded;
    private final View.OnClickListener loginClickListener;
    final QDCallBack sdkCallback;
    private final View.OnClickListener registerClickListener;

    /**
     * Each listener and the SDK callback is created once per activity and is given this activity.
     */
    public GamePlatformLoginActivity() {
        this.loginSucceeded = false;
        this.loginClickListener = new LoginClickListener(this);
        this.sdkCallback = new LoginCallback(this);
        this.registerClickListener = new MobileLoginClickListener(this);
    }

    private RelativeLayout createRoot() {
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_bg"));
        return this.rootLayout;
    }

    /**
     * The dialog opens before the thread starts, so it is already showing while CheckLoginTask
     * runs with the token.
     */
    final void startLogin(String token) {
        this.showProgress("验证中，请稍候...");
        new Thread(new CheckLoginTask(this, token)).start();
    }

    private RelativeLayout createForm() {
        RelativeLayout formBox = new RelativeLayout(this);
        // The button rules BELOW, ALIGN_RIGHT and ALIGN_LEFT use this id as their anchor; without
        // it getId returns View.NO_ID and those rules find nothing.
        formBox.setId(111114);
        // A full-width box 90dp tall, with 100dp side margins.
        RelativeLayout.LayoutParams formBoxLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(90.0F));
        // The int cast truncates: 10dp at density 1.33 gives 13.3, which is stored as 13px, while
        // 100dp at density 2.0 gives exactly 200px.
        formBoxLp.leftMargin = (int) this.dipToPx(100.0F);
        formBoxLp.rightMargin = (int) this.dipToPx(100.0F);
        formBoxLp.topMargin = (int) this.dipToPx(50.0F);
        formBox.setLayoutParams(formBoxLp);
        formBox.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_box_bg"));
        TextView userNameLabel = new TextView(this);
        // The label needs an id because the username input's RIGHT_OF rule points at it.
        userNameLabel.setId(111111);
        userNameLabel.setText("通行证：");
        userNameLabel.setTextColor(Color.BLACK);
        userNameLabel.setTextSize(this.toTextSize(16.0F));
        RelativeLayout.LayoutParams userNameLabelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userNameLabelLp.leftMargin = (int) this.dipToPx(30.0F);
        userNameLabelLp.topMargin = (int) this.dipToPx(10.0F);
        userNameLabel.setLayoutParams(userNameLabelLp);
        formBox.addView(userNameLabel);
        this.userNameInput = new EditText(this);
        this.userNameInput.setId(111113);
        RelativeLayout.LayoutParams userNameInputLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userNameInputLp.leftMargin = (int) this.dipToPx(10.0F);
        userNameInputLp.topMargin = (int) this.dipToPx(2.0F);
        // The input follows its label on the top row.
        userNameInputLp.addRule(RelativeLayout.RIGHT_OF, userNameLabel.getId());
        this.userNameInput.setLayoutParams(userNameInputLp);
        this.userNameInput.setHint("请输入通行证");
        this.userNameInput.setTextColor(Color.BLACK);
        this.userNameInput.setBackgroundColor(Color.TRANSPARENT);
        this.userNameInput.setTextSize(this.toTextSize(16.0F));
        formBox.addView(userNameInput);
        View separatorLine = new View(this);
        RelativeLayout.LayoutParams separatorLineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.dipToPx(2.0F));
        // Centres the 2dp divider vertically between the two rows.
        separatorLineLp.addRule(RelativeLayout.CENTER_VERTICAL);
        separatorLine.setLayoutParams(separatorLineLp);
        separatorLine.setBackgroundColor(-1709329);
        formBox.addView(separatorLine);
        TextView passwordLabel = new TextView(this);
        // It needs an id for the same reason: the password input's RIGHT_OF rule anchors to it.
        passwordLabel.setId(111112);
        passwordLabel.setText("密    码：");
        passwordLabel.setTextColor(Color.BLACK);
        passwordLabel.setTextSize(this.toTextSize(16.0F));
        RelativeLayout.LayoutParams passwordLabelLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordLabelLp.leftMargin = (int) this.dipToPx(30.0F);
        passwordLabelLp.bottomMargin = (int) this.dipToPx(10.0F);
        // Pins the password row to the box's bottom edge.
        passwordLabelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        passwordLabel.setLayoutParams(passwordLabelLp);
        formBox.addView(passwordLabel);
        this.passwordInput = new EditText(this);
        RelativeLayout.LayoutParams passwordInputLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both rules are needed: RIGHT_OF places the input after its label, and
        // ALIGN_PARENT_BOTTOM moves it down to the label's bottom row.
        passwordInputLp.addRule(RelativeLayout.RIGHT_OF, passwordLabel.getId());
        passwordInputLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        passwordInputLp.leftMargin = (int) this.dipToPx(10.0F);
        this.passwordInput.setLayoutParams(passwordInputLp);
        this.passwordInput.setHint("请输入密码");
        // The typed characters are masked only on screen; getText still returns the plain password
        // that LoginClickListener sends.
        this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.passwordInput.setBackgroundColor(Color.TRANSPARENT);
        this.passwordInput.setTextColor(Color.BLACK);
        this.passwordInput.setTextSize(this.toTextSize(16.0F));
        formBox.addView(this.passwordInput);
        // Stored in the field so the button builders can read its id, which means they must run
        // after this method.
        this.formBox = formBox;
        return formBox;
    }

    final void notifyLoginFailed(String message) {
        // The listener is a static on GameApi and may be unset; in that case the user sees only
        // the toast.
        if(GameApi.loginListener != null) {
            GameApi.loginListener.loginFail(message);
        }

        // The toast is posted to the handler, but the dialog is closed straight away on the
        // calling thread.
        this.showToast(message);
        this.dismissProgress();
    }

    private Button createLoginButton() {
        this.loginButton = new Button(this);
        // The button is 150×40dp, which is 300×80px at density 2.0.
        RelativeLayout.LayoutParams loginButtonLp = new RelativeLayout.LayoutParams((int) this.dipToPx(150.0F), (int) this.dipToPx(40.0F));
        // Below the form, flush with its right edge.
        loginButtonLp.addRule(RelativeLayout.BELOW, this.formBox.getId());
        // The register button is aligned left, so the two buttons sit at opposite ends of one row
        // 30dp below the form.
        loginButtonLp.addRule(RelativeLayout.ALIGN_RIGHT, this.formBox.getId());
        loginButtonLp.topMargin = (int) this.dipToPx(30.0F);
        this.loginButton.setLayoutParams(loginButtonLp);
        this.loginButton.setText("登录");
        this.loginButton.setTextSize(this.toTextSize(16.0F));
        this.loginButton.setTextColor(Color.WHITE);
        this.loginButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_btn_effects"));
        // A click sends the current username and password text to QDAPI.PwdLogin.
        this.loginButton.setOnClickListener(this.loginClickListener);
        return this.loginButton;
    }

    private Button createRegisterButton() {
        this.registerButton = new Button(this);
        RelativeLayout.LayoutParams registerButtonLp = new RelativeLayout.LayoutParams((int) this.dipToPx(150.0F), (int) this.dipToPx(40.0F));
        registerButtonLp.addRule(RelativeLayout.BELOW, this.formBox.getId());
        // Aligns this button with the form's left edge instead.
        registerButtonLp.addRule(RelativeLayout.ALIGN_LEFT, this.formBox.getId());
        registerButtonLp.topMargin = (int) this.dipToPx(30.0F);
        this.registerButton.setLayoutParams(registerButtonLp);
        this.registerButton.setText("一键注册登录");
        this.registerButton.setTextSize(this.toTextSize(16.0F));
        this.registerButton.setTextColor(Color.WHITE);
        this.registerButton.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "qidian_btn_effects"));
        this.registerButton.setOnClickListener(this.registerClickListener);
        return this.registerButton;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // createRoot assigns rootLayout, so it must run before the addView calls below.
        this.setContentView(this.createRoot());
        // The form is added first because both button builders read formBox.
        this.rootLayout.addView(this.createForm());
        this.rootLayout.addView(this.createLoginButton());
        this.rootLayout.addView(this.createRegisterButton());
        // This is called last, once the views exist and before any click can reach QDAPI.PwdLogin.
        QDAPI.Init(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Any exit before loginSucceeded is set, such as back or finish, sends the listener
        // "quit"; no report goes out when no listener is registered.
        if(!this.loginSucceeded && GameApi.loginListener != null) {
            GameApi.loginListener.loginFail("quit");
        }
    }

}
