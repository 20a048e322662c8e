// Stand-in: android-async-http's AsyncHttpResponseHandler, the members the app calls. Carries the app's request
// code and hands the client's result on to the main looper.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {
    private int requestCode;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Called by the client on its background thread: success is HTTP 2xx; any other status, or an IO
     * error (status 0), is a failure with the given Throwable.
     */
    void sendResult(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        // This always uses the main looper; the real handler uses its creating thread's looper.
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

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
