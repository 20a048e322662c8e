// Stand-in: android-async-http's TextHttpResponseHandler, the members the app calls; decodes the body as UTF-8.
package com.loopj.android.http;

import org.apache.http.Header;

import java.nio.charset.Charset;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        onSuccess(statusCode, headers, decode(body));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        onFailure(statusCode, headers, decode(body), error);
    }

    /**
     * Always UTF-8, where the library decodes with the charset given to its constructor, UTF-8 by
     * default.
     */
    private static String decode(byte[] body) {
        return body == null ? null : new String(body, Charset.forName("UTF-8"));
    }
}
