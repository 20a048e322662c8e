// Adapter: the obfuscated android-async-http AsyncHttpResponseHandler name the app code uses; a small
// replacement. Carries the app's request code and hands the client's result on to the main looper.
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

public abstract class f {
    private int requestCode;

    /** Sets the app's request code. */
    public void a(int requestCode) {
        this.requestCode = requestCode;
    }

    /** The app's request code. */
    public int a() {
        return requestCode;
    }

    /**
     * Called by the client on its background thread: success is HTTP 2xx; any other status, or an IO
     * error (status 0), is a failure with the given Throwable.
     */
    void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null && statusCode >= 200 && statusCode < 300) {
                    onSuccess(statusCode, headers, body);
                } else {
                    onFailure(statusCode, headers, body, error);
                }
            }
        });
    }

    abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
