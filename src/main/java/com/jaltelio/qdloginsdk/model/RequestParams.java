/*
 * Holds the user name and user type of a request.
 */
package com.jaltelio.qdloginsdk.model;

public class RequestParams {
	private String userName;
	private int userType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getUserType() {
		return userType;
	}
}
