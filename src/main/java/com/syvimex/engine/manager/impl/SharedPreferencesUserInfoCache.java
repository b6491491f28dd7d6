/*
 * Keeps the user's login details and preferences in one private SharedPreferences file, with one
 * key per field. init must run before any other method because every method reads the preferences
 * handle, and release sets it to null. Each save commits synchronously. Strings that were never
 * written read back as empty strings, and the saved flag reads as true.
 */
package com.syvimex.engine.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.syvimex.engine.SyvimexRunConfig;
import com.syvimex.engine.manager.UserStorage;

public final class SharedPreferencesUserInfoCache implements UserStorage {

	private static final String SP_KEY = "SYVIMEX_USERINFO";

	private static final String USERNAME_KEY = "SYVIMEX_USERNAME";

	private static final String PASSWORD_KEY = "SYVIMEX_PASSWORD";

	private static final String USERID_KEY = "SYVIMEX_USER_ID";

	private static final String DISPLAYNAME_KEY = "SYVIMEX_DISPLAY_NAME";

	private static final String LOGIN_TOKEN_KEY = "SYVIMEX_LOGIN_TOKEN";
	
	private static final String CHANNEL_NAME_KEY = "SYVIMEX_CHANNEL_NAME";
	
	private static final String IS_SAVED_KEY = "SYVIMEX_SAVED";

	/**
	 * Null before init and after release; any access at those times throws NullPointerException.
	 */
	private SharedPreferences sp;

	private final static int CONTEXT_MODE = Context.MODE_PRIVATE;

	@Override
	public final void init(SyvimexRunConfig config) {
		sp = config.getContext().getSharedPreferences(SP_KEY, CONTEXT_MODE);
	}

	@Override
	public final void release() {
		sp = null;
	}

	@Override
	public final void saveUsername(String username) {
		Editor editor = sp.edit();
		editor.putString(USERNAME_KEY, username);
		editor.commit();
	}

	@Override
	public final void savePassword(String password) {
		Editor editor = sp.edit();
		editor.putString(PASSWORD_KEY, password);
		editor.commit();
	}

	@Override
	public final void saveLoginInfo(String userId, String displayName, String loginToken) {
		// The three login fields go into a single commit, so they are stored together.
		Editor editor = sp.edit();
		editor.putString(USERID_KEY, userId);
		editor.putString(DISPLAYNAME_KEY, displayName);
		editor.putString(LOGIN_TOKEN_KEY, loginToken);
		editor.commit();
	}
	
	@Override
	public final void saveChannelName(String name) {
		Editor editor = sp.edit();
		editor.putString(CHANNEL_NAME_KEY, name);
		editor.commit();
	}

	@Override
	public final void updateSaved(boolean saved) {
		// Writes only when the value changes; because a missing value reads as true,
		// updateSaved(true) on a fresh file writes nothing.
		if(saved != sp.getBoolean(IS_SAVED_KEY, true)) {
			Editor editor = sp.edit();
			editor.putBoolean(IS_SAVED_KEY, saved);
			editor.commit();
		}
	}
	
	@Override
	public final boolean checkSaved() {
		return sp.getBoolean(IS_SAVED_KEY, true);	//默认为保存
	}
	
	@Override
	final public String getUsername() {
		return sp.getString(USERNAME_KEY, "");
	}

	@Override
	final public String getPassword() {
		return sp.getString(PASSWORD_KEY, "");
	}

	/**
	 * Same empty-string default as the other getters, although this one is not marked as an
	 * override.
	 */
	final public String getDisplayName() {
		return sp.getString(DISPLAYNAME_KEY, "");
	}

	@Override
	final public String getUserId() {
		return sp.getString(USERID_KEY, "");
	}

	@Override
	final public String getLoginToken() {
		return sp.getString(LOGIN_TOKEN_KEY, "");
	}

	@Override
	public final String getChannelName() {
		return sp.getString(CHANNEL_NAME_KEY, "");
	}

}
