/*
 * Shared base of the service requests: subclasses fill params and headers, then either call
 * execute on their own thread or call send, which runs execute on a new thread and hands the code,
 * message and data to a Callback. execute posts the params as a UTF-8 form and reads the body as a
 * JSON object; it turns each transport, HTTP or parse failure into a JSON object that holds only a
 * code. errorText maps codes to localized strings for the login and register flows.
 */
package com.syvimex.network;

import android.os.Handler;
import android.os.Looper;

import com.syvimex.R;
import com.syvimex.engine.controller.GameController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台服务请求的基类.
 * Posts a form to the platform's service, which answers {"code":0,"message":"","data":{...}};
 * code 0 is success. Local failures get their own codes (see below).
 */
public abstract class PlatformRequest
{
    static final String BASE_URL = "http://platform.syvimex.example/";

    static final int SUCCESS = 0;
    /** The answer could not be read. */
    static final int BAD_ANSWER = 1;
    /** The service answered an HTTP error. */
    static final int SERVER_ERROR = 2;
    /**
     * NOT_AVAILABLE and TIMED_OUT are produced here, for I/O failures and socket timeouts;
     * PASSWORD_INCORRECT and USERNAME_EXISTS are never set locally and can only arrive in the
     * service's answer.
     */
    static final int NOT_AVAILABLE = -2;
    static final int PASSWORD_INCORRECT = -3;
    static final int USERNAME_EXISTS = -4;
    static final int TIMED_OUT = -10;

    /** Receives the service's answer. */
    public interface Callback
    {
        void onResult(int code, String message, JSONObject data);
    }

    /**
     * A LinkedHashMap keeps the form fields in the order subclasses put them.
     */
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected final Map<String, String> headers = new HashMap<String, String>();
    private final String path;

    protected PlatformRequest(String path)
    {
        this.path = path;
    }

    /** Sends on a new thread; the callback runs on the main thread if mainThread is set. */
    final void send(final Callback callback, final boolean mainThread)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                final JSONObject answer = execute();
                Runnable deliver = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A missing code becomes BAD_ANSWER. A failure answer has no message or
                        // data, so message arrives as an empty string and data as null.
                        callback.onResult(answer.optInt("code", BAD_ANSWER), answer.optString("message"),
                                answer.optJSONObject("data"));
                    }
                };
                if (mainThread)
                {
                    // Posts to the main looper so the callback can touch views; otherwise the
                    // callback runs on this worker thread.
                    new Handler(Looper.getMainLooper()).post(deliver);
                }
                else
                {
                    deliver.run();
                }
            }
        }.start();
    }

    /** Sends on the calling thread. */
    protected final JSONObject execute()
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            // Both connecting and reading give up after 15 seconds, which surfaces as TIMED_OUT.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet())
            {
                // Keys and values are URL-encoded and joined with '&', and a null value is sent as
                // empty; for example, app_id 7 and username "a b" give app_id=7&username=a+b.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is reported as SERVER_ERROR without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return failure(SERVER_ERROR);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
            {
                body.write(buffer, 0, n);
            }
            in.close();
            // An empty or non-object body throws JSONException and becomes BAD_ANSWER.
            return new JSONObject(body.toString("UTF-8"));
        }
        catch (SocketTimeoutException e)
        {
            // SocketTimeoutException is a subclass of IOException, so this catch must stay above
            // the IOException one for timeouts to keep their own code.
            return failure(TIMED_OUT);
        }
        catch (IOException e)
        {
            return failure(NOT_AVAILABLE);
        }
        catch (JSONException e)
        {
            return failure(BAD_ANSWER);
        }
    }

    private static JSONObject failure(int code)
    {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", code);
        return new JSONObject(answer);
    }

    /** The text shown for a failed login or register. */
    static String errorText(int code)
    {
        int text;
        // Codes without their own text, such as BAD_ANSWER, SERVER_ERROR or any positive service
        // code, fall to the unknown-error string.
        switch (code)
        {
            case PASSWORD_INCORRECT:
                text = R.string.syvimex_network_login_password_incorrect;
                break;
            case USERNAME_EXISTS:
                text = R.string.syvimex_network_register_username_exists;
                break;
            case TIMED_OUT:
                text = R.string.syvimex_network_timed_out;
                break;
            case NOT_AVAILABLE:
                text = R.string.syvimex_network_not_available;
                break;
            default:
                text = R.string.syvimex_network_unknown_error;
                break;
        }
        return GameController.getInstance().getContext().getString(text);
    }
}
