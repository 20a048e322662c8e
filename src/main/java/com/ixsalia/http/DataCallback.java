package com.ixsalia.http;

/**
 * Progress and result of an HttpHelper request.
 */
public interface DataCallback {

    void gainDataStart(HttpHelperTag tag);

    /** result is the reply text. */
    void gainDataSuccess(HttpHelperTag tag, Object result);

    void gainDataFailed(HttpHelperTag tag, String msg);

    void validateFailed(HttpHelperTag tag, String msg);
}
