/*
 * Fetches images from URLs on worker threads and caches them by URL behind soft references.
 * loadDrawable returns a live cached drawable directly. Otherwise it starts a new thread that runs
 * loadImageFromUrl, caches the result and posts it through a Handler, which calls ImageCallback on
 * the requesting thread.
 */
package com.ixsalia.bean;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class AsyncImageLoader
{
    /**
     * Written from worker threads in loadDrawable; every access holds its lock.
     */
    HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    /**
     * Reads the URL's content as a stream and decodes it; a malformed URL or an I/O error is
     * printed, and the stream is still null when decoding is attempted.
     */
    public static Drawable loadImageFromUrl(String url)
    {
        URL address;
        InputStream stream = null;
        try
        {
            address = new URL(url);
            stream = (InputStream)address.getContent();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return Drawable.createFromStream(stream, "src");
    }

    /**
     * Returns the cached drawable, or null when a fetch was started; in that case the image
     * arrives only through callback.
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback)
    {
        synchronized (imageCache)
        {
        if (imageCache.containsKey(imageUrl))
        {
            SoftReference<Drawable> softReference = imageCache.get(imageUrl);
            Drawable drawable = softReference.get();
            // The garbage collector may clear a soft reference, so a key that is present can still
            // give null and fall through to a reload.
            if (drawable != null)
            {
                return drawable;
            }
        }
        }
        // Created on the calling thread, so it needs that thread's Looper, and imageLoaded runs
        // there.
        final Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message message)
            {
                callback.imageLoaded((Drawable)message.obj, imageUrl);
            }
        };
        new Thread()
        {

            @Override
            public void run()
            {
                Drawable drawable = loadImageFromUrl(imageUrl);
                synchronized (imageCache)
                {
                    // The drawable is cached before the message is sent, so a loadDrawable call
                    // made from inside imageLoaded finds the entry.
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                }
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        }.start();
        return null;
    }

    public static interface ImageCallback
    {
        public void imageLoaded(Drawable imageDrawable, String imageUrl);
    }
}
