// Adapter: the obfuscated android-async-http TextHttpResponseHandler name the app code uses; a small
// replacement that decodes the body as UTF-8.
package com.a.a.a;

import org.apache.http.Header;

import java.nio.charset.Charset;

public abstract class z extends f {

    /** onSuccess */
    public abstract void a(int statusCode, Header[] headers, String responseString);

    /** onFailure */
    public abstract void a(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    void onSuccess(int statusCode, Header[] headers, byte[] body) {
        a(statusCode, headers, decode(body));
    }

    @Override
    void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, headers, decode(body), error);
    }

    private static String decode(byte[] body) {
        return body == null ? null : new String(body, Charset.forName("UTF-8"));
    }
}
