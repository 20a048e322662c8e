/*
 * Timer task that, on every run, sends an empty message with what 0 to a handler held only weakly,
 * skipping the send once that handler has been collected.
 */
package com.ixsalia.datepicker;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class HandlerTimerTask extends TimerTask {
    private WeakReference<Handler> handlerRef;

    HandlerTimerTask(Handler handler) {
        this.handlerRef = new WeakReference<Handler>(handler);
    }

    @Override
    public void run() {
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
