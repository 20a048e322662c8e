// Stand-in for the BestPay (翼支付) payment SDK (not served anywhere reachable): it never pays. pay() only
// logs that the order stays unpaid and reports nothing back to the app.
package com.bestpay.app;

import android.app.Activity;
import android.util.Log;

public class PaymentTask {

    public PaymentTask(Activity activity) {
    }

    public void pay(String orderInfo) {
        Log.i("PaymentTask", "payment SDK stand-in: no payment made, the order stays unpaid");
    }
}
