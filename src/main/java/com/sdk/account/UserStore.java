package com.sdk.account;

import android.content.Context;

/** The user of the running login, the one before it, and the named session. */
public final class UserStore {
    private static String currentUser;
    private static String lastUser;
    private static String session;

    private UserStore() {
    }

    public static String getCurrentUser(Context context) {
        return currentUser != null ? currentUser : Prefs.getLoginName(context);
    }

    public static void setCurrentUser(String user) {
        currentUser = user;
    }

    public static void setLastUser(String user) {
        lastUser = user;
    }

    /** The name the next login uses; it replaces the current user. */
    public static void saveUserName(String name) {
        currentUser = name;
    }

    public static void clearUserName(String name) {
        if (name != null && name.equals(currentUser)) {
            currentUser = null;
        }
    }

    public static void clearSession(String name) {
        if (name != null && name.equals(session)) {
            session = null;
        }
    }

    public static void clear(Context context) {
        lastUser = currentUser;
        currentUser = null;
        session = null;
        Prefs.clearTokens(context);
    }
}
