/*
 * Lazily created singleton that chooses the response handler from AppConfig.configFlag: 1 gives
 * BinaryResponseHandler, 0 gives StringResponseHandler, and any other value gives null, which
 * callers must handle.
 */
package com.ixsalia.net.response;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixsalia.config.AppConfig;
import com.ixsalia.config.ExchangeListener;

/**
 * 响应工厂
 * 
 */
public class ResponseHandlerFactory
{
    public static ResponseHandlerFactory instance;
    
    private ResponseHandlerFactory()
    {
    }
    
    public static ResponseHandlerFactory getInstance()
    {
        if (instance == null)
        {
            instance = new ResponseHandlerFactory();
        }
        return instance;
    }
    /**
     * The flag is read on every call, so a change affects only handlers created afterwards;
     * handlers made earlier keep their type.
     */
    public AsyncHttpResponseHandler createHandler(Handler responseHandler,Handler successHandler, ExchangeListener callback)
    {
        if (AppConfig.configFlag == 1)
        {
            return new BinaryResponseHandler(responseHandler,successHandler, callback);
        }
        else if (AppConfig.configFlag == 0)
        {
            return new StringResponseHandler(responseHandler,successHandler, callback);
        }
        else
        {
            return null;
        }
    }
}
