/*
 * Shows a user's meal orders in two tabs, orderStat "1" and orderStat "3", and each tab has its
 * own SuperRecyclerView, item list, adapter, page counter and end flag. Each tab posts a signed,
 * paged request, and onExchange sends the reply by its flag to a handler that turns each order
 * into a header, its detail rows and a footer. Pull-to-refresh restarts a tab at page 1, and
 * scrolling to the end asks for the next page. Tapping a detail row opens OrderDetailStatActivity.
 * orderStat records the visible tab, so onResume reloads only that one.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.MixedItemAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.FoodRecieveOrderListBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.CouponClickListener;
import com.ixsalia.view.recycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class TakeMealsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAllTitle;
    private LinearLayout mLl_nodata;
    private TextView mTv_nodate;
    private TextView mOthertitle;
    SuperRecyclerView mRecyclerView;
    private MixedItemAdapter mMyAdapter;
    SuperRecyclerView mRecyclerView2;
    Context mContext;
    private String mOrderInfoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_takemeals);
        mContext = this;
        // initView must run before the first onResume, because onResume requests data and the
        // reply handlers use the views, lists and adapters built there.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current tab's list from its first page on every resume, so an order
        // changed in OrderDetailStatActivity shows up on return.
        if (orderStat.equals("3")) {
            pageNum1 = 1;
            initClaimedData(true);
        } else {
            pageNum = 1;
            initData(true);
        }
    }

    /**
     * Requests the orderStat "1" orders. Its reply is tagged 220 and lands in
     * dealWithUnclaimedOrders.
     */
    final void initData(Boolean isShowDialog) {
        if (isShowDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        String[][] parames = new String[7][2];
        parames[0][0] = "merId";
        parames[0][1] = AppConfig.merchantId;
        parames[1][0] = "usrMp";
        parames[1][1] = UserSession.getInstance().getUserMobile();
        parames[2][0] = "userId";
        parames[2][1] = UserSession.getInstance().getUserId();
        parames[3][0] = "loginRoleType";
        parames[3][1] = UserSession.getInstance().getLoginRoleType() + "";
        parames[4][0] = "orderStat";
        parames[4][1] = "1";
        parames[5][0] = "pageNum";
        // pageNum is the next page to fetch, and dealWithUnclaimedOrders moves it forward only
        // after a full page arrives.
        parames[5][1] = "" + pageNum;
        parames[6][0] = "chkValue";
        // The check value is the upper-cased MD5 of the six parameter values, in array order,
        // followed by the sign key. Reordering the rows or adding a value changes the signature.
        parames[6][1] = md5(parames[0][1] + parames[1][1] + parames[2][1]
                + parames[3][1] + parames[4][1] + parames[5][1]
                + AppConfig.signKey).toUpperCase();
        String params = getHttpStringNewHttp(parames);
        sendAsyncHttpRequestPayUrl("queryUnclaimedOrderInfoList",
                AppConfig.transEntryUrl, params, "post", null, 220, 20 * 1000);
    }

    /**
     * Same as initData, but with orderStat "3" and reply flag 237, which is handled by
     * dealWithClaimedOrders.
     */
    final void initClaimedData(Boolean isShowDialog) {
        if (isShowDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        String[][] parames = new String[7][2];
        parames[0][0] = "merId";
        parames[0][1] = AppConfig.merchantId;
        parames[1][0] = "usrMp";
        parames[1][1] = UserSession.getInstance().getUserMobile();
        parames[2][0] = "userId";
        parames[2][1] = UserSession.getInstance().getUserId();
        parames[3][0] = "loginRoleType";
        parames[3][1] = UserSession.getInstance().getLoginRoleType() + "";
        parames[4][0] = "orderStat";
        parames[4][1] = "3";
        parames[5][0] = "pageNum";
        // pageNum1 is the next tab "3" page to fetch, and dealWithClaimedOrders moves it forward
        // only after a full page arrives.
        parames[5][1] = "" + pageNum1;
        parames[6][0] = "chkValue";
        parames[6][1] = md5(parames[0][1] + parames[1][1] + parames[2][1]
                + parames[3][1] + parames[4][1] + parames[5][1]
                + AppConfig.signKey).toUpperCase();
        String params = getHttpStringNewHttp(parames);
        sendAsyncHttpRequestPayUrl("queryUnclaimedOrderInfoList",
                AppConfig.transEntryUrl, params, "post", null, 237, 20 * 1000);
    }

    /**
     * Paging state for tab "3": isEnd1 is set once a reply holds fewer than ten orders, and from
     * then on load-more requests are skipped until a later reply clears it.
     */
    Boolean isEnd1 = false;
    int pageNum1 = 1;
    /**
     * Adapter for tab "1" (mRecyclerView and norecievelist), while mMyAdapter serves tab "3"
     * (mRecyclerView2 and fooddatalist).
     */
    private MixedItemAdapter needAdapter;

    private void initView() {
        findViewById(R.id.fh_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        // Rows come from norecievelist, and a tap passes the order info id under the extra key
        // "goodsMerId".
        needAdapter = new MixedItemAdapter(this, norecievelist, new CouponClickListener() {
            @Override
            public void onItemClick(View v, FoodRecieveOrderListBean.OrderDetailListEntity position) {
                Intent intent = new Intent(mContext, OrderDetailStatActivity.class);
                intent.putExtra("goodsMerId", position.getOrderInfoId() + "");
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(needAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {

        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
                R.drawable.shape_recyclerview_decoration));

        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
                R.color.app_green);
        // Resetting isEnd and pageNum before the request makes dealWithUnclaimedOrders clear the
        // list, so the tab restarts from page 1 instead of appending.
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isEnd = false;
                pageNum = 1;
                initData(false);
            }
        });
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
                                    int maxLastVisiblePosition) {
                // pageNum stays 1 until a first page comes back with ten or more orders, so
                // nothing past page 1 is requested before then, and after a short or empty page
                // the spinner is just hidden.
                if (isEnd || pageNum == 1) {
                    mRecyclerView.hideMoreProgress();
                } else {
                    initData(false);
                }
            }
        }, 1);
        mRecyclerView2 = (SuperRecyclerView) findViewById(R.id.recyclerView1);
        mMyAdapter = new MixedItemAdapter(this, fooddatalist, new CouponClickListener() {
            @Override
            public void onItemClick(View v, FoodRecieveOrderListBean.OrderDetailListEntity position) {
                Intent intent = new Intent(mContext, OrderDetailStatActivity.class);
                intent.putExtra("goodsMerId", position.getOrderInfoId() + "");
                startActivity(intent);
            }
        });
        mRecyclerView2.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false) {

        };
        mRecyclerView2.setLayoutManager(layoutManager2);
        mRecyclerView2.addItemDecoration(new DividerItemDecoration(context,
                R.drawable.shape_recyclerview_decoration));

        // Same gating as tab "1", using pageNum1 and isEnd1.
        mRecyclerView2.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
                                    int maxLastVisiblePosition) {
                if (isEnd1 || pageNum1 == 1) {
                    mRecyclerView2.hideMoreProgress();
                } else {
                    initClaimedData(false);
                }
            }
        }, 1);
        mRecyclerView2.getSwipeToRefresh().setColorSchemeResources(
                R.color.app_green);
        // Clears isEnd1 and sets pageNum1 to 1 so that dealWithClaimedOrders replaces fooddatalist
        // instead of appending to it.
        mRecyclerView2.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isEnd1 = false;
                pageNum1 = 1;
                initClaimedData(false);
            }
        });
        mAllTitle = (TextView) findViewById(R.id.all_title);
        mOthertitle = (TextView) findViewById(R.id.othertitle);
        mAllTitle.setOnClickListener(this);
        mOthertitle.setOnClickListener(this);
        // Both tabs share the no-data view and its text: onClick changes the text and the reply
        // handlers switch its visibility.
        mLl_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        mTv_nodate = (TextView) findViewById(R.id.tv_nodate);
    }

    /**
     * Paging state for tab "1", used the same way as pageNum1 and isEnd1.
     */
    Boolean isEnd = false;
    int pageNum = 1;

    @Override
    public void onExchange(HashMap<String, String> json, int flag) {
        // 220 (stat "1") goes to dealWithUnclaimedOrders and 237 (stat "3") goes to
        // dealWithClaimedOrders.
        if (flag == 220) {
            dialogDismiss();
            dealWithUnclaimedOrders(json);
        } else if (flag == 237) {
            dialogDismiss();
            dealWithClaimedOrders(json);
        }
    }

    /**
     * Handles a tab "3" reply and always stops its refresh and load-more spinners first. On
     * transStat "S" it parses orderInfoList with Gson into FoodRecieveOrderListBean objects and
     * appends their rows to fooddatalist in display order. Any other status leaves the list and
     * the paging state as they were.
     */
    private void dealWithClaimedOrders(HashMap<String, String> json) {
        dialogDismiss();
        mRecyclerView2.hideMoreProgress();
        mRecyclerView2.setRefreshing(false);

        if (json.containsKey("transStat")
                && "S".equals(json.get("transStat"))) {
            // Page one replaces the list, later pages are added to it.
            if (pageNum1 == 1) {
                fooddatalist.clear();
            }
            // Starts empty, so a missing orderInfoList, or a parse that throws before assignment,
            // counts as a page with no orders.
            List<FoodRecieveOrderListBean> goodsList = new ArrayList<FoodRecieveOrderListBean>();
            String orderList = json.get("orderInfoList");
            if (!TextUtils.isEmpty(orderList)) {
                Gson gson = new Gson();
                try {
                    JSONArray array = new JSONArray(orderList);
                    goodsList = gson.fromJson(array.toString(),
                            new TypeToken<List<FoodRecieveOrderListBean>>() {

                            }.getType());
                    if (goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            // Each order becomes a TopBean with its receive date, then each of its
                            // detail entities, then a BottomBean. For example, orders with 3 and 1
                            // details add 5 and 3 items, 8 in all.
                            TopBean top = new TopBean();
                            top.setReceiveDate(goodsList.get(i).getReceiveDate() + "");
                            fooddatalist.add(top);
                            List<FoodRecieveOrderListBean.OrderDetailListEntity> mOrderDetails = goodsList.get(i).getOrderDetailList();
                            for (int j = 0; j < mOrderDetails.size(); j++) {
                                fooddatalist.add(mOrderDetails.get(j));
                            }
                            fooddatalist.add(new BottomBean());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Paging counts orders, not detail rows: zero orders end paging with a toast, ten or
            // more move pageNum1 to the next page, and one to nine end paging. For example, a page
            // of 10 orders moves pageNum1 from 1 to 2.
            if (goodsList.size() == 0) {// 刷新一次后 再刷新到最后一页 则提示已到最后一页
                if (pageNum1 == 1) {
                    showToast(this, "暂无数据", 2 * 1000);
                } else {
                    showToast(this, "加载完毕", 2 * 1000);
                }
                isEnd1 = true;
            } else if (goodsList.size() > 9) {
                isEnd1 = false;
                pageNum1++;
            } else {
                isEnd1 = true;
            }

            // Checked after the append, so an empty first page shows the no-data view while an
            // empty later page keeps the rows already shown.
            if (fooddatalist.size() == 0) {
                mLl_nodata.setVisibility(View.VISIBLE);
            } else {
                mLl_nodata.setVisibility(View.GONE);
            }
            mMyAdapter.notifyDataSetChanged();
        } else {
            // The server's respMsg is shown as the dialog text, and nothing is cleared, so the
            // rows already shown stay.
            showDialogOK(context, "" + json.get("respMsg"),
                    "提示", 100, "确认");
        }
    }

    /**
     * 代领餐处理数据
     *
     * @param json
     */
    private void dealWithUnclaimedOrders(HashMap<String, String> json) {
        // Does the same as dealWithClaimedOrders for tab "1": it writes to norecievelist, pageNum
        // and isEnd and notifies needAdapter.
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);

        if (json.containsKey("transStat")
                && "S".equals(json.get("transStat"))) {
            if (pageNum == 1) {
                norecievelist.clear();
            }
            List<FoodRecieveOrderListBean> goodsList = new ArrayList<FoodRecieveOrderListBean>();
            String orderList = json.get("orderInfoList");
            if (!TextUtils.isEmpty(orderList)) {
                Gson gson = new Gson();
                try {
                    JSONArray array = new JSONArray(orderList);
                    goodsList = gson.fromJson(array.toString(),
                            new TypeToken<List<FoodRecieveOrderListBean>>() {

                            }.getType());
                    if (goodsList.size() > 0) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            TopBean top = new TopBean();
                            top.setReceiveDate(goodsList.get(i).getReceiveDate() + "");
                            norecievelist.add(top);
                            List<FoodRecieveOrderListBean.OrderDetailListEntity> mOrderDetails = goodsList.get(i).getOrderDetailList();
                            for (int j = 0; j < mOrderDetails.size(); j++) {
                                norecievelist.add(mOrderDetails.get(j));
                            }
                            norecievelist.add(new BottomBean());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Same rule as tab "3": ten or more orders mean another page may exist, and a shorter
            // page is taken as the last.
            if (goodsList.size() == 0) {// 刷新一次后 再刷新到最后一页 则提示已到最后一页
                if (pageNum == 1) {
                    showToast(this, "暂无数据", 2 * 1000);
                } else {
                    showToast(this, "加载完毕", 2 * 1000);
                }
                isEnd = true;
            } else if (goodsList.size() > 9) {
                isEnd = false;
                pageNum++;
            } else {
                isEnd = true;
            }
            if (norecievelist.size() == 0) {
                mLl_nodata.setVisibility(View.VISIBLE);
            } else {
                mLl_nodata.setVisibility(View.GONE);
            }
            needAdapter.notifyDataSetChanged();
        } else {
            showDialogOK(context, "" + json.get("respMsg"),
                    "提示", 100, "确认");
        }
    }

    /**
     * The page counters and end flags are left unchanged, so the next refresh or load-more asks
     * for the same page again. Both tabs' spinners are stopped because the failure here does not
     * say which request it belongs to.
     */
    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView2.setRefreshing(false);
        mRecyclerView2.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
    }

    /**
     * True until tab "3" is first opened, so only that first switch requests tab "3" data and
     * later switches show what fooddatalist already holds.
     */
    private Boolean isfistotherdata = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_title:
                // Both titles get white text, so only the background drawable marks the selected
                // tab.
                mAllTitle.setTextColor(getResources().getColor(R.color.white));
                mOthertitle.setTextColor(Color.parseColor("#ffffff"));
                mAllTitle.setBackgroundResource(R.drawable.banlace_state_bg);
                mOthertitle.setBackgroundResource(0);
                // orderStat decides which tab onResume reloads.
                orderStat = "1";
                mRecyclerView2.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // No request is sent here, so the no-data view reflects whatever tab "1" already
                // loaded.
                if (norecievelist.size() == 0) {
                    mLl_nodata.setVisibility(View.VISIBLE);
                } else {
                    mLl_nodata.setVisibility(View.GONE);
                }
                mTv_nodate.setText("暂无待领餐记录");
                break;
            case R.id.othertitle:
                mOthertitle.setTextColor(getResources().getColor(R.color.white));
                mAllTitle.setTextColor(Color.parseColor("#ffffff"));
                mOthertitle.setBackgroundResource(R.drawable.banlace_state_bg);
                mAllTitle.setBackgroundResource(0);
                orderStat = "3";
                mRecyclerView2.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTv_nodate.setText("暂无已领餐记录");
                if (isfistotherdata) {
                    initClaimedData(true);
                }
                // This checks the list before the initClaimedData request above has replied. On
                // the first open it is empty, so the no-data view shows until
                // dealWithClaimedOrders updates it.
                if (fooddatalist.size() == 0) {
                    mLl_nodata.setVisibility(View.VISIBLE);
                } else {
                    mLl_nodata.setVisibility(View.GONE);
                }
                isfistotherdata = false;
                break;
            default:
                break;
        }
    }

    /**
     * Tab "3" rows mix TopBean, OrderDetailListEntity and BottomBean objects, hence the Object
     * element type. The handlers change the list in place and then notify the adapter built with
     * it.
     */
    private ArrayList<Object> fooddatalist = new ArrayList<Object>();
    /**
     * Tab "1" rows, in the same header, details and footer layout.
     */
    private ArrayList<Object> norecievelist = new ArrayList<Object>();
    /**
     * Starts as "1", so the first onResume loads tab "1".
     */
    private String orderStat = "1";
}
