/*
 * Binary-mode response handler that ResponseHandlerFactory builds when AppConfig.configFlag is 1.
 * It reports a failed request by posting a message to responseHandler, and that message is
 * delivered on the Handler's own thread.
 */
package com.ixsalia.net.response;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.ixsalia.config.ExchangeListener;

import org.apache.http.Header;

/**
 * 二进制类型获取返回
 * 
 */
public class BinaryResponseHandler extends BinaryHttpResponseHandler
{
    private static String tag = "HttpResponseBinary";
    
    private Handler successHandler;
    
    private Handler responseHandler;
    
    private ExchangeListener callback;
    
    /**
     * The argument order is responseHandler, then successHandler, then callback, as in
     * StringResponseHandler; swapping the two Handlers would send failures to the wrong one.
     */
    public BinaryResponseHandler(Handler responseHandler,Handler successHandler, ExchangeListener callback)
    {
        this.successHandler = successHandler;
        this.responseHandler = responseHandler;
        this.callback = callback;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response)
    {
    }
    
    /**
     * Failure path: posts what 0 with the same message as the string handler.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error)
    {
        // obtainMessage takes a pooled Message that is already targeted at responseHandler.
        Message message = responseHandler.obtainMessage();
        message.what = 0;
        message.obj = "网络或系统异常";
        responseHandler.sendMessage(message);
    }
    
}
