/*
 * Immutable value holding one server's name, key, host, port and scheme as strings; the
 * constructor takes name before key.
 */
package com.sdk.account.api;

public class ServerInfo {
    public final String name;
    public final String key;
    public final String host;
    public final String port;
    public final String scheme;

    public ServerInfo(String name, String key, String host, String port, String scheme) {
        this.name = name;
        this.key = key;
        this.host = host;
        this.port = port;
        this.scheme = scheme;
    }
}
