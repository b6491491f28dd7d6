/*
 * Base for one page of the login Activity: the constructor inflates the layout and calls
 * bindViews, and subclasses then use findView, the validators, and showError or onSuccess. Each
 * validator toasts a blank-field message for empty or whitespace-only input, or a format message
 * when the regex does not match the whole string, and returns false in both cases.
 */
package com.syvimex.ui.origin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;

/**
 * 原始登录Activity中的一个页面(登录或注册).
 * The layout is inflated and bound on construction; the input checks show their error text.
 */
public abstract class OriginPage
{
    /**
     * These patterns must match the whole string: usernames are 4 to 20 letters, digits or
     * underscores, passwords 6 to 20 non-space characters, and display names 2 to 12. For example,
     * "ab_1" passes and "ab" fails.
     */
    private static final String USERNAME_FORMAT = "[A-Za-z0-9_]{4,20}";
    private static final String PASSWORD_FORMAT = "\\S{6,20}";
    private static final String DISPLAY_NAME_FORMAT = "\\S{2,12}";

    OriginalLoginActivity activity;
    private final View view;

    protected OriginPage(OriginalLoginActivity activity, int layoutId)
    {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(layoutId, null);
        // bindViews runs before the subclass's field initializers and constructor body, so it can
        // use view but must not rely on the subclass's fields being set.
        bindViews();
    }

    protected abstract void bindViews();

    /** 返回键. */
    protected abstract void onBack();

    /** Called each time the page becomes current. */
    protected void clearInputs()
    {
    }

    protected final View findView(int id)
    {
        return view.findViewById(id);
    }

    public final View getView()
    {
        return view;
    }

    protected final boolean validateUsername(String username)
    {
        return validate(username, USERNAME_FORMAT, R.string.syvimex_username_blank,
                R.string.syvimex_username_format_incorrect);
    }

    protected final boolean validatePassword(String password)
    {
        return validate(password, PASSWORD_FORMAT, R.string.syvimex_password_blank,
                R.string.syvimex_password_format_incorrect);
    }

    protected final boolean validateDisplayName(String displayName)
    {
        return validate(displayName, DISPLAY_NAME_FORMAT, R.string.syvimex_displayname_blank,
                R.string.syvimex_displayname_format_incorrect);
    }

    private boolean validate(String text, String format, int blankText, int incorrectText)
    {
        // text must not be null, since calling trim on null throws NullPointerException.
        if (text.trim().length() == 0)
        {
            showError(activity.getString(blankText));
            return false;
        }
        if (!text.matches(format))
        {
            showError(activity.getString(incorrectText));
            return false;
        }
        return true;
    }

    protected final void showError(String message)
    {
        // Dismisses any loading dialog first so that it does not stay over the error.
        GameController.getInstance().dismissLoading();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /** 登录完成, 关闭登录界面. */
    protected final void onSuccess()
    {
        GameController.getInstance().dismissLoading();
        hideKeyboard();
        activity.finish();
    }

    protected final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
