package com.jaltelio.qdloginsdk.model;

public class RequestParams {
	private String locale;
	private int retryCount;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getRetryCount() {
		return retryCount;
	}
}
