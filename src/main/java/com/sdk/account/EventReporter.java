/*
 * Sends an EventRecord to /event in the background; the reply code is only logged.
 */
package com.sdk.account;

import android.content.Context;

import org.json.JSONObject;

public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Context context, EventRecord record) {
        ApiTask task = new ApiTask(context, "/event") {
            @Override
            void done(int code, String message, JSONObject result) {
                Logger.info("OpenAPI", "event reported " + code);
            }
        };
        // Record fields are added after the device field the task already holds.
        task.params.putAll(record.fields);
        task.execute();
    }
}
