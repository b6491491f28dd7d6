package com.sdk.account;

public class UrlResponse {
    private final int code;
    private final String body;

    public UrlResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /** 0 for an HTTP 200 answer, otherwise the HTTP status or ErrorCodes.NETWORK. */
    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
