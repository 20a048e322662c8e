package com.ixsalia.utils;

import android.os.CountDownTimer;

/**
 * The 60 s wait after an SMS code is sent. finished is false while the wait runs, so the
 * verification screen asks before the user leaves; it is true before the first send, after the
 * 60 s and after cancelCountdown(). Start and cancel on the main thread.
 */
public class SmsCountdown {

    /**
     * Static, so the state survives the verification screen being closed and reopened during the
     * 60 s.
     */
    public static boolean finished = true;

    private static CountDownTimer timer;

    public static void startCountdown() {
        // Cancelling first means a resend restarts the full 60 s instead of running two timers.
        cancelCountdown();
        finished = false;
        // 60,000 ms in total with a tick every 1,000 ms. onTick does nothing; only onFinish
        // matters.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                finished = true;
                timer = null;
            }
        };
        timer.start();
    }

    public static void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finished = true;
    }
}
