/*
 * Base fragment that gives subclasses shared helpers for requests, dialogs, toasts and progress
 * spinners. sendRequest posts cmdId, reqData and token through a shared async client, and a
 * response handler built from this fragment's lazily created MessageHandler and the caller's
 * handler carries the reply back. Subclasses receive parsed replies in onExchange, keyed by the
 * request code they passed. Alert and confirm dialogs store their result code in a shared field.
 * The click listeners hand that code to callback, which onCreate points at this fragment, so
 * subclass overrides of dialogOK and dialogCancel decide what each code does.
 */
package com.ixsalia.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixsalia.config.ExchangeListener;
import com.ixsalia.config.NetworkUtils;
import com.ixsalia.dialog.DialogCallback;
import com.ixsalia.http.DataCallback;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.net.response.ResponseHandlerFactory;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment implements ExchangeListener,
        DialogCallback
{
    /**
     * Result code of the dialog shown most recently; the click listeners read it when pressed, so
     * opening a second dialog overwrites the first dialog's code.
     */
    int resultCode;
    /**
     * Receiver of dialog button presses; onCreate sets it to this fragment, so it is null for any
     * dialog shown before onCreate.
     */
    DialogCallback callback;
    /**
     * Application context captured in onActivityCreated; MessageHandler shows its toasts and
     * alerts with it after a reply.
     */
    Context appContext;

    /**
     * Map parsed from the last non-null success by ResponseCallback; ResultRunnable reads
     * transStat from it.
     */
    protected Map<String, Object> responseData;
    private MessageHandler handler;
    protected final int REAL_NAME_DIALOG = 13;
    protected final int TRADE_PASSWORD_DIALOG = 14;
    protected final int ADD_BANK_CARD_DIALOG = 11111;
    /**
     * Reports request failures, validation errors and results back to this fragment.
     */
    public DataCallback dataCallback = new ResponseCallback(this);
    private AlertDialog confirmDialog;
    private Toast toast;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;

    /**
     * Created on first use, so every request from this fragment shares one handler; the fragment
     * is passed both as strong owner and as weak target.
     */
    private MessageHandler getHandler() {
        if (handler == null) {
            handler = new MessageHandler(this, this);
        }
        return handler;
    }

    protected void onSuccess() {

    }

    /**
     * Does nothing when no spinner was ever shown; the dismissed dialog stays referenced until
     * showProgress replaces it.
     */
    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads versionName from the package manager; any exception, including one from a null
     * activity when detached, is printed and the initial value is returned.
     */
    public String getAppVersion() {
        String versionName = "";
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Called when a reply carries no usable data: shows an alert with result code 23, then closes
     * the spinner.
     */
    public void onDataEmpty() {
        showAlertDialog(getActivity(), "", "", 23, "");
        hideProgress();
    }

    /**
     * Default does nothing; subclasses override it and switch on the request code they passed to
     * sendRequest.
     */
    @Override
    public void onExchange(HashMap<String, String> responseMsg,
                           int responseCode) {

    }

    /**
     * Builds a flat JSON object from rows of {key, value}; for example {{"a","1"},{"b",null}}
     * gives {"a":"1","b":""}. Keys are appended as given, and a null or empty array returns null.
     */
    protected String toJson(String[][] params) {
        String json = null;
        if (params == null || params.length == 0) {

        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("{\"");
            for (int i = 0; i < params.length; i++) {
                sb.append(params[i][0]);
                sb.append("\":\"");
                // A null value becomes an empty string, and double quotes are removed rather than
                // escaped so a value cannot close its string early.
                sb.append(params[i][1] == null ? "" : params[i][1].toString()
                        .replaceAll("\"", ""));
                // The last pair closes the object; every other pair is followed by the separator
                // that opens the next key.
                if (i == params.length - 1) {
                    sb.append("\"}");
                } else
                    sb.append("\",\"");
            }
            // Escaping runs over the whole built string, so backslashes in keys are doubled as
            // well as those in values.
            json = escapeJson(sb.toString());
        }
        return json;
    }

    // doubles backslashes and strips ampersands
    private String escapeJson(String res) {
        // The regex "\\\\" matches one backslash and the replacement "\\\\\\\\" writes two, so a\b
        // becomes a\\b.
        return res.replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Reuses one Toast per fragment, updating its text and duration instead of stacking new
     * toasts; a null context or message shows nothing, and durations under 2000 are raised to
     * 2000.
     */
    public void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        if (duration < 2000) {
            duration = 2000;
        }
        if (context != null && msg != null) {
            if (toast == null) {
                toast = Toast.makeText(context, msg, duration);
            } else {
                toast.setText(msg);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }

    /**
     * Shows a single-button alert the user cannot cancel; pressing it reports the given result
     * code through dialogOK. Each call replaces the stored alertDialog, which onResume dismisses.
     */
    public void showAlertDialog(final Context context, String msg,
                                String title, final int resultCode, String btnText) {
        this.resultCode = resultCode;
        alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton(btnText, new ConfirmClickListener(this))
                .setCancelable(false).setTitle(title).setMessage(msg).show();
    }

    /**
     * First dismisses a confirm dialog still on screen, so only one is open; the positive button
     * reports the stored code to dialogOK and the negative button to dialogCancel.
     */
    public void showConfirmDialog(final Context context, String msg,
                                  String title, final int resultCode, String positiveBtntext,
                                  String negativeBtnText, boolean cancelable) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        this.resultCode = resultCode;
        confirmDialog = new AlertDialog.Builder(context)
                .setPositiveButton(positiveBtntext, new OkClickListener(this))
                .setNegativeButton(negativeBtnText, new CancelClickListener(this))
                .setCancelable(cancelable).setTitle(title).setMessage(msg)
                .show();
    }

    /**
     * Default only logs; subclasses override it to use the delivered result.
     */
    public void onDataReceived(HttpHelperTag type, Object result) {
        LogUtil.debug("sucess");
    }

    /**
     * Sends cmdId, reqData and token as form parameters; type is matched ignoring case, and any
     * value other than post or get sends nothing. With no network it closes the spinner and shows
     * a toast instead.
     */
    protected void sendRequest(String cmdId, String url, String reqData,
                               String type, Handler handler, int responseCode, int timeoutMillis,
                               Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            AppManager.getInstance().debugPrint(
                    "sendAsyncHttpRequestPayUrl >>>>>>>params:" + reqData);
            RequestParams params = new RequestParams();
            params.put("cmdId", cmdId);
            params.put("reqData", reqData);
            // A missing session token is still sent, with an empty value, rather than left out.
            if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                params.put("token", UserSession.getInstance().getToken());
            } else {
                params.put("token", "");
            }
            AsyncHttpClient client = AppManager.getInstance()
                    .getHttpClient(timeoutMillis);
            // The factory gets this fragment's MessageHandler, the caller's handler (which may be
            // null) and this fragment as listener; responseCode tags the reply so onExchange can
            // tell requests apart.
            AsyncHttpResponseHandler responseHandler = ResponseHandlerFactory
                    .getInstance().createHandler(getHandler(), handler,
                            this);
            responseHandler.setRequestCode(responseCode);
            if (type.equalsIgnoreCase("post")) {
                client.post(context, url, params, responseHandler);
            } else if (type.equalsIgnoreCase("get")) {
                client.get(context, url, params, responseHandler);
            }
        } else {
            hideProgress();
            showToast(context, "", 2000);
        }
    }

    /**
     * Replaces any open spinner with a new one; isShow only controls whether the user can cancel
     * it.
     */
    protected void showProgress(String msg, boolean isShow) {
        hideProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(isShow);
        progressDialog.setMessage(msg);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Returns the digest as hex, or the input unchanged when the input is null or the algorithm is
     * unavailable.
     */
    protected String md5(String str) {
        if (str != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("");
                messageDigest.update(str.getBytes());
                String md5 = new BigInteger(1, messageDigest.digest())
                        .toString(16);
                // BigInteger.toString drops leading zero digits, so they are put back until the
                // string has 32 characters.
                while (md5.length() < 32)
                    md5 = "0" + md5;
                str = md5;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog listeners route button presses through callback, so subclass overrides of
        // dialogOK and dialogCancel take effect.
        callback = this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved here because MessageHandler needs a context for toasts and alerts after a reply
        // arrives.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment comes back to the foreground, any alert shown earlier is closed.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Both dialog callbacks are empty defaults; subclasses act on the result code.
     */
    @Override
    public void dialogCancel(int resultCode) {

    }

    @Override
    public void dialogOK(int resultCode) {

    }
}
