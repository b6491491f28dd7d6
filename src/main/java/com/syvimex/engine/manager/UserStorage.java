package com.syvimex.engine.manager;

/**
 * The saved account of the device: name and password for the login screen, and the login info
 * (user id, display name, login token) of the last login.
 */
public interface UserStorage extends ComponentManager {

	void saveUsername(String username);

	void savePassword(String password);

	void saveLoginInfo(String userId, String displayName, String loginToken);

	void saveChannelName(String name);

	void updateSaved(boolean saved);

	boolean checkSaved();

	String getUsername();

	String getPassword();

	String getDisplayName();

	String getUserId();

	String getLoginToken();

	String getChannelName();
}
