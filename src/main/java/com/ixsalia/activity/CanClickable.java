/*
 * Runs a background countdown that locks the activity's send-code view: onPreExecute disables it,
 * the seconds left go to activity.msgSend, and onPostExecute re-enables it with a resend label.
 */
package com.ixsalia.activity;

import android.os.AsyncTask;

class CanClickable extends AsyncTask<Void, Integer, Void> {
    final ChangeCellPhoneActivity activity;

    CanClickable(ChangeCellPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int i = 60;
        // Publishes 60, 59, down to 1, pausing one second after each; an interrupt ends the loop
        // early, and onPostExecute still makes the view clickable again.
        while (i > 0) {
            publishProgress(i--);
            try {
                Thread.sleep(1000);// 线程暂停1000ms
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.changeCellPhoneTextViewSend.setClickable(true);
        activity.changeCellPhoneTextViewSend.setText("重发验证码");
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        activity.changeCellPhoneTextViewSend.setClickable(false);
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        String msgString = values[0] + "秒后重发";
        activity.msgSend(1, msgString);
        super.onProgressUpdate(values);
    }

}
