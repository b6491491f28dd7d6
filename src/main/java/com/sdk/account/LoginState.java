/*
 * Static, process-wide state of the current login flow, plus checks of which kind of login is
 * stored. isInitialized is true only between markStart and reset.
 */
package com.sdk.account;

import android.content.Context;

import java.util.Date;

/** The current login flow: its type and start time. markStart (run by logout/selectCard) initializes. */
public final class LoginState {
    public static int loginType;
    public static Date startTime;

    private LoginState() {
    }

    public static void reset() {
        loginType = 0;
        startTime = null;
    }

    public static void markStart() {
        startTime = new Date();
    }

    public static boolean isInitialized() {
        return startTime != null;
    }

    private static boolean hasLogin(Context context, String kind) {
        // The stored kind must match and a login must be kept. kind is the receiver of equals, so
        // a missing stored kind gives false instead of an exception.
        return kind.equals(Prefs.getValue(context, "login_kind")) && Prefs.hasLogin(context);
    }

    public static boolean hasMobileLogin(Context context) {
        return hasLogin(context, "mobile");
    }

    public static boolean hasAccountLogin(Context context) {
        return hasLogin(context, "account");
    }

    public static boolean hasGuestLogin(Context context) {
        return hasLogin(context, "guest");
    }
}
