/*
 * Persists login state in two private SharedPreferences files: the user file "openapi", which
 * clearAll wipes, and "openapi_global", reached only through the global flag of putValue,
 * removeValue and readValue. Every named helper writes the user file with commit, so the value is
 * on disk before the call returns. saveLogin writes the kind, account name, session and token
 * together, and getAutoLoginToken returns that token only while the auto_login flag is "1".
 * getLoginToken also copies the token into the static cachedToken, which clearTokens and clearAll
 * reset to null.
 */
package com.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** Stored login state: the user file, and a global file kept across logouts. */
public final class Prefs {
    /**
     * Last token read by getLoginToken; saveLogin does not touch it, so only getLoginToken
     * refreshes it, and clearTokens or clearAll set it back to null.
     */
    public static String cachedToken;

    private Prefs() {
    }

    /**
     * The global flag picks "openapi_global" instead of "openapi"; both files are MODE_PRIVATE, so
     * only this app can read them.
     */
    private static SharedPreferences file(Context context, boolean global) {
        return context.getSharedPreferences(global ? "openapi_global" : "openapi", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously and blocks until the data is on disk; apply updates memory at
     * once and writes in the background. Either way, later reads in this process see the new
     * value.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putValue(Context context, String key, String value, boolean global, boolean commit) {
        save(file(context, global).edit().putString(key, value), commit);
    }

    public static void removeValue(Context context, String key, boolean global, boolean commit) {
        save(file(context, global).edit().remove(key), commit);
    }

    public static String readValue(Context context, String key, boolean global) {
        // Returns null when the key was never written or has been removed.
        return file(context, global).getString(key, null);
    }

    public static String getValue(Context context, String key) {
        return readValue(context, key, false);
    }

    public static void clearValue(Context context, String key) {
        removeValue(context, key, false, true);
    }

    public static void setAccountKey(Context context, String key) {
        putValue(context, "login_key", key, false, true);
    }

    public static void setAutoLogin(Context context, String flag) {
        putValue(context, "auto_login", flag, false, true);
    }

    public static void setLogEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /** Stores a successful login; the session is kept as login token only for auto login. */
    static void saveLogin(Context context, String kind, JSONObject result, boolean autoLogin) {
        // optString gives "" when result has no "session", so an empty session is stored and
        // hasLogin then reports false.
        String session = result.optString("session");
        putValue(context, "login_kind", kind, false, true);
        putValue(context, "login_name", result.optString("account"), false, true);
        putValue(context, "session", session, false, true);
        // With autoLogin false the token is written as null, and putString with null removes the
        // key, so getLoginToken then returns null.
        putValue(context, "login_token", autoLogin ? session : null, false, true);
        setAutoLogin(context, autoLogin ? "1" : "0");
    }

    public static String loadSession(Context context) {
        return getValue(context, "session");
    }

    public static String getLoginName(Context context) {
        return getValue(context, "login_name");
    }

    public static String getLoginKey(Context context) {
        return getValue(context, "login_key");
    }

    public static String getLoginToken(Context context) {
        cachedToken = getValue(context, "login_token");
        return cachedToken;
    }

    /** The token kept for auto login, while setAutoLogin's flag is "1". */
    public static String getAutoLoginToken(Context context) {
        // Any flag other than "1", including a missing one, gives null without reading the token;
        // otherwise the call also refreshes cachedToken.
        return "1".equals(getValue(context, "auto_login")) ? getLoginToken(context) : null;
    }

    public static boolean hasLogin(Context context) {
        // A missing or empty session counts as logged out.
        return !StringUtil.isEmpty(loadSession(context));
    }

    public static void clearAccounts(Context context) {
        removeValue(context, "login_name", false, true);
        removeValue(context, "login_key", false, true);
    }

    public static void clearTokens(Context context) {
        removeValue(context, "login_token", false, true);
        removeValue(context, "session", false, true);
        cachedToken = null;
    }

    public static void clearHistory(Context context) {
        removeValue(context, "login_kind", false, true);
    }

    public static void clearAll(Context context) {
        // clear removes every key of the user file and leaves the global file as it is.
        file(context, false).edit().clear().commit();
        cachedToken = null;
    }
}
