/*
 * Performs blocking HTTP requests with HttpURLConnection. request builds the URL, sends an
 * optional form body and reads the body of either a success or an error response into a
 * UrlResponse. call form-encodes a parameter map, posts it to the host in the first ServerTable
 * entry and parses the answer as JSON. Failures come back as results rather than exceptions.
 * Android forbids network I/O on the main thread, so both methods must run off it.
 */
package com.sdk.account;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class UrlRequester {
    private UrlRequester() {
    }

    /** GETs http://authority/path?query, or POSTs params (form text) when given. */
    public static UrlResponse request(Context context, String authority, String path, String query, String params) {
        try {
            // A null or empty query adds no "?"; a query is appended exactly as given, without
            // encoding.
            URL url = new URL("http://" + authority + path + (StringUtil.isEmpty(query) ? "" : "?" + query));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any non-null params, even an empty string, makes this a POST, because setDoOutput
            // switches HttpURLConnection from GET to POST.
            if (params != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For statuses of 400 and above the body comes from getErrorStream, which can be null;
            // that is why the check below is needed.
            try (InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.transferTo(body);
                }
            }
            // Only HTTP 200 maps to code 0. Other success statuses, such as 204, keep their
            // number, so callers treat them as failures.
            return new UrlResponse(status == HttpURLConnection.HTTP_OK ? 0 : status, body.toString("UTF-8"));
        } catch (Exception e) {
            Logger.error("OpenAPI", "request " + authority + path + " failed", e);
            // Timeouts, refused connections and bad URLs all end here as ErrorCodes.NETWORK with
            // an empty body.
            return new UrlResponse(ErrorCodes.NETWORK, "");
        }
    }

    /** POSTs params to the OpenAPI server; its JSON answer, or a network error in the same form. */
    static JSONObject call(Context context, String path, Map<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Null values are skipped, keys are sent as they are, and values are URL-encoded
                // as UTF-8. For example, {account="a b", password=null} becomes "account=a+b".
                if (param.getValue() != null) {
                    form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            UrlResponse response = request(context, ServerTable.entries[0][2], path, null, form.toString());
            // A non-zero code falls through to the network error below; so does a body that is not
            // valid JSON, by way of the catch.
            if (response.getCode() == 0) {
                return new JSONObject(response.getBody());
            }
        } catch (Exception e) {
            Logger.error("OpenAPI", "bad answer from " + path, e);
        }
        try {
            // The fallback has the same shape as a server answer, so callers read code and message
            // the same way in both cases.
            return new JSONObject().put("code", ErrorCodes.NETWORK).put("message", ErrorCodes.messages.get(ErrorCodes.NETWORK));
        } catch (Exception e) {
            // put declares the checked JSONException, so it is wrapped here as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
