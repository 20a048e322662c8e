/*
 * Lets the user pick an amount and a payment method for the card named in the intent extras, then
 * submits the transfer. onCreate builds the amount grid and the payment-method list while both are
 * still empty, then calls queryPayways, whose reply fills both lists and refreshes both adapters.
 * Picking an amount rebuilds the payment-method adapter with that amount, and the chosen method
 * index carries over into the new adapter. recharge sends cardRecharge with the chosen amount and
 * method. A success either opens the result screen or shows the server's message, and the screen
 * closes in both cases.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.PaywayAdapter;
import com.ixsalia.adapter.RechargeAmountAdapter;
import com.ixsalia.bean.PaywayListBean;
import com.ixsalia.bean.RechargeAmountBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 校园就餐卡：存入饭卡（type "0"）或领取饭卡（type "1"）。选金额、选支付方式、确认。
 */
public class ChargeWaysActivity extends BaseActivity {
    /**
     * Request tags, returned as the tag argument of onExchange to tell the list query from the
     * submit.
     */
    private static final int QUERY_PAYWAY = 1;
    private static final int RECHARGE = 2;

    private String cardNo;
    private String type;
    private RecyclerView paywayRecyclerView;
    private PaywayAdapter paywayAdapter;
    private RechargeAmountAdapter amountAdapter;
    private ArrayList<PaywayListBean> payways = new ArrayList<PaywayListBean>();
    private ArrayList<RechargeAmountBean> prices = new ArrayList<RechargeAmountBean>();
    /**
     * Price text of the chosen grid item; "0" means nothing has been picked yet, and recharge
     * refuses to submit while it holds that value.
     */
    private String amount = "0";
    /**
     * Index into payways of the chosen method; it starts at the first entry and is reapplied each
     * time showPayways builds a new adapter.
     */
    private int selectedPayway = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_ways);
        // cardNo and type come from the starting intent and are sent, and signed, in both
        // requests.
        cardNo = getIntent().getStringExtra("cardNo");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.chargeways_title)).setText("1".equals(type) ? "领取饭卡" : "存入饭卡");
        ((TextView) findViewById(R.id.chargeways_cardno)).setText("卡号：" + cardNo);
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView amountGrid = (GridView) findViewById(R.id.chargeways_amount_grid);
        amountAdapter = new RechargeAmountAdapter(this, prices, "元");
        amountGrid.setAdapter(amountAdapter);
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                amountAdapter.setSelectedIndex(position);
                amountAdapter.notifyDataSetChanged();
                // amount takes the tapped item's price text exactly as the server sent it.
                amount = prices.get(position).getPrice();
                // 饭卡余额够不够付要按新金额重画
                showPayways();
            }
        });

        paywayRecyclerView = (RecyclerView) findViewById(R.id.chargeways_payway_list);
        paywayRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built before the query so that an adapter already exists when onExchange calls
        // notifyDataSetChanged on it.
        showPayways();

        findViewById(R.id.chargeways_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        // The query runs last, after both adapters exist, because its reply notifies each of them.
        queryPayways();
    }

    private void showPayways() {
        // Each call creates a new adapter that carries the current amount. The click listener
        // reads the paywayAdapter field at click time, so it always updates the newest adapter.
        paywayAdapter = new PaywayAdapter(this, payways, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // The tapped row's position in the adapter becomes the chosen method index.
                selectedPayway = paywayRecyclerView.getChildAdapterPosition(view);
                paywayAdapter.setSelectedIndex(selectedPayway);
                paywayAdapter.notifyDataSetChanged();
            }
        }, amount);
        paywayAdapter.setSelectedIndex(selectedPayway);
        paywayRecyclerView.setAdapter(paywayAdapter);
    }

    private void queryPayways() {
        String userId = UserSession.getInstance().getUserId();
        // chkValue is the upper-case MD5 of merchant id, user id, card number and type in field
        // order, followed by the sign key.
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "userId", userId },
                { "cardNo", cardNo },
                { "type", type },
                { "chkValue", md5(AppConfig.merchantId + userId + cardNo + type + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("加载中，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryPaywayList", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, QUERY_PAYWAY, 20000);
    }

    private void recharge() {
        if ("0".equals(amount)) {
            showToast(this, "请选择金额", 1);
            return;
        }
        // With no methods loaded, payways.get(selectedPayway) below would fail, so this check must
        // come first.
        if (payways.size() == 0) {
            showToast(this, "暂无可用的支付方式", 1);
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        String payTypeId = payways.get(selectedPayway).getPayTypeId();
        // The signature covers merchant id, user id, card number, type, amount and pay type id in
        // that order, then the sign key.
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "userId", userId },
                { "cardNo", cardNo },
                { "type", type },
                { "transAmt", amount },
                { "payTypeId", payTypeId },
                { "chkValue", md5(AppConfig.merchantId + userId + cardNo + type + amount + payTypeId + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("正在提交，请稍候", false);
        sendAsyncHttpRequestPayUrl("cardRecharge", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, RECHARGE, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // A missing or non-"S" transStat shows respMsg. Appending "" turns an absent respMsg into
        // the text "null" instead of passing null on.
        if (!map.containsKey("transStat") || !"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg") + "", "提示", 0, "确定");
        } else if (tag == QUERY_PAYWAY) {
            // Both lists are emptied before they are refilled, so a repeated query replaces their
            // contents rather than appending. A missing or empty paywayList or rechargeAmountList
            // leaves that list empty.
            payways.clear();
            prices.clear();
            String paywayList = map.get("paywayList");
            if (!TextUtils.isEmpty(paywayList)) {
                // Both lists arrive as JSON array text inside the reply map and are parsed with
                // Gson into bean lists.
                List<PaywayListBean> list = new Gson().fromJson(paywayList, new PaywayListTypeToken(this).getType());
                payways.addAll(list);
            }
            String amountList = map.get("rechargeAmountList");
            if (!TextUtils.isEmpty(amountList)) {
                List<RechargeAmountBean> list = new Gson().fromJson(amountList, new TypeToken<List<RechargeAmountBean>>() {
                }.getType());
                prices.addAll(list);
            }
            amountAdapter.notifyDataSetChanged();
            paywayAdapter.notifyDataSetChanged();
        } else if (tag == RECHARGE) {
            // Only a deposit (type "0") opens the result screen, passing it type "1". A withdrawal
            // shows respMsg instead, and its duration of 0 is raised to 2000 ms by showToast.
            if ("0".equals(type)) {
                Intent intent = new Intent(this, ChargrMoneyResultActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            } else {
                showToast(_activity, map.get("respMsg"), 0);
            }
            finish();
        }
    }
}
