/*
 * Registration page of OriginalLoginActivity. A register click checks the username, password and
 * display name in that order and flags only the first field that fails. It then sends a
 * RegisterRequest. On success it shows a loading message, dispatches a UserRegisterEvent and at
 * once logs in with the credentials that the request returns, completing the login in
 * GameController. Any failure goes to showError. A checkbox toggles password visibility. Both back
 * and the to-login link flip forward to the login page, and clearInputs empties the fields after a
 * flip makes this page current.
 */
package com.syvimex.ui.origin;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;
import com.syvimex.engine.controller.UserSession;
import com.syvimex.event.UserRegisterEvent;
import com.syvimex.network.LoginRequest;
import com.syvimex.network.RegisterRequest;
import com.syvimex.utils.SyvimexString;

/**
 * 注册视图.
 * 
 */
public final class RegisterView extends OriginPage
{
    /**注册按钮.*/
    private Button       registerButton;
    /**显示密码选项.*/
    private CheckBox showPasswordBox;
    
    /**账号输入框.*/
    EditText     usernameInput;
    /**密码输入框.*/
    EditText     passwordInput;

    /**
     * Display name field.
     */
    EditText     displayNameInput;
    /**账号异常提示标志.*/
    ImageView            usernameAlert;
    /**密码异常提示标志.*/
    ImageView            passwordAlert;
    /**昵称异常提示标志.*/
    ImageView            displayNameAlert;
    
    /**
     * 构造函数.
     * @param activity 原始登录Activity
     */
    public RegisterView(OriginalLoginActivity activity)
    {
        super(activity, R.layout.syvimex_origin_register_view);
    }

    @Override
    protected final void bindViews()
    {
        registerButton = (Button)this.findView(R.id.register_registerbtn);
        final RegisterView registerView = this;
        registerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String username = registerView.usernameInput.getText().toString();
                final String password = registerView.passwordInput.getText().toString();
                final String displayname = registerView.displayNameInput.getText().toString();
                // Each alert icon shows for 3000 ms and then hides itself.
                if (!registerView.validateUsername(username))
                {
                    registerView.usernameAlert.setVisibility(View.VISIBLE);
                    registerView.usernameAlert.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            registerView.usernameAlert.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                else if (!registerView.validatePassword(password))
                {
                    registerView.passwordAlert.setVisibility(View.VISIBLE);
                    registerView.passwordAlert.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            registerView.passwordAlert.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
                else if (!registerView.validateDisplayName(displayname))
                {
                    registerView.displayNameAlert.setVisibility(View.VISIBLE);
                    registerView.displayNameAlert.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            registerView.displayNameAlert.setVisibility(View.GONE);
                        }
                    }, 3000);
                    
                }
                else
                {
                    RegisterRequest request = new RegisterRequest(username, password, displayname)
                    {
                        @Override
                        protected void onRegisterSucceeded(String username, String password, String displayName)
                        {
                            GameController.getInstance().showLoading(SyvimexString.network_loading_login);
                            UserSession session = GameController.getInstance().userSession;
                            // UserImpl is an inner class and needs the session as its enclosing
                            // instance. The event is built from the display name before any login
                            // result exists.
                            UserSession.UserImpl registerImpl = session.new UserImpl("NO_UID", displayName, "NO_TOKEN");
                            GameController.getInstance().eventManager.dispatchEvent(new UserRegisterEvent(registerImpl));
                            
                            LoginRequest request = new LoginRequest(username, password)
                            {
                                @Override
                                protected void onLoginSucceeded(String nickname, String token,
                                    String uid, String sign, String config)
                                {
                                    // As on the login page, GameController records the login
                                    // before the page reports success.
                                    GameController.getInstance().completeLogin(nickname, token, uid, sign, config);
                                    registerView.onSuccess();
                                }
                                
                                @Override
                                protected void onLoginFailed(String message)
                                {
                                    registerView.showError(message);
                                }
                            };
                            request.login();
                        }
                        
                        @Override
                        protected void onRegisterFailed(String message)
                        {
                            registerView.showError(message);
                        }
                    };
                    // The callback is an inner instance bound to this same request.
                    request.request(request.new RegisterCallback());
                }
            }
        });
        
        this.findView(R.id.register_to_login).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Behaves the same as pressing back on this page.
                onBack();
            }
        });
        
        usernameInput = (EditText)this.findView(R.id.register_username);
        passwordInput = (EditText)this.findView(R.id.register_password);
        displayNameInput = (EditText)this.findView(R.id.register_displayname);
        showPasswordBox = (CheckBox)this.findView(R.id.register_show_password);
        
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The visible-password variation shows the characters; the password variation
					// masks them.
					passwordInput.setInputType(
							InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
        // Called after the listener is attached, so a change in checked state applies the matching
        // input type.
        showPasswordBox.setChecked(true);
        
        usernameAlert = (ImageView)this.findView(R.id.register_username_alert);
        passwordAlert = (ImageView)this.findView(R.id.register_password_alert);
        displayNameAlert = (ImageView)this.findView(R.id.register_displayname_alert);
    }
    
    @Override 
    protected final void onBack()
    {
        // forward true flips out with mode 1 and in with mode 0.
        this.activity.switchPage(activity.originView, true);
    }
    
    @Override 
    protected final void clearInputs()
    {
        // Called by switchPage once the flip has made this page current, so a return visit starts
        // empty.
        usernameInput.setText("");
        passwordInput.setText("");
        displayNameInput.setText("");
    }
}
