/*
 * Lists the people who have not yet collected one meal good and lets the user dial any of them.
 * The meal code and good id come from the launching intent. onCreate builds the title and the
 * list, then queryDetail posts a signed queryUnReceiveDetail request. onExchange parses the
 * reply's JSON list into the same records list the adapter holds and refreshes it, or shows the
 * server's message on failure.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.UnreceivedRecordAdapter;
import com.ixsalia.bean.UnRecieveDetailBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.OnItemActionListener;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 某个餐品的未领取名单（食堂人员）：用餐人、手机号、餐品、单位；点提醒给用餐人打电话
 */
public class UnRecieveDetailActivity extends BaseActivity {
    private static final int QUERY_DETAIL = 1;

    private UnreceivedRecordAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so it is refilled in place rather than replaced.
     */
    private ArrayList<UnRecieveDetailBean> records = new ArrayList<UnRecieveDetailBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unrecieve_detail);
        String mealType = getIntent().getStringExtra("mealType");
        // "01" gives breakfast, "02" lunch, and any other value, null included, dinner; the same
        // name is handed to the adapter.
        String mealName = "01".equals(mealType) ? "早餐" : "02".equals(mealType) ? "中餐" : "晚餐";
        ((TextView) findViewById(R.id.unrecieve_detail_title)).setText("未领取" + mealName + "名单");
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.unrecieve_detail_list);
        mAdapter = new UnreceivedRecordAdapter(this, records, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
            }
        }, mealName, new OnItemActionListener() {
            @Override
            public void onItemClick(int position, String data) {
                // position indexes records directly; ACTION_DIAL opens the dialer with the number
                // filled in, and the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + records.get(position).getUsrMp())));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        queryDetail();
    }

    private void queryDetail() {
        String cmpsId = UserSession.getInstance().getCmpsId();
        String goodId = getIntent().getStringExtra("goodId");
        // Prefixing "" turns a missing extra into the text "null", so mealType is never null in
        // the params or in chkValue.
        String mealType = "" + getIntent().getStringExtra("mealType");
        // chkValue is the upper-case MD5 of merchantId, cmpsId, goodId, mealType and signKey
        // concatenated in that order.
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "cmpsId", cmpsId },
                { "goodId", goodId },
                { "mealType", mealType },
                { "chkValue", md5(AppConfig.merchantId + cmpsId + goodId + mealType + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("加载中，请稍候", false);
        sendAsyncHttpRequestPayUrl("queryUnReceiveDetail", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, QUERY_DETAIL, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // Clearing first means each successful reply replaces the earlier rows instead of
            // adding to them.
            records.clear();
            String detailList = map.get("unReceiveDetailList");
            // An absent or empty unReceiveDetailList skips parsing and leaves records empty, which
            // triggers the no-data toast below; the adapter is refreshed either way.
            if (!TextUtils.isEmpty(detailList)) {
                // The TypeToken carries the element type, which a plain List.class would lose to
                // erasure.
                List<UnRecieveDetailBean> list = new Gson().fromJson(detailList, new TypeToken<List<UnRecieveDetailBean>>() {
                }.getType());
                records.addAll(list);
            }
            if (records.size() == 0) {
                showToast(this, "暂无数据", 2000);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // Appending "" shows the text "null" when respMsg is absent.
            showDialogOK(_activity, map.get("respMsg") + "", "提示", 0, "确定");
        }
    }
}
