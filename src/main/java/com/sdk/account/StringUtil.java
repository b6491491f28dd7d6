/*
 * Null-tolerant emptiness check for strings; a string of only whitespace counts as non-empty.
 */
package com.sdk.account;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
