/*
 * Posts a transaction to AppConfig.transEntryUrl as form fields: cmdId, the params map serialized
 * to JSON as reqData, and the session token. request and sendRequest both lead to the same post.
 * The delegate gets gainDataStart before sending, then either gainDataSuccess with the reply text
 * or gainDataFailed with one fixed message.
 */
package com.ixsalia.http;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.Application;
import com.ixsalia.utils.JsonUtils;

import org.apache.http.Header;

import java.util.Map;

/**
 * Sends a transaction with its business fields as JSON (reqData) to AppConfig.transEntryUrl, the
 * same form post as BaseActivity.sendAsyncHttpRequestPayUrl, and reports the reply text to the
 * delegate.
 */
public class HttpHelper {

    private static final String errorMessage = "网络或系统异常";

    private static HttpHelper instance;

    private HttpHelper() {
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void request(String cmdId, Map<String, ?> params, DataCallback delegate, HttpHelperTag tag) {
        post(cmdId, params, delegate, tag);
    }

    public void sendRequest(String cmdId, Map<String, ?> params, DataCallback delegate, HttpHelperTag tag) {
        post(cmdId, params, delegate, tag);
    }

    private void post(String cmdId, Map<String, ?> params, final DataCallback delegate,
                      final HttpHelperTag tag) {
        // Called on the caller's thread before the request is queued.
        delegate.gainDataStart(tag);
        String reqData = JsonUtils.toJson(params);
        RequestParams requestParams = new RequestParams();
        requestParams.put("cmdId", cmdId);
        requestParams.put("reqData", reqData);
        String token = UserSession.getInstance().getToken();
        // An absent token is still sent, as an empty field.
        requestParams.put("token", TextUtils.isEmpty(token) ? "" : token);
        // A new client with a 20000 ms timeout is made for every request, so no client settings
        // carry over between calls.
        AppManager.getInstance().getHttpClient(20000).post(Application.getInstance(),
                AppConfig.transEntryUrl, requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        // A 200 reply with an empty body counts as a failure, reported with the
                        // same message as a network error.
                        if (statusCode == 200 && !TextUtils.isEmpty(response)) {
                            delegate.gainDataSuccess(tag, response);
                        } else {
                            delegate.gainDataFailed(tag, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                        // The status code and error are dropped; the delegate only sees the fixed
                        // message.
                        delegate.gainDataFailed(tag, errorMessage);
                    }
                });
    }
}
