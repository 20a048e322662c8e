/*
 * Pays for an order that already exists. It shows the amount from the "transPrice" extra, asks the
 * server which payment methods fit that amount, lets the user pick one, and submits the payment
 * with the order, coupon and meal type from the launching intent. selectedPayway links the row
 * listener, which updates it and the adapter's highlight, to pay(), which reads the chosen
 * method's payTypeId. Both responses come back through onExchange and are told apart by tag; a
 * successful payment opens the success screen and closes this one.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.PaywayAdapter;
import com.ixsalia.bean.PaywayListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 继续支付一个已下的订单：选支付方式后付款
 */
public class PaywaysActivity extends BaseActivity {
    private static final int QUERY_PAYWAY = 1;
    private static final int ORDER_PAY = 2;

    /**
     * Used unchanged in the amount label, the payway query and the payment, including both
     * checksums, so the same string reaches the server in both requests.
     */
    private String transPrice;
    private RecyclerView paywayRecyclerView;
    private PaywayAdapter paywayAdapter;
    private ArrayList<PaywayListBean> payways = new ArrayList<PaywayListBean>();
    /**
     * Starts at 0, so the first method is used if the user never taps a row.
     */
    private int selectedPayway = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payways);
        transPrice = getIntent().getStringExtra("transPrice");
        ((TextView) findViewById(R.id.payways_amount)).setText("应付金额：￥" + transPrice);
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        paywayRecyclerView = (RecyclerView) findViewById(R.id.payways_list);
        paywayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        paywayAdapter = new PaywayAdapter(this, payways, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The adapter gets the same index so it can draw the selection, and
                // notifyDataSetChanged redraws every row so the previous highlight clears.
                selectedPayway = paywayRecyclerView.getChildAdapterPosition(view);
                paywayAdapter.setSelectedIndex(selectedPayway);
                paywayAdapter.notifyDataSetChanged();
            }
        }, transPrice);
        paywayRecyclerView.setAdapter(paywayAdapter);
        findViewById(R.id.payways_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        queryPayways();
    }

    private void queryPayways() {
        String userId = UserSession.getInstance().getUserId();
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "userId", userId },
                { "transPrice", transPrice },
                { "chkValue", md5(AppConfig.merchantId + userId + transPrice + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("加载中，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryPaywayList", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, QUERY_PAYWAY, 20000);
    }

    private void pay() {
        // Guards payways.get below: before the query returns, or when it returns no methods, there
        // is nothing to select.
        if (payways.size() == 0) {
            showToast(this, "暂无可用的支付方式", 1);
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        String orderId = getIntent().getStringExtra("orderId");
        String couponId = getIntent().getStringExtra("couponId");
        String mealType = getIntent().getStringExtra("mealType");
        String payTypeId = payways.get(selectedPayway).getPayTypeId();
        // chkValue is built from merId, userId, orderId, couponId, transPrice, mealType and
        // payTypeId in that order, followed by the key; a null extra is concatenated as the text
        // "null".
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "userId", userId },
                { "orderId", orderId },
                { "couponId", couponId },
                { "transPrice", transPrice },
                { "mealType", mealType },
                { "payTypeId", payTypeId },
                { "chkValue", md5(AppConfig.merchantId + userId + orderId + couponId + transPrice + mealType + payTypeId + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("正在支付，请稍候", false);
        sendAsyncHttpRequestPayUrl("orderPay", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, ORDER_PAY, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // Any non-success, including a missing transStat, shows respMsg for either tag; after a
        // failed payment the user stays on this screen and can choose again.
        if (!map.containsKey("transStat") || !"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg") + "", "提示", 0, "确定");
        } else if (tag == QUERY_PAYWAY) {
            // Refilled in place because the adapter holds this list; an empty paywayList leaves no
            // methods, and pay() then refuses to submit.
            payways.clear();
            String paywayList = map.get("paywayList");
            if (!TextUtils.isEmpty(paywayList)) {
                List<PaywayListBean> list = new Gson().fromJson(paywayList, new TypeToken<List<PaywayListBean>>() {
                }.getType());
                payways.addAll(list);
            }
            paywayAdapter.notifyDataSetChanged();
        } else if (tag == ORDER_PAY) {
            Intent intent = new Intent(this, PaySuccess.class);
            // PaySuccess receives issuccess set to true and the server's respMsg; finish() removes
            // this screen, so going back from PaySuccess does not return here.
            intent.putExtra("issuccess", true);
            intent.putExtra("respMsg", map.get("respMsg"));
            startActivity(intent);
            finish();
        }
    }
}
