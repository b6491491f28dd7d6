/*
 * Base for SDK requests. Subclasses add fields to params in their constructor, execute runs
 * UrlRequester.call on the path in the background, and onPostExecute reads code and message from
 * the reply before calling done.
 */
package com.sdk.account;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One OpenAPI request: sent in the background, its answer handed to done() on the main thread. */
abstract class ApiTask extends AsyncTask<String, Void, JSONObject> {
    final Context context;
    private final String path;
    /**
     * LinkedHashMap keeps fields in insertion order, with device first.
     */
    final Map<String, String> params = new LinkedHashMap<>();

    ApiTask(Context context, String path) {
        this.context = context;
        this.path = path;
        params.put("device", NetworkUtil.getUniqueCode(context));
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return UrlRequester.call(context, path, params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A reply without code reads as 0, which subclasses treat as success.
        done(result.optInt("code"), result.optString("message"), result);
    }

    abstract void done(int code, String message, JSONObject result);
}
