/*
 * A name/value pair for GameHttp. toQueryString URL-encodes only the value in UTF-8, e.g. ("k",
 * "a&b") gives k=a%26b.
 */
package com.bralavia.game.library.recharge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryParam {
    String name = "";
    String value = "";

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String toQueryString() throws UnsupportedEncodingException {
        String v = URLEncoder.encode(value, "UTF-8");
        return name + "=" + v;
    }
}
