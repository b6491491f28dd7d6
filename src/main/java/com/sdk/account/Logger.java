/*
 * Android logging behind one shared switch; when enabled is false, info and error write nothing.
 */
package com.sdk.account;

import android.util.Log;

public final class Logger {
    /**
     * Package-private, so classes in this package can turn logging off.
     */
    static boolean enabled = true;

    private Logger() {
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void error(String tag, String message, Throwable e) {
        if (enabled) {
            Log.e(tag, message, e);
        }
    }
}
