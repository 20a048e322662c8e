/*
 * Main-thread handler that turns reply messages into UI feedback on a BaseFragment. A what 0
 * message closes the spinner, runs the target's onSuccess and toasts msg.obj. A what 1 message
 * closes the spinner and shows msg.obj in an alert with result code 1. Any other code is ignored.
 */
package com.ixsalia.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class MessageHandler extends Handler {
    /**
     * Weak reference to the target; once it is collected, every message is dropped before the
     * switch.
     */
    private WeakReference<BaseFragment> fragmentRef;
    /**
     * Strong reference used for the spinner, toasts and alerts; BaseFragment passes itself as both
     * owner and target.
     */
    final BaseFragment fragment;

    public MessageHandler(BaseFragment owner,
                          BaseFragment target) {
        super();
        fragment = owner;
        fragmentRef = new WeakReference<BaseFragment>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseFragment target = fragmentRef.get();
        if (target == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                fragment.hideProgress();
                target.onSuccess();
                fragment.showToast(fragment.appContext, msg.obj + "",
                        2000);
                break;
            case 1:
                fragment.hideProgress();
                if (msg.obj.toString() != null) {
                    fragment.showAlertDialog(fragment.appContext,
                            msg.obj.toString(), "", 1, "");
                }
                break;
            default:
                break;
        }
    }
}
