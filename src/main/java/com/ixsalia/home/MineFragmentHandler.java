/*
 * Handler bound to a MineFragment whose handleMessage has only a default branch, so it ignores
 * every message it receives.
 */
package com.ixsalia.home;

import android.os.Handler;
import android.os.Message;

class MineFragmentHandler extends Handler {

    final MineFragment fragment;

    MineFragmentHandler(MineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }

    }
}
