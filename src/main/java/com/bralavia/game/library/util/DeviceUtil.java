/*
 * Device helpers: getPhoneNumber returns the SIM line number from TelephonyManager, and log has an
 * empty body, so calls to it produce no output.
 */
package com.bralavia.game.library.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    private static final boolean DEBUG = false;

    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    public static void log(String message) {
    }
}
