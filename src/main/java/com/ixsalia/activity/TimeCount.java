/*
 * Counts down for a given total and interval, keeping the activity's new-number send view
 * unclickable while showing the seconds left, then makes it clickable with a resend label.
 */
package com.ixsalia.activity;

import android.os.CountDownTimer;

//定义一个倒计时的类
class TimeCount extends CountDownTimer {
    final ChangeCellPhoneActivity activity;

    public TimeCount(ChangeCellPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔

        this.activity = activity;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        activity.changeCellPhoneTextViewSendNew.setText("重发验证码");
        activity.changeCellPhoneTextViewSendNew.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        activity.changeCellPhoneTextViewSendNew.setClickable(false);
        // Division truncates, so 59999 ms left shows 59.
        activity.changeCellPhoneTextViewSendNew.setText(millisUntilFinished/1000 + "秒后重发");
    }
}
