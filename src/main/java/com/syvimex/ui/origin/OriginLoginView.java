/*
 * Login page of OriginalLoginActivity. bindViews looks up each widget, prefills the fields from
 * UserStorage and attaches the click handlers. A login click checks the username, then the
 * password, and sends a LoginRequest only when both pass. On success it calls
 * GameController.completeLogin and then onSuccess; on failure it calls showError with the server
 * message. The register link flips to the register page, and the buttons for each third-party
 * platform appear only when platformManager enables it.
 */
package com.syvimex.ui.origin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.manager.UserStorage;
import com.syvimex.network.LoginRequest;

/**
 * 原始登录的视图.
 * 
 */
public final class OriginLoginView extends OriginPage
{
    /**登录按钮.*/
    private Button       loginButton;
    /**注册翻转链接.*/
    private TextView     registerLink;
    /**账号输入框.*/
    private EditText     usernameInput;
    /**密码输入框.*/
    private EditText     passwordInput;

    /**
     * Package-private so that OriginalLoginActivity can read its state in onSessionEnd.
     */
    CheckBox             savePasswordBox;
    /**账号异常提示标志.*/
    ImageView            usernameAlert;
    /**密码异常提示标志.*/
    ImageView            passwordAlert;
    
    /**
     * 构造函数.
     * @param activity 原始登录Activity
     */
    public OriginLoginView(OriginalLoginActivity activity)
    {
        super(activity, R.layout.syvimex_origin_login_view);
    }

    @Override
    protected final void bindViews()
    {
        loginButton = (Button) findView(R.id.login_loginbtn);
        
        final OriginLoginView loginView = this;
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // These fields are assigned later in bindViews, but a click can only come after
                // bindViews has finished.
                final String username = loginView.usernameInput.getText().toString();
                final String password = loginView.passwordInput.getText().toString();

                // Only the first failing field is flagged; its alert icon shows for 3000 ms and
                // then hides itself.
                if (!validateUsername(username))
                {
                    loginView.usernameAlert.setVisibility(View.VISIBLE);
                    loginView.usernameAlert.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loginView.usernameAlert.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                else if (!validatePassword(password))
                {
                    loginView.passwordAlert.setVisibility(View.VISIBLE);
                    loginView.passwordAlert.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loginView.passwordAlert.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                else      
                {
                    // An anonymous subclass supplies the success and failure handlers that the
                    // request calls back.
                    LoginRequest request = new LoginRequest(username, password)
                    {
                        @Override
                        protected void onLoginSucceeded(String nickname, String token,
                            String uid, String sign, String config)
                        {
                            // The login is recorded in GameController before the page reports
                            // success.
                            GameController.getInstance().completeLogin(nickname, token, uid, sign, config);
                            loginView.onSuccess();
                        }
                        
                        @Override
                        protected void onLoginFailed(String message)
                        {
                            loginView.showError(message);
                        }
                    };
                    request.login();
                }
            }
        });
        registerLink = (TextView) findView(R.id.login_register);
        registerLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // forward false flips with mode 3 out and mode 2 in.
                loginView.activity.switchPage(loginView.activity.registerView, false);
            }
        });
        
        usernameInput = (EditText) this.findView(R.id.login_username);
        
        passwordInput = (EditText) this.findView(R.id.login_password);
        
        savePasswordBox = (CheckBox)this.findView(R.id.login_save_password);
        UserStorage userStorage = GameController.getInstance().userStorage;
        String savedUsername = userStorage.getUsername();
        String savedPassword = userStorage.getPassword();
        // With saving on, both username and password are restored; otherwise only the username is.
        if (userStorage.checkSaved())
        {
            savePasswordBox.setChecked(true);
            usernameInput.setText(savedUsername);
            passwordInput.setText(savedPassword);
        }
        else 
        {
            savePasswordBox.setChecked(false);
            usernameInput.setText(savedUsername);
        }
        
        usernameAlert = (ImageView)this.findView(R.id.login_username_alert);
        passwordAlert = (ImageView)this.findView(R.id.login_password_alert);
        
        //第三方账号平台的登录按钮.
        if (GameController.getInstance().platformManager.isThirdPlatformEnabled("Facebook"))
        {
            this.findView(R.id.login_facebook_loginbtn).setOnClickListener(
                new View.OnClickListener()
            {
                @SuppressWarnings("ResultOfMethodCallIgnored")
                @Override
                public void onClick(View v)
                {
                    GameController.getInstance().platformManager.getThirdPlatformByName("Facebook");
                }
            });
            this.findView(R.id.login_facebook_layout).setVisibility(View.VISIBLE);
        }
        if (GameController.getInstance().platformManager.isThirdPlatformEnabled("VK"))
        {
            this.findView(R.id.login_vk_loginbtn).setOnClickListener(
                new View.OnClickListener()
            {
                @SuppressWarnings("ResultOfMethodCallIgnored")
                @Override
                public void onClick(View v)
                {
                    GameController.getInstance().platformManager.getThirdPlatformByName("VK");
                }
            });
            this.findView(R.id.login_vk_layout).setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Back on this page only hides the keyboard; the activity does not finish, because
     * onBackPressed delegates here without calling its superclass.
     */
    @Override 
    protected final void onBack()
    {    
        this.hideKeyboard();
    }
}
