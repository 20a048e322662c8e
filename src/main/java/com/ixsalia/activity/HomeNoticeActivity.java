/*
 * Shows a paged list of promotion entries with pull-to-refresh and load-more. initview wires the
 * adapter over cardInfolist and calls initData, which sends a signed "queryCommercialsList"
 * request for the current pageNum under index 222. onExchange sends that index to dealWithData,
 * which parses "bannerList", fills the shared list, updates pageNum and isEnd, and refreshes the
 * adapter. Tapping an item opens WebviewActivity1 with that item's url.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.PromotionAdapter;
import com.ixsalia.bean.PromotionListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.ScreenSizeUtil;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HomeNoticeActivity extends BaseActivity {

    SuperRecyclerView mRecyclerView;
    /**
     * Set to true once a page returns fewer than 10 items, which stops load-more until the next
     * refresh.
     */
    Boolean isEnd = false;
    private Context mContext;
    /**
     * Page number sent by the next request; it advances only after a page with 10 or more items.
     */
    int pageNum = 1;
    /**
     * Backing list shared with the adapter; it is changed in place so notifyDataSetChanged shows
     * the new rows.
     */
    ArrayList<PromotionListBean> cardInfolist = new ArrayList<PromotionListBean>();

    private PromotionAdapter mMyAdapter;

    /**
     * Stops both the refresh spinner and the load-more progress, so a failed request does not
     * leave the list stuck loading.
     */
    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();

    }

    @Override
    public void onExchange(final HashMap<String, String> dataMap, int index) {
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
        dialogDismiss();
        // Only 222, the index initData sends, is handled.
        switch (index) {
            case 222:
                dealWithData(dataMap);
                break;
            default:
                break;
        }
    }

    private void dealWithData(HashMap<String, String> dataMap) {
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
        dialogDismiss();
        String transStat = dataMap.get("transStat");
        // Only transStat "S" counts as success; any other value shows respMsg in a dialog instead.
        if (dataMap.containsKey("transStat") && "S".equals(transStat)) {
            // Page 1 (first load or refresh) replaces the list; later pages are appended.
            if (pageNum == 1) {
                cardInfolist.clear();
            }
            // Starts empty, so an empty bannerList or a parse exception counts as zero items in
            // the paging check below.
            List<PromotionListBean> data = new ArrayList<>();
            String infolist = dataMap.get("bannerList");
            if (!TextUtils.isEmpty(infolist)) {
                Gson gson = new Gson();
                try {
                    JSONArray jsonarray = new JSONArray(infolist);
                    data = gson.fromJson(jsonarray.toString(), new TypeToken<List<PromotionListBean>>() {
                    }.getType());
                    cardInfolist.addAll(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Traced cases: 0 items ends paging, with "暂无数据" on page 1 or "加载完毕" later; 10 or more
            // items keeps paging open, e.g. pageNum 1 becomes 2; 1 to 9 items is the last page and
            // leaves pageNum as it is.
            if (data.size() == 0) {
                if (pageNum == 1) {
                    showToast(HomeNoticeActivity.this, "暂无数据", 2000);
                } else {
                    showToast(HomeNoticeActivity.this, "加载完毕", 2000);
                }

                isEnd = true;
            } else if (data.size() > 9) {
                isEnd = false;
                pageNum++;
            } else {
                isEnd = true;
            }

            mMyAdapter.notifyDataSetChanged();
        } else {
            String respMsg = dataMap.get("respMsg");
            showDialogOK(context, "" + respMsg, "提示", 100, "确认");
        }
    }

    final void initData() {
        // Builds six name/value pairs, with chkValue computed from the other five.
        dialogRemind("加载中，请稍候", false);
        int param = 6;
        String[][] params = new String[param][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "bannerWidth";
        // Sends the screen width taken from the "screenWidth" entry of ScreenSizeUtil's map as
        // bannerWidth.
        int screenWidth = ScreenSizeUtil.getScreenSize(HomeNoticeActivity.this).get("screenWidth");
        params[1][1] = Integer.valueOf(screenWidth).toString();
        params[2][0] = "type";
        params[2][1] = "4";
        params[3][0] = "userId";
        params[3][1] = UserSession.getInstance().getUserId();
        params[4][0] = "pageNum";
        params[4][1] = "" + pageNum;
        params[5][0] = "chkValue";
        // The signature string joins merId, bannerWidth, type, userId and pageNum in parameter
        // order, then signKey; changing a parameter value or the order breaks the chkValue.
        String str_origin = params[0][1] + params[1][1] + params[2][1]
                + params[3][1] + params[4][1] + AppConfig.signKey;// 签名原串

        // chkValue is the md5 result of the signature string, converted to upper case.
        params[5][1] = md5(str_origin).toUpperCase();
        String strParams = getHttpStringNewHttp(params);
        // Index 222 ties the response back to dealWithData through onExchange.
        sendAsyncHttpRequestPayUrl("queryCommercialsList", AppConfig.transEntryUrl, strParams, "post", null, 222, 20000);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applynotice);
        initview();
    }

    private void initview() {
        findViewById(R.id.activity_apply_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.applynoticelist);

        mMyAdapter = new PromotionAdapter(HomeNoticeActivity.this, cardInfolist, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {

                // Uses the clicked view's adapter position to index cardInfolist; the data
                // argument passed to the listener is not used.
                int postion = mRecyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent = new Intent();
                intent.setClass(HomeNoticeActivity.this, WebviewActivity1.class);
                intent.putExtra("url", "" + cardInfolist.get(postion).getUrl());
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

        };
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bgcolor);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before reloading, so the response for page 1 clears the old rows.
                isEnd = false;
                pageNum = 1;
                initData();
            }
        });

        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {

                // Load-more is ignored after the last page, or while pageNum is still 1 because no
                // full page has loaded yet. Hiding the progress stops the spinner the library
                // shows.
                if (isEnd || pageNum == 1) {
                    mRecyclerView.hideMoreProgress();
                    return;
                } else {
                    initData();
                }
            }
        }, 1);
        // Loads the first page as soon as the views are wired.
        initData();
    }
}
