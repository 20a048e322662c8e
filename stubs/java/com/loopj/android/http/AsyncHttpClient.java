// Stand-in: android-async-http's AsyncHttpClient, the members the app calls; a small working replacement on
// HttpURLConnection (the app's handlers carry a request code, which the real library has no place for). Each
// request runs on its own background thread; the handler gets the result on the main looper, with no headers
// (the app reads none).
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class AsyncHttpClient {
    private int timeoutMillis = 10000;

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** The params form-encoded (UTF-8) in the body. */
    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        execute("POST", url, params.encode(), responseHandler);
    }

    /** The params in the query string. */
    public void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Null params throws here, unlike the library, which then sends the URL unchanged.
        String query = params.encode();
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        execute("GET", url, null, responseHandler);
    }

    private void execute(final String method, final String url, final String body,
            final AsyncHttpResponseHandler responseHandler) {
        // Each request gets a new thread, where the library runs requests on a thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeoutMillis);
                    connection.setReadTimeout(timeoutMillis);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        byte[] bytes = body.getBytes(Charset.forName("UTF-8"));
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        connection.setFixedLengthStreamingMode(bytes.length);
                        OutputStream out = connection.getOutputStream();
                        try {
                            out.write(bytes);
                        } finally {
                            out.close();
                        }
                    }
                    int statusCode = connection.getResponseCode();
                    boolean ok = statusCode >= 200 && statusCode < 300;
                    byte[] responseBody = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
                    // The handler always gets an empty header array, unlike the library, which
                    // passes the response headers.
                    responseHandler.sendResult(statusCode, new Header[0], responseBody,
                            ok ? null : new IOException("HTTP " + statusCode + " " + connection.getResponseMessage()));
                } catch (IOException e) {
                    responseHandler.sendResult(0, new Header[0], null, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
