/*
 * Collects one login-flow event as ordered string fields, which EventReporter copies into its
 * request.
 */
package com.sdk.account;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** One event of a login flow, as the fields the event report sends. */
public class EventRecord {
    final Map<String, String> fields = new LinkedHashMap<>();

    public EventRecord(Context context, int type, String value, long startTime, int code, long elapsed, int count) {
        // The count form reuses the other constructor with a null message, then adds count last.
        this(context, type, value, startTime, code, elapsed, null);
        fields.put("count", String.valueOf(count));
    }

    public EventRecord(Context context, int type, String value, long startTime, int code, long elapsed, String message) {
        fields.put("type", String.valueOf(type));
        // value and message may be null and are stored as null.
        fields.put("value", value);
        fields.put("start", String.valueOf(startTime));
        fields.put("code", String.valueOf(code));
        fields.put("elapsed", String.valueOf(elapsed));
        fields.put("message", message);
    }
}
