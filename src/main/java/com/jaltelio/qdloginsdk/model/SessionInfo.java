/*
 * Plain mutable holder for the fields of one login session step: guid, password, challenge, device
 * type, check code with its session key, and phone with send type. Each field starts null and
 * changes only through its setter, so callers must set what a step needs before reading it.
 */
package com.jaltelio.qdloginsdk.model;

public class SessionInfo {
	private String guid;
	private String password;
	private String challenge;
	private String deviceType;
	private String checkCode;
	private String checkCodeSessionKey;
	private String phone;
	private String sendType;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public String getCheckCodeSessionKey() {
		return checkCodeSessionKey;
	}

	public void setCheckCodeSessionKey(String checkCodeSessionKey) {
		this.checkCodeSessionKey = checkCodeSessionKey;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
}
