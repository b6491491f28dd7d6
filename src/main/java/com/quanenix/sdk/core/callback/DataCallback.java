/*
 * One callback carrying a code, message, success flag, raw Map of data and extra.
 */
package com.quanenix.sdk.core.callback;

import java.util.Map;

public interface DataCallback {
    public void onDataLoaded(int code, String message, boolean success, Map data, String extra);
}
