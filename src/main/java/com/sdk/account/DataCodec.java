/*
 * Reversible Base64 wrapping of UTF-8 text on a single line; null passes through unchanged in both
 * directions.
 */
package com.sdk.account;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stored-value encoding (Base64 of UTF-8; the key argument is unused). */
public final class DataCodec {
    private DataCodec() {
    }

    public static String encode(String value, String key, Context context) {
        return value == null ? null : Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value, String key, Context context) {
        // For any string s, decode(encode(s)) returns s.
        return value == null ? null : new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
