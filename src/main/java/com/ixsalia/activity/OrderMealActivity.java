/*
 * Shows a pull-to-refresh list of meal goods for the current user's organisation and phone number,
 * loaded through the signed queryGoodInfoList request. initView wires the list, the swipe refresh
 * and the load-more listener, then calls initData once with the loading dialog. The reply comes
 * back under token 200 to dealWithData, which replaces the shared fooddatalist contents from the
 * customGoodInfoList JSON and notifies the adapter. Tapping a row copies that item's fields, plus
 * the whole item, into an intent for FoodsProductDetailActivity.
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
import com.ixsalia.adapter.GoodInfoAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.data.UserInfoManager;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 选购校园用餐订单
 */
public class OrderMealActivity extends BaseActivity {
    SuperRecyclerView mRecyclerView;
    Context mContext;
    /**
     * Reset to false on refresh; the load-more listener reads it, but both outcomes there only
     * hide the progress.
     */
    Boolean isEnd = false;
    /**
     * Only ever assigned 1 here, so every successful reply clears the list before refilling it.
     */
    int pageNum = 1;
    /**
     * Shared with GoodInfoAdapter by reference; positions from the adapter index directly into
     * this list.
     */
    ArrayList<GoodInfoListEntity> fooddatalist=new ArrayList<GoodInfoListEntity>();
    private GoodInfoAdapter mMyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_meal);
        mContext=this;
        initView();
    }

    private void initView() {
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.super_recyclerview);
        mMyAdapter = new GoodInfoAdapter(this, fooddatalist, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // getChildAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a view not
                // bound to the adapter, which would make the get calls below throw.
                int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(view);
                Intent intent = new Intent(mContext,FoodsProductDetailActivity.class);
                intent.putExtra("goodsName", ""+fooddatalist.get(position).getGoodName());
                intent.putExtra("goodsPrice", ""+fooddatalist.get(position).getGoodPrice());
                intent.putExtra("goodsDeadLine", fooddatalist.get(position).getGoodsDeadline());
                intent.putExtra("imageUrl2", fooddatalist.get(position).getImageUrl2());
                intent.putExtra("goodsDetail", fooddatalist.get(position).getGoodsDetail());
                intent.putExtra("receiveDate", fooddatalist.get(position).getReceiveDate());
                intent.putExtra("goodsalenum", ""+fooddatalist.get(position).getSaleNum());
                // Passing the whole item through putExtra requires GoodInfoListEntity to be
                // Serializable or Parcelable.
                intent.putExtra("goodBean", fooddatalist.get(position));
                startActivity(intent);
            }


        });
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {};
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_drawable_default));
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems,
                                    int numberBeforeMore, int currentItemPos) {

                // Either way the spinner is hidden and no further request is sent, so the list
                // holds only what one load returns.
                if (!isEnd) {
                    mRecyclerView.hideMoreProgress();
                } else {
                    // 标记满了，不能再加载
                    mRecyclerView.hideMoreProgress();
                }

            }
        }, 1);
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.accent_material_dark);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging state so the reply is treated as a first page and clears the old
                // items.
                isEnd = false;
                pageNum = 1;
                // No dialog on refresh, since the swipe spinner already shows progress and is
                // stopped in dealWithData or httpError.
                initData(false);

            }
        });
        initData(true);
    }

    final void initData(Boolean isShow) {
        if (isShow) {
            dialogRemind("加载中，请稍候", false);
        }
        String[][] mData = new String[4][2];
        mData[0][0] = "merId";
        mData[0][1] = AppConfig.merchantId;
        mData[1][0] = "merOrgId";
        mData[1][1] = UserInfoManager.getInstance().getMerOrgId();
        mData[2][0] = "usrMp";
        mData[2][1] = UserInfoManager.getInstance().getUsrMp();

        mData[3][0] = "chkValue";
        // Checksum is md5 of merId, merOrgId, usrMp and signKey joined in that order with no
        // separator and uppercased; a null field is joined as "null".
        mData[3][1] = md5(mData[0][1] +mData[1][1] + mData[2][1] +AppConfig.signKey).toUpperCase();
        String strEntity = getHttpStringNewHttp(mData);
        // Token 200 is the one onExchange routes to dealWithData.
        sendAsyncHttpRequestPayUrl("queryGoodInfoList", AppConfig.transEntryUrl, strEntity,"post", null, 200,20000);
    }

    @Override
    public void onExchange(HashMap<String, String> result, int bestvToken) {
        dialogDismiss();
        switch (bestvToken) {
            case 200:
                dealWithData(result);
                break;

        }
    }

    private void dealWithData(HashMap<String, String> result) {
        dialogDismiss();
        // Both spinners are stopped before the status check, so they also stop when the server
        // reports a failure.
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        if (result.containsKey("transStat")
                && "S".equals(result.get("transStat"))) {
            if (pageNum==1){
                fooddatalist.clear();
            }
            String goodEntity=result.get("customGoodInfoList");
            if (!TextUtils.isEmpty(goodEntity)){
                Gson gson = new Gson();
                try {
                    // If parsing fails after a first-page clear, the list is still notified below
                    // and shows empty.
                    List<GoodInfoListEntity> entitys=gson.fromJson(new JSONArray(goodEntity).toString(), new TypeToken<List<GoodInfoListEntity>>() {
                    }.getType());
                    fooddatalist.addAll(entitys);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mMyAdapter.notifyDataSetChanged();
        } else {
            // A missing respMsg is shown as the text "null".
            showDialogOK(context, "" + result.get("respMsg"), "提示", 100, "确认");
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
    }
}
