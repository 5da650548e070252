/*
 * Stand-in for the Facebook SDK's asynchronous request runner (the SDK itself is not served by any
 * registry). Requests go to the Graph API over HTTPS on their own thread and end in one call of
 * the given listener.
 */
package com.a.a;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class j {
    static final String GRAPH_URL = "https://graph.facebook.com/";
    static final String REST_URL = "https://api.facebook.com/restserver.php";
    private final p session;

    public j(p session) {
        this.session = session;
    }

    /** GETs the Graph path with the parameters and the session's token. */
    public void a(final String graphPath, final Bundle parameters, final d listener) {
        final StringBuilder query = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) append(query, key, parameters.getString(key));
        }
        if (session.b() != null) append(query, "access_token", session.b());
        run(GRAPH_URL + graphPath + "?" + query, listener);
    }

    /** Signs out: clears the sign-in cookies, forgets the token and expires the session. */
    public void a(Context context, d listener) {
        CookieManager.getInstance().removeAllCookies(null);
        StringBuilder query = new StringBuilder();
        append(query, "method", "auth.expireSession");
        append(query, "format", "json");
        if (session.b() != null) append(query, "access_token", session.b());
        session.a((String) null);
        run(REST_URL + "?" + query, listener);
    }

    private static void append(StringBuilder query, String key, String value) {
        try {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(final String url, final d listener) {
        new Thread() {
            @Override
            public void run() {
                String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = (connection.getResponseCode() >= 400)
                            ? connection.getErrorStream() : connection.getInputStream();
                    if (in == null) throw new FileNotFoundException(url);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    in.close();
                    body = out.toString("UTF-8");
                } catch (MalformedURLException e) {
                    listener.a(e);
                    return;
                } catch (FileNotFoundException e) {
                    listener.a(e);
                    return;
                } catch (IOException e) {
                    listener.a(e);
                    return;
                }
                String error = errorOf(body);
                if (error != null) listener.a(new m(error));
                else listener.a(body);
            }
        }.start();
    }

    /** The message of a Graph error answer, or null when the body is no error. */
    private static String errorOf(String body) {
        try {
            JSONObject error = new JSONObject(body).optJSONObject("error");
            return (error == null) ? null : error.optString("message", "error");
        } catch (JSONException e) {
            return null;
        }
    }
}
