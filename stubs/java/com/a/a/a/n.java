// Adapter: the obfuscated android-async-http BinaryHttpResponseHandler name the app code uses; a small
// replacement that hands on the body bytes.
package com.a.a.a;

import org.apache.http.Header;

public abstract class n extends f {

    /** onSuccess */
    public abstract void a(int statusCode, Header[] headers, byte[] binaryData);

    /** onFailure */
    public abstract void a(int statusCode, Header[] headers, byte[] binaryData, Throwable error);

    @Override
    void onSuccess(int statusCode, Header[] headers, byte[] body) {
        a(statusCode, headers, body);
    }

    @Override
    void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        a(statusCode, headers, body, error);
    }
}
