// Stand-in: android-async-http's BinaryHttpResponseHandler: the body bytes go to onSuccess or onFailure.
package com.loopj.android.http;

/**
 * Unlike the library, this stub never checks the response Content-Type.
 */
public abstract class BinaryHttpResponseHandler extends AsyncHttpResponseHandler {
}
