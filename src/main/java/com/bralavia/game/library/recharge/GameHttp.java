/*
 * Static HTTP helpers for the game hub: endpoint URLs built from one base and service path, a GET
 * that appends URL-encoded query parameters, and a form-encoded POST. Both requests use a fresh
 * client per call, shut it down afterwards, and return the response body only for status 200,
 * otherwise null, including when an I/O or protocol error is caught. Also starts the online-time
 * report.
 */
package com.bralavia.game.library.recharge;

import android.content.Context;

import com.bralavia.game.library.model.GameUserSession;
import com.bralavia.game.library.state.GameState;
import com.bralavia.game.library.util.DeviceUtil;
import com.jaltelio.qdloginsdk.net.HttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GameHttp {
    /**
     * Every endpoint constant below is baseUrl plus servicePath plus a method name.
     */
    public static final String baseUrl = "http://shouyousdk.game.jaltelio.com/";
    public static final String servicePath = "/HubService.asmx/";
    public static final String loginSuccessUrl = baseUrl + servicePath + "LoginSuccess";
    public static final String gameCheckLoginUrl = baseUrl + servicePath + "GameCheckLogin";
    public static final String rechargeOrderCodeUrl = baseUrl + servicePath
            + "GetRechargeOrderCode";
    public static final String rechargeModeUrl = baseUrl + servicePath
            + "GetRechargeMode";
    public static final String onlineTimeLogUrl = baseUrl + servicePath
            + "InsertUserGameOnlineTimeLog";

    /**
     * Builds the URL by hand: the first parameter is joined with '?', later ones with '&', and
     * only values are URL-encoded, e.g. (a, "x y"), (b, "1") gives url?a=x+y&b=1. The body is read
     * in the return expression, before the finally block shuts the connection manager down.
     */
    public static String httpGet(String url, QueryParam... params) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    url += "?";
                } else {
                    url += "&";
                }
                url += params[i].toQueryString();
            }
            DeviceUtil.log("url:" + url);
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Starts a report only for a logged-in session with a nonzero login time; the report runs on
     * its own thread because the post blocks.
     */
    public static void reportOnlineTime(Context context) {
        if (GameUserSession.getInstance().isLoggedIn()) {
            if (GameState.loginTime != 0) {
                new Thread(new OnlineTimeReporter()).start();
            }
        }
    }

    /**
     * Sends params as an application/x-www-form-urlencoded UTF-8 body, reading the raw name and
     * value fields since the entity does the encoding; status and error handling match httpGet.
     */
    public static String httpPost(String url, QueryParam... params) {
        // the SDK's client, which also reaches the hub's https GameCheckLogin
        HttpClient client = HttpUtil.createHttpClient(null);
        try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (QueryParam param : params) {
                nvps.add(new BasicNameValuePair(param.name, param.value));
            }
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(formEntity);
            HttpResponse httpResponse = client.execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(httpResponse.getEntity());
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        return null;
    }
}
