/*
 * Sends a URL-encoded form as a POST body or a GET query on a new background thread. The body
 * comes back to a callback on the main looper. request starts the thread; send builds the form,
 * applies the override from the share.server system property and makes the HttpURLConnection call.
 * Exactly one of onSuccess and onFailure is posted for each request.
 */
package com.sh.sdk.shareinstall.business.net.http.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单请求：在子线程发送，在主线程回调
 */
public final class HttpClient {
    /**
     * 系统属性：设置时（如 http://127.0.0.1:8765）替换请求地址的协议和主机
     */
    public static final String SERVER_PROPERTY = "share.server";

    /**
     * @param post true 时以 POST 发送表单，false 时以 GET 查询串发送
     */
    public static void request(final String url, final Map<String, String> params,
                               final HttpCallback callback, final boolean post) {
        // Looper.getMainLooper works from any thread, so request may also be called off the main
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = send(url, params, post);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String send(String url, Map<String, String> params, boolean post) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty string, so the field still appears as key=.
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            url = server + new URL(url).getFile();
        }
        // For GET the form becomes the query string; an empty form still appends "?".
        HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
        // Ten-second limits on connecting and on each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 counts as a failure, including other 2xx codes.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }
}
