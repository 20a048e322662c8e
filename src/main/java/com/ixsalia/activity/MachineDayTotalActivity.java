/*
 * Lists per-day trade statistics for the month passed in the "yearMonth" extra. initView attaches
 * an adapter over datalist and sends the first query. The reply, tagged 248, reaches dealWithData,
 * which refills the same list in place and notifies the adapter. Pull-to-refresh repeats the query
 * without the loading dialog, and load-more only hides its spinner because the whole month arrives
 * in one reply.
 */
package com.ixsalia.activity;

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
import com.ixsalia.adapter.MachineDayTotalAdapter;
import com.ixsalia.bean.MachineDayTotalBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

//每日交易统计
public class MachineDayTotalActivity extends BaseActivity {
    private ArrayList<MachineDayTotalBean> datalist;
    private MachineDayTotalAdapter mMyAdapter;
    SuperRecyclerView mRecyclerView;

    /**
     * The list is created here so the adapter built in initView wraps this same instance;
     * dealWithData changes it in place rather than replacing it.
     */
    public MachineDayTotalActivity() {
        super();
        datalist = new ArrayList<>();
    }

    @Override
    public void onExchange(HashMap<String, String> maps, int requestTag) {
        // The dialog is dismissed for any tag, but only tag 248 is parsed.
        dialogDismiss();
        switch (requestTag) {
            case 248: {
                dealWithData(maps);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
    }

    private void dealWithData(HashMap<String, String> mData) {
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);

        if (mData.containsKey("transStat") && "S".equals(mData.get("transStat"))) {
            // Clearing before parsing makes a refresh replace the rows rather than append to them.
            datalist.clear();
            String tradeStatDtoList = mData.get("tradeStatDtoList");
            List<MachineDayTotalBean> arrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(tradeStatDtoList)) {
                Gson gson = new Gson();
                try {
                    JSONArray array = new JSONArray(tradeStatDtoList);
                    arrayList = gson.fromJson(array.toString(), new TypeToken<List<MachineDayTotalBean>>() {
                    }.getType());
                    if (arrayList.size() > 0) {
                        datalist.addAll(arrayList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A parse failure leaves arrayList as the empty starting list, so "[]" and malformed
            // JSON both end in the no-data toast with an empty list.
            if (arrayList.size() == 0) {
                showToast(this, "暂无数据", 2 * 1000);
            }
            mMyAdapter.notifyDataSetChanged();
        } else {
            // A failed reply keeps the current rows and shows respMsg in a dialog; a missing
            // message reads "null".
            showDialogOK(context, "" + mData.get("respMsg"), "提示", 100, "确认");
        }
    }

    // 查询数据
    final void initData(boolean isShowDialog) {
        // Pull-to-refresh passes false because the swipe spinner already shows progress.
        if (isShowDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        String[][] params = new String[4][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "cmpsId";
        // Relies on a current user session being set before this screen opens.
        params[1][1] = UserSession.getCurrent().getCmpsId();
        params[2][0] = "yearMonth";
        Intent intent = getIntent();
        // Prefixing "" turns a missing extra into the text "null", which is then sent and signed.
        String yearmonth = "" + intent.getStringExtra("yearMonth");
        params[2][1] = yearmonth;
        params[3][0] = "chkValue";
        StringBuffer daybuffer = new StringBuffer();
        daybuffer.append(params[0][1]).append(params[1][1]).append(params[2][1]);
        daybuffer.append(AppConfig.signKey);
        // chkValue is the upper-case MD5 of merId, cmpsId and yearMonth followed by signKey, in
        // that order.
        params[3][1] = md5(daybuffer.toString()).toUpperCase();
        String param = getHttpStringNewHttp(params);
        sendAsyncHttpRequestPayUrl("queryDayTradeStatInfo", AppConfig.transEntryUrl, param, "post",
                null, 248, 20000);
    }

    private void initView() {
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerview);
        mMyAdapter = new MachineDayTotalAdapter(this, datalist,new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {

            }
        });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
        };
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                R.drawable.shape_item_decoration));
        // No paging exists, so asking for more only hides the progress spinner.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {
                mRecyclerView.hideMoreProgress();
            }

        }, 1);
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.main_bg_red);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(false);
            }
        });

        findViewById(R.id.title_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs last so the recycler view and adapter exist before the reply arrives.
        initData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tradingstatistics);
        initView();
    }


}
