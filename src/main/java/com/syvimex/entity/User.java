package com.syvimex.entity;

/**
 * A logged-in platform user. The token is the MD5 of the login token.
 */
public interface User {

	String getUserId();

	String getDisplayName();

	String getToken();
}
