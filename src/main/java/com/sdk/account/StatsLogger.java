/*
 * Builds one log line per call or result from a method name, a type, the needUi flag and parallel
 * arrays of names and values, and passes it to Logger.info under the "Stats" tag. The constants
 * are the method, type and parameter names that callers pass in.
 */
package com.sdk.account;

/** Logs each public call and result with its named arguments. */
public final class StatsLogger {
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_LOGIN_SILENT = "loginSilent";
    public static final String METHOD_LOGIN_FEEDBACK = "loginFeedBack";
    public static final String METHOD_VERIFY_CODE = "verifyCode";
    public static final String METHOD_MOBILE_CODE = "mobileCode";
    public static final String METHOD_SESSION_LOGIN = "sessionLogin";
    public static final String METHOD_MOBILE_UI_LOGIN = "mobileUiLogin";
    public static final String METHOD_APP_LOGIN = "appLogin";
    public static final String METHOD_APP_LOGIN_ALT = "appLoginAlt";
    public static final String METHOD_GUID_LOGIN = "guidLogin";
    public static final String METHOD_GUID_LIST_LOGIN = "guidListLogin";
    public static final String METHOD_GUID_CODE_LOGIN = "guidCodeLogin";
    public static final String METHOD_USER_ID_LOGIN = "userIdLogin";
    public static final String TYPE_CALL = "call";
    public static final String TYPE_FEEDBACK = "feedback";
    public static final String PARAM_SUCCESS = "success";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_MESSAGE = "message";

    private StatsLogger() {
    }

    /**
     * names and values are paired by index. values must be at least as long as names, or an
     * ArrayIndexOutOfBoundsException is thrown; any extra values are ignored, and null values
     * print as "null".
     */
    public static void log(String method, String type, boolean needUi, String[] names, Object[] values) {
        // For example, log(METHOD_LOGIN, TYPE_FEEDBACK, false, {"code"}, {0}) produces "login
        // feedback ui=false code=0".
        StringBuilder line = new StringBuilder(method).append(' ').append(type).append(" ui=").append(needUi);
        for (int i = 0; i < names.length; i++) {
            line.append(' ').append(names[i]).append('=').append(values[i]);
        }
        Logger.info("Stats", line.toString());
    }
}
