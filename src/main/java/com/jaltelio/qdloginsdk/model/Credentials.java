/*
 * Mutable holder for the app id, area id and ticket of a login; every field is null until its
 * setter runs.
 */
package com.jaltelio.qdloginsdk.model;

public class Credentials {
	private String appId;
	private String areaId;
	private String ticket;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
