/*
 * Runnable posted to the UI thread that delivers one result to the fragment. It calls
 * onDataReceived when the parsed map exists and its transStat differs from the compared literal,
 * and onDataEmpty otherwise.
 */
package com.ixsalia.home;

import com.ixsalia.http.HttpHelperTag;

class ResultRunnable implements Runnable {
    final ResponseCallback callback;
    final HttpHelperTag request;
    /**
     * The raw result, passed on to onDataReceived without parsing.
     */
    final Object data;

    ResultRunnable(ResponseCallback callback, HttpHelperTag httptag,
                   Object obj) {
        this.callback = callback;
        request = httptag;
        data = obj;
    }

    @Override
    public void run() {
        if (callback.fragment.responseData != null
                && (callback.fragment.responseData == null || !""
                .equals(callback.fragment.responseData.get("transStat")))) {
            callback.fragment.onDataReceived(request, data);
            return;
        } else {
            callback.fragment.onDataEmpty();
            return;
        }
    }
}
