package com.sdk.account;

import android.content.Context;
import android.content.pm.PackageInfo;

/** The account-key app (com.sdo.sdaccountkey) the app and mobile logins go through. */
public final class UpdateUtil {
    private static final String APP_PACKAGE = "com.sdo.sdaccountkey";
    private static boolean enabled = true;

    private UpdateUtil() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    private static PackageInfo app(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context) {
        return app(context) != null;
    }

    /** The app's version, or "" when it is missing or updates through it are disabled. */
    public static String getAppVersion(Context context) {
        PackageInfo info = app(context);
        return !enabled || info == null || info.versionName == null ? "" : info.versionName;
    }
}
