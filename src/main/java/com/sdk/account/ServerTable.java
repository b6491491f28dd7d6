package com.sdk.account;

/** Servers of the account OpenAPI: key, name, host, port, scheme. */
public final class ServerTable {
    public static final String[][] entries = {{"0", "OpenAPI", "openapi.portal.example", "80", "http"}};

    private ServerTable() {
    }
}
