/*
 * Lists promotion banners in a pull-to-refresh, load-more recycler view, fetching them page by
 * page from the server. initData signs the request for the current pageNum, and onExchange routes
 * the reply with tag 222 to dealWithData, which appends parsed beans to cardInfolist and decides
 * whether another page exists. pageNum and isEnd are shared between the refresh listener, the
 * load-more listener and dealWithData, so a refresh must reset both before requesting. Tapping a
 * row whose URL starts with "http" records an analytics event and opens it in WebviewActivity1.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.PromotionAdapter;
import com.ixsalia.bean.PromotionListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import android.support.v4.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class PromotionActivity extends BaseActivity {

    SuperRecyclerView mRecyclerView;
    /**
     * Set once a reply shows no further page; load-more requests are ignored while it is true.
     */
    Boolean isEnd = false;
    /**
     * Page to request next; it starts at 1 and only grows after a full page arrives.
     */
    int pageNum = 1;
    ArrayList<PromotionListBean> cardInfolist = new ArrayList<PromotionListBean>();
    private PromotionAdapter mMyAdapter;
    Context mContext;

    private void dealWithData(HashMap<String, String> hashMap) {
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
        dialogDismiss();

        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {

            // The first page replaces the list, and later pages are appended.
            if (pageNum == 1) {
                cardInfolist.clear();
            }
            List<PromotionListBean> rows = new ArrayList<PromotionListBean>();
            String list = hashMap.get("bannerList");
            if (!TextUtils.isEmpty(list)) {
                Gson gson = new Gson();
                // If the JSON cannot be parsed, rows stays empty and the reply is handled like an
                // empty page.
                try {
                    JSONArray jsonArray = new JSONArray(list);
                    rows = gson.fromJson(jsonArray.toString(),
                            new TypeToken<List<PromotionListBean>>() {
                            }.getType());
                    cardInfolist.addAll(rows);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // An empty page ends paging, with one toast when there is no data at all and another
            // when the end of the data is reached.
            if (rows.size() == 0) {
                if (pageNum == 1) {
                    showToast(this, "暂无数据", 2000);
                } else {
                    showToast(this, "加载完毕", 2000);
                }
                isEnd = true;
            } else {
                // Ten or more rows count as a full page, so another may follow: for example 10
                // rows on page 1 move pageNum to 2, and a later page of 4 rows sets isEnd.
                if (rows.size() > 9) {
                    isEnd = false;
                    pageNum++;
                } else {
                    isEnd = true;

                }

            }
            mMyAdapter.notifyDataSetChanged();
        } else {
            showDialogOK(context, "" + hashMap.get("respMsg") + "", "提示", 100, "确认");
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();

    }

    final void initData() {
        dialogRemind("加载中，请稍候", false);

        // Six key/value pairs are sent; bannerWidth goes out empty and type is fixed at "3".
        String[][] valuePairs = new String[6][2];
        valuePairs[0][0] = "merId";
        valuePairs[0][1] = AppConfig.merchantId;
        valuePairs[1][0] = "bannerWidth";
        valuePairs[1][1] = "";
        valuePairs[2][0] = "type";
        valuePairs[2][1] = "3";
        valuePairs[3][0] = "userId";
        valuePairs[3][1] = UserSession.getInstance().getUserId();
        valuePairs[4][0] = "pageNum";
        valuePairs[4][1] = "" + pageNum;
        valuePairs[5][0] = "chkValue";
        // chkValue is the upper-case MD5 of the five values concatenated in this exact order
        // followed by signKey; changing any value or the order changes the signature.
        valuePairs[5][1] = md5(valuePairs[0][1] + valuePairs[1][1]
                + valuePairs[2][1] + valuePairs[3][1] + valuePairs[4][1] + AppConfig.signKey)
                .toUpperCase();

        String postStr = getHttpStringNewHttp(valuePairs);
        // Tag 222 is the value onExchange switches on to hand the reply to dealWithData.
        sendAsyncHttpRequestPayUrl("queryCommercialsList", AppConfig.transEntryUrl,
                postStr, "post", null, 222, 20000);

    }

    @Override
    public void onExchange(HashMap<String, String> hashMap, int rand) {
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
        dialogDismiss();
        switch (rand) {
            case 222:
                dealWithData(hashMap);
                break;
        }

    }

    private void initview() {
        findViewById(R.id.btn_promotion_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mRecyclerView = (SuperRecyclerView) findViewById(R.id.promotion_SuperRecyclerView);
        mMyAdapter = new PromotionAdapter(this, cardInfolist,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, String data) {
                        // The row position comes from the clicked view, so the URL is read from
                        // the same list the adapter shows.
                        int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(view);
                        // Prefixing "" turns a null URL into "null", which fails the "http" check,
                        // so only http and https links open.
                        String url = ""
                                + cardInfolist.get(position).getUrl();
                        if (url.startsWith("http")) {
                            CountEvent countEvent = new CountEvent("couponAdClick");
                            JAnalyticsInterface.onEvent(PromotionActivity.this.mContext, countEvent);
                            Intent intent = new Intent();
                            intent.setClass(PromotionActivity.this,
                                    WebviewActivity1.class);
                            intent.putExtra("url",
                                    ""
                                            + cardInfolist.get(position)
                                            .getUrl());
                            startActivity(intent);
                        }
                    }
                });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                R.drawable.divider_b));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.TomatoRed);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 so dealWithData clears the old rows.
                isEnd = false;
                pageNum = 1;
                initData();
            }
        });

        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {
                // Load-more is skipped after the end, and also while pageNum is still 1, since
                // pageNum only leaves 1 once a full first page has arrived.
                if (isEnd || pageNum == 1) {
                    mRecyclerView.hideMoreProgress();
                    return;
                }
                initData();
            }
        }, 1);

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        // Set before initview because the row click handler passes it to the analytics call.
        mContext = this;
        initview();
    }
}
