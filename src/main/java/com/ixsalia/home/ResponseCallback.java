/*
 * DataCallback that feeds request outcomes back into a BaseFragment. Failures and validation
 * errors close the spinner and show the message in an alert with code 23. A non-null success is
 * parsed into responseData, and its delivery is posted to the UI thread through ResultRunnable. A
 * null result goes to onDataEmpty.
 */
package com.ixsalia.home;

import com.ixsalia.http.DataCallback;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.JsonUtils;

import java.util.Map;

class ResponseCallback implements DataCallback {
    final BaseFragment fragment;

    ResponseCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void gainDataFailed(HttpHelperTag httptag, String msg) {
        fragment.hideProgress();
        fragment.showAlertDialog(fragment.getActivity(), msg, "",
                23, "");
    }

    @Override
    public void gainDataStart(HttpHelperTag httptag) {
    }

    @Override
    public void gainDataSuccess(HttpHelperTag httptag, final Object result) {
        fragment.hideProgress();
        if (result != null) {
            // The map is stored before the runnable is posted, so ResultRunnable can read
            // transStat from it when it runs.
            fragment.responseData = (Map<String, Object>) JsonUtils.fromJson(
                    result.toString(), Map.class);
            fragment.getActivity().runOnUiThread(
                    new ResultRunnable(this, httptag, result));
            return;
        } else {
            fragment.onDataEmpty();
            return;
        }
    }

    @Override
    public void validateFailed(HttpHelperTag httptag, String msg) {
        fragment.hideProgress();
        fragment.showAlertDialog(fragment.getActivity(), msg, "",
                23, "");
    }
}
