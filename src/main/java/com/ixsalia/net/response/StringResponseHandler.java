/*
 * Turns text HTTP responses into either a parsed map for ExchangeListener or an error message on
 * responseHandler. A 200 reply that JsonUtils.parse turns into a map reaches callback.onExchange
 * together with the request code. Any other status, a null body, an unparsable body or a failed
 * request posts what 0 with errorMessage.
 */
package com.ixsalia.net.response;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.ixsalia.config.ExchangeListener;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.AppManager;

import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 字符类型获取返回
 * 
 */
public class StringResponseHandler extends TextHttpResponseHandler
{
    private static String tag = "HttpResponseString";
    
    private Handler successHandler;
    
    private Handler responseHandler;
    
    private ExchangeListener callback;

    /**
     * The same text serves every error path in this class, so all failures look the same to the
     * receiver.
     */
    private final String errorMessage = "网络或系统异常";
    
    public StringResponseHandler(Handler responseHandler,Handler successHandler, ExchangeListener callback)
    {
        this.successHandler = successHandler;
        this.responseHandler = responseHandler;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response)
    {
        int netNumber = getRequestCode();

        AppManager.getInstance().debugPrint(
            "onSuccess>>>>>>>>>>>>>:statusCode:" + statusCode + ";response:" + response + ";netNumber:" + netNumber);
        // Only status 200 with a body goes on. For example, a 201 reply, though a success status,
        // ends in the error message.
        if (statusCode == 200 && response != null)
        {
            HashMap<String, String> resp = JsonUtils.parse(response);
            // A null result from JsonUtils.parse is treated like a bad reply.
            if (resp != null)
            {
                if(resp.containsKey("transStat")){
                    String transStat = resp.get("transStat");
                    // A transStat of "T" calls redirectToLogin with respMsg, but the code does not
                    // return, so onExchange still receives the same map afterwards.
                    if("T".equals(transStat)){
                        String respMsg = resp.get("respMsg");
                        AppManager.getInstance().redirectToLogin(respMsg);
                    }
                }
                callback.onExchange(resp, netNumber);

            }
            else
            {
                Message message = responseHandler.obtainMessage();
                message.what = 0;
                message.obj = errorMessage;
                responseHandler.sendMessage(message);
            }
        }
        else
        {
            Message message = responseHandler.obtainMessage();
            message.what = 0;
            message.obj = errorMessage;
            responseHandler.sendMessage(message);
        }
    }
    
    @SuppressLint("DefaultLocale")
    @Override
    public void onFailure(int statusCode, Header[] headers, String error, Throwable exception)
    {
        AppManager.getInstance().debugPrint(
            "onFailure>>>>>>>>>>>>>>>>statusCode:" + statusCode + "responseString:" + error + ";throwable:"+exception);
        Message message = responseHandler.obtainMessage();
        // Every branch sets what 0 and errorMessage, so the outcome does not depend on whether the
        // exception text mentions timeout or error.
        if (exception.toString().toLowerCase(Locale.getDefault()).contains("timeout"))
        {
            message.what = 0;
            message.obj = errorMessage;
        }
        else if (exception.toString().toLowerCase(Locale.getDefault()).contains("error"))
        {
            message.what = 0;
            message.obj = errorMessage;
        }
        else
        {
            message.what = 0;
            message.obj = errorMessage;
        }
        responseHandler.sendMessage(message);
    }
    
}
