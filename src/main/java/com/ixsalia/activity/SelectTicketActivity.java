/*
 * Lists the coupons handed in by the caller and lets the user pick one or pick none, returning the
 * choice through setResult with code 10086. initView fills the shared fooddatalist from the
 * "datalist" intent extra and gives that same list to the adapter, so later additions only need
 * notifyDataSetChanged. initData builds and signs a paged query, and its reply comes back through
 * onExchange under request code 210. dealWithData then appends the reply's items, with pageNum and
 * isEnd tracking the paging. httpError and dealWithData both dismiss the loading dialog and stop
 * the list's refresh and load-more indicators.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.SelectCouponAdapter;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SelectTicketActivity extends BaseActivity {

    private Context mContext;
    SuperRecyclerView mRecyclerView;
    private SelectCouponAdapter mMyAdapter;

    /**
     * Becomes true once a reply brings fewer than 10 items, which marks the last page.
     */
    Boolean isEnd = false;
    /**
     * One-based page number sent in the query; page 1 replaces the list instead of extending it.
     */
    private int pageNum = 1;
    /**
     * Backing list given to the adapter, so it must be changed in place rather than reassigned.
     */
    private ArrayList<MyCouponBean> fooddatalist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ticket);
        mContext = this;
        initView();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        dialogDismiss();
        // Only code 210 is handled; replies under any other code just dismiss the dialog.
        switch (requestCode) {
            case 210: {
                dealWithData(map);
                break;
            }
        }
    }

    private void dealWithData(HashMap<String, String> map) {

        dialogDismiss();
        // Both indicators are stopped before the status check, so a failed reply still clears the
        // spinners.
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        // A reply counts as success only when transStat is exactly "S"; if respMsg is absent, the
        // string concatenation shows the text "null".
        if (!map.containsKey("transStat") || !"S".equals(map.get("transStat"))) {
            showDialogOK(context, "" + map.get("respMsg"),
                    "提示", 100, "确认");
        } else {

            // Clearing on the first page makes a refresh replace the rows rather than duplicate
            // them.
            if (pageNum == 1) {
                fooddatalist.clear();
            }

            String orderInfoJson = map.get("orderInfoList");
            List<MyCouponBean> datalist = new ArrayList<>();
            // An absent or empty orderInfoList leaves datalist empty, and the paging logic below
            // treats that as no more data.
            if (!TextUtils.isEmpty(orderInfoJson)) {
                Gson gson = new Gson();
                try {
                    // A string that is not a JSON array throws here and is caught, so datalist
                    // stays empty and nothing is appended.
                    JSONArray array = new JSONArray(orderInfoJson);
                    datalist = gson.fromJson(array.toString(), new TypeToken<List<MyCouponBean>>() {
                    }.getType());
                    fooddatalist.addAll(datalist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With a page size of 10, a reply of 10 items moves pageNum from 1 to 2 and keeps
            // isEnd false. A reply of 4 items sets isEnd to true. An empty reply toasts "暂无数据" on
            // page 1 and "加载完毕" on later pages.
            if (datalist.size() == 0) {
                if (pageNum == 1) {
                    showToast(this, "暂无数据", 2000);
                } else {
                    showToast(this, "加载完毕", 2000);
                }
                isEnd = true;
            } else if (datalist.size() > 9) {
                isEnd = false;
                pageNum++;
            } else {
                //最后一页
                isEnd = true;
            }
            //刷新
            mMyAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
    }

    /**
     * isShow only decides whether the blocking "please wait" dialog appears before the request is
     * sent.
     */
    private void initData(Boolean isShow) {
        if (isShow) {
            dialogRemind("加载中，请稍候", false);
        }
        // Seven name/value pairs; slot 6 is filled only after the other six values are signed.
        String[][] datas = new String[7][2];
        datas[0][0] = "merId";
        datas[0][1] = AppConfig.merchantId;
        datas[1][0] = "usrMp";
        datas[1][1] = UserSession.getInstance().getMobile();
        datas[2][0] = "orgId";
        datas[2][1] = UserSession.getInstance().getOrgId();
        datas[3][0] = "pageNum";
        datas[3][1] = pageNum + "";
        datas[4][0] = "pageSize";
        datas[4][1] = "10";
        datas[5][0] = "searchType";
        datas[5][1] = "1";
        datas[6][0] = "chkValue";
        // request signature: upper-case MD5 of the parameter values followed by the key
        String key =
                datas[0][1] + datas[1][1] + datas[2][1] + datas[3][1] + datas[4][1]
                        +  datas[5][1] + AppConfig.signKey;
        // Values enter the signature in the order of pairs 0 to 5, so adding or reordering a
        // parameter also changes chkValue.
        String md5Str = md5(key).toUpperCase();
        datas[6][1] = md5Str;
        String body = getHttpStringNewHttp(datas);
        // Request code 210 routes the reply through onExchange to dealWithData.
        sendAsyncHttpRequestPayUrl("querySendMealList", AppConfig.transEntryUrl, body, "post", null, 210, 20000);
    }

    private void initView() {
        // Falls back to -1 when the caller passes no position.
        int selectpotion = getIntent().getIntExtra("position", -1);
        final ImageView select_true = (ImageView) findViewById(R.id.select_true);
        findViewById(R.id.base_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The caller must supply "datalist", because addAll throws NullPointerException on a null
        // list.
        final ArrayList<MyCouponBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("datalist");
        fooddatalist.addAll(parcelableArrayListExtra);
        mRecyclerView = (SuperRecyclerView)findViewById(R.id.act_mute_pay_recycleview);
        mMyAdapter = new SelectCouponAdapter(this, fooddatalist,new OnItemClickListener(){
            @Override
            public void onItemClick(View v, String pipeItem) {
                // The clicked row's adapter position indexes the incoming list, and only rows
                // whose getCanUse is "1" can be chosen. The result is position + 1 so that 0 stays
                // free for "none": the third row (position 2) returns 3.
                int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (parcelableArrayListExtra.get(position).getCanUse().equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("selectpotion", position + 1);
                    setResult(10086, intent);
                    finish();
                } else {
                    showToast(SelectTicketActivity.this, "未达到使用金额", 1);
                }
            }
        });
        // Choosing the bottom area returns 0, meaning no coupon is used.
        findViewById(R.id.act_mute_pay_bottom_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selectpotion", 0);
                setResult(10086, intent);
                finish();
            }
        });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.ticket_list_divider));
        // A threshold of 1 asks for more once a single item remains below the visible area.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd){
                    mRecyclerView.hideMoreProgress();
                }else {
                    mRecyclerView.hideMoreProgress();
                }
            }
        }, 1);
        // An incoming 0 marks the "none" option; any value other than -1 goes to the adapter as
        // the selected row.
        if (selectpotion == 0) {
            select_true.setImageResource(R.drawable.onbutton);
        } else if (selectpotion != -1) {
            mMyAdapter.setSelectedPosition(selectpotion);
        }
    }
}
