/*
 * Shows the signed-in user's orders in three tabs for order status 1, 2 and 3. Each tab has its
 * own SuperRecyclerView, backing list, page counter and end flag. Each initXxxData method builds a
 * parameter array, signs it with an uppercase MD5 check value and sends an asynchronous POST. The
 * reply comes back through onExchange, which picks the matching dealWithXxx handler by request
 * code; that handler decodes the JSON order list with Gson, replaces or appends rows, advances
 * paging and refreshes the adapter. Cancelling an order runs row action, confirm dialog, dialogOK,
 * orderReverse, then a reload of whichever tab orderStat names.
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
import com.ixsalia.adapter.FoodOrderAdapter;
import com.ixsalia.bean.FoodOrderListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemActionListener;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * The activity is also the click listener for the three tab titles. Network replies, network
 * errors and dialog results reach it through the overridden onExchange, httpError and dialogOK
 * callbacks.
 */
public class FoodBillActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAllTitle;
    private TextView mOthertitle;
    /**
     * These start true so that the first switch to the status 2 or status 3 tab fetches its first
     * page. onClick clears them after that, so later switches only show rows that are already
     * loaded.
     */
    private Boolean isFirstPendingOpen = true;
    private Boolean isFirstFinishedOpen = true;
    /**
     * Paging state for the status 2 tab. pendingPageNum is the page the next request asks for and
     * only grows after a full page arrives. isPendingEnd becomes true once a page with fewer than
     * ten rows comes back.
     */
    Boolean isPendingEnd=false;
    int pendingPageNum=1;
    SuperRecyclerView pendingRecyclerView;
    Context mContext;
    private FoodOrderAdapter pendingAdapter;
    /**
     * One no-data panel is shared by all three tabs. Each handler and each tab switch sets its
     * visibility from the list it is working on, so whichever runs last decides what shows.
     */
    private LinearLayout mLl_nodata;
    private TextView mTv_nodate;

    /**
     * Holds the order picked by a cancel action in any tab. orderReverse reads it later, once the
     * confirm dialog reports OK.
     */
    String mOrderInfoId;
    private FoodOrderAdapter allAdapter;
    private FoodOrderAdapter finishedAdapter;
    private TextView othertitle2;

    Boolean isFinishedEnd=false;
    int finishedPageNum=1;
    SuperRecyclerView finishedRecyclerView;
    /**
     * The same paging pair for the status 1 tab, used by initData, dealWithAllOrders and the tab's
     * refresh and load-more listeners.
     */
    Boolean isEnd=false;
    int pageNum=1;
    SuperRecyclerView mRecyclerView;

    /**
     * These lists are handed to the three adapters in initView. Handlers clear and append them in
     * place rather than assigning new lists, then call notifyDataSetChanged on the adapter built
     * with them.
     */
    ArrayList<FoodOrderListBean> pendingOrders=new ArrayList<FoodOrderListBean>();
    ArrayList<FoodOrderListBean> allOrders=new ArrayList<FoodOrderListBean>();
    ArrayList<FoodOrderListBean> finishedOrders=new ArrayList<FoodOrderListBean>();


    /**
     * Handles the status 2 reply. The progress indicators stop first, so they end even when the
     * reply reports failure. On success, page 1 clears the list, so a refresh replaces the rows
     * while later pages append. Unlike the other two list handlers, it shows no toast for an empty
     * page. On failure, respMsg is shown in a dialog.
     */
    private void dealWithPendingOrders(HashMap<String, String> map) {
        dialogDismiss();
        pendingRecyclerView.hideMoreProgress();
        pendingRecyclerView.setRefreshing(false);
        // transStat "S" marks success. Any other value, including a missing key, goes to the
        // dialog branch.
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            if(pendingPageNum==1){
                pendingOrders.clear();
            }
            List<FoodOrderListBean> strlist = new ArrayList<FoodOrderListBean>();
            String bonusMapStrings = map.get("orderInfoList");

            // The text is parsed as a JSONArray first, so a value that is not an array throws and
            // is caught. strlist then stays empty and the tab is marked ended, as if the page were
            // empty.
            if(!TextUtils.isEmpty(bonusMapStrings)){
                Gson gson=new Gson();
                try {
                    JSONArray jsonarray = new JSONArray(bonusMapStrings);
                    bonusMapStrings = jsonarray.toString();
                    // The anonymous TypeToken subclass keeps the List<FoodOrderListBean> element
                    // type, so Gson builds beans rather than generic maps.
                    strlist = gson.fromJson(bonusMapStrings, new TypeToken<List<FoodOrderListBean>>() {
                    }.getType());
                    pendingOrders.addAll(strlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Paging rule with pageSize 10: more than nine rows counts as a full page, so the
            // counter moves on. Example: page 1 returns 10 rows and pendingPageNum becomes 2; page
            // 2 returns 4 rows, isPendingEnd turns true and the counter stays at 2.
            if(strlist.size()==0){
                isPendingEnd=true;
            }else{
                if(strlist.size()>9){
                    isPendingEnd=false;
                    pendingPageNum++;
                }else{
                    isPendingEnd=true;
                }
            }
            // The panel follows the accumulated list, not the last page, so an empty later page
            // leaves the earlier rows on screen.
            if(pendingOrders.size()==0){
                mLl_nodata.setVisibility(View.VISIBLE);
            }else{
                mLl_nodata.setVisibility(View.GONE);
            }
            pendingAdapter.notifyDataSetChanged();
        } else {
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100,"确认");
        }
    }
    /**
     * Handles the status 1 reply with the same steps as the pending handler. It also toasts on an
     * empty page: "暂无数据" (no data yet) on page 1, and "加载完毕" (finished loading) on later pages.
     */
    private void dealWithAllOrders(HashMap<String, String> map) {
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            if(pageNum==1){
                allOrders.clear();
            }
            List<FoodOrderListBean> strlist = new ArrayList<FoodOrderListBean>();
            String bonusMapStrings = map.get("orderInfoList");

            if(!TextUtils.isEmpty(bonusMapStrings)){
                Gson gson=new Gson();
                try {
                    JSONArray jsonarray = new JSONArray(bonusMapStrings);
                    bonusMapStrings = jsonarray.toString();
                    strlist = gson.fromJson(bonusMapStrings, new TypeToken<List<FoodOrderListBean>>() {
                    }.getType());
                    allOrders.addAll(strlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(strlist.size()==0){
                if(pageNum==1){
                    showToast(this,"暂无数据",2000);
                }else{
                    showToast(this,"加载完毕",2000);
                }
                isEnd=true;
            }else{
                if(strlist.size()>9){
                    isEnd=false;
                    pageNum++;
                }else{
                    isEnd=true;
                }
            }
            if(allOrders.size()==0){
                mLl_nodata.setVisibility(View.VISIBLE);
            }else{
                mLl_nodata.setVisibility(View.GONE);
            }
            allAdapter.notifyDataSetChanged();
        } else {
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100,"确认");
        }
    }
    /**
     * Handles the cancel reply. On success it toasts respMsg and reloads the tab that orderStat
     * names from page 1, showing the swipe spinner instead of the blocking dialog. The other tabs
     * keep their rows until they are refreshed or the activity resumes.
     */
    private void dealWithOrderReverse(HashMap<String, String> map) {
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            showToast(this,""+ map.get("respMsg"),1);
            // orderStat only ever holds "1", "2" or "3" (its initial value or one set by onClick),
            // so exactly one of these branches runs.
            if(orderStat.equals("1")){
                mRecyclerView.setRefreshing(true);
                isEnd=false;
                pageNum=1;
                initData(false);
            }else if(orderStat.equals("2")){
                pendingRecyclerView.setRefreshing(true);
                isPendingEnd=false;
                pendingPageNum=1;
                initPendingData(false);
            }else if(orderStat.equals("3")){
                finishedRecyclerView.setRefreshing(true);
                isFinishedEnd=false;
                finishedPageNum=1;
                initFinishedData(false);
            }
        } else {
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100,"确认");
        }
    }

    /**
     * Handles the status 3 reply, mirroring dealWithAllOrders over finishedOrders, finishedPageNum
     * and isFinishedEnd, empty-page toasts included.
     */
    private void dealWithFinishedOrders(HashMap<String, String> map) {
        dialogDismiss();
        finishedRecyclerView.hideMoreProgress();
        finishedRecyclerView.setRefreshing(false);
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            if(finishedPageNum==1){
                finishedOrders.clear();
            }
            List<FoodOrderListBean> strlist = new ArrayList<FoodOrderListBean>();
            String bonusMapStrings = map.get("orderInfoList");

            if(!TextUtils.isEmpty(bonusMapStrings)){
                Gson gson=new Gson();
                try {
                    JSONArray jsonarray = new JSONArray(bonusMapStrings);
                    bonusMapStrings = jsonarray.toString();
                    strlist = gson.fromJson(bonusMapStrings, new TypeToken<List<FoodOrderListBean>>() {
                    }.getType());
                    finishedOrders.addAll(strlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(strlist.size()==0){
                if(finishedPageNum==1){
                    showToast(this,"暂无数据",2000);
                }else{
                    showToast(this,"加载完毕",2000);
                }
                isFinishedEnd=true;
            }else{
                if(strlist.size()>9){
                    isFinishedEnd=false;
                    finishedPageNum++;
                }else{
                    isFinishedEnd=true;
                }
            }
            if(finishedOrders.size()==0){
                mLl_nodata.setVisibility(View.VISIBLE);
            }else{
                mLl_nodata.setVisibility(View.GONE);
            }
            finishedAdapter.notifyDataSetChanged();
        } else {
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100,"确认");
        }
    }

    /**
     * 查询订单列表（orderStat=1）
     *
     * @param showDialog 是否显示"加载中，请稍候"提示框
     */
    final void initData(Boolean showDialog) {
        // 设置提示框
        if (showDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        // The array holds eight name/value pairs: seven request fields plus the check value. The
        // slots are fixed because the signing line below reads them by index.
        String[][] client_data = new String[8][2];
        client_data[0][0] = "merId";
        client_data[0][1] = AppConfig.merchantId;
        client_data[1][0] = "usrMp";
        client_data[1][1] =UserSession.getInstance().getUserMobile();
        client_data[2][0] = "userId";
        client_data[2][1] = UserSession.getInstance().getUserId();
        client_data[3][0] = "loginRoleType";
        client_data[3][1] = ""+ UserSession.getInstance().getLoginRoleType();
        client_data[4][0] = "orderStat";
        client_data[4][1] = "1";

        client_data[5][0] = "pageNum";
        client_data[5][1] = ""+pageNum;
        client_data[6][0] = "pageSize";
        client_data[6][1] = "10";
        client_data[7][0] = "chkValue";
        // The check value is the MD5 of the seven values, concatenated in slot order with
        // AppConfig.signKey appended, then uppercased. Field names are not part of it, so adding a
        // field or reordering slots changes the digest, and this key string must be kept in step
        // with the array.
        String key = client_data[0][1] + client_data[1][1]
                + client_data[2][1] + client_data[3][1] + client_data[4][1] + client_data[5][1]+client_data[6][1] + AppConfig.signKey;

        client_data[7][1] = md5(key).toUpperCase();
        String params = getHttpStringNewHttp(client_data);
        // Request code 220 routes the reply through onExchange to dealWithAllOrders. pageNum is
        // read here but only advanced by the handler, so two calls made before a reply both ask
        // for the same page.
        sendAsyncHttpRequestPayUrl("queryOrderInfoList", AppConfig.payUrl, params, "post", null, 220, 20000);
    }
    /**
     * 查询订单列表（orderStat=2）
     *
     * @param showDialog 是否显示"加载中，请稍候"提示框
     */
    final void initPendingData(Boolean showDialog) {
        // 设置提示框
        if (showDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        // Builds the same request as initData, but with orderStat "2", pendingPageNum as the page,
        // and request code 203 for the reply.
        String[][] client_data = new String[8][2];
        client_data[0][0] = "merId";
        client_data[0][1] = AppConfig.merchantId;
        client_data[1][0] = "usrMp";
        client_data[1][1] =UserSession.getInstance().getUserMobile();
        client_data[2][0] = "userId";
        client_data[2][1] = UserSession.getInstance().getUserId();
        client_data[3][0] = "loginRoleType";
        client_data[3][1] = ""+ UserSession.getInstance().getLoginRoleType();
        client_data[4][0] = "orderStat";
        client_data[4][1] = "2";

        client_data[5][0] = "pageNum";
        client_data[5][1] = ""+pendingPageNum;
        client_data[6][0] = "pageSize";
        client_data[6][1] = "10";
        client_data[7][0] = "chkValue";
        String key = client_data[0][1] + client_data[1][1]
                + client_data[2][1] + client_data[3][1] + client_data[4][1] + client_data[5][1]+client_data[6][1] + AppConfig.signKey;

        client_data[7][1] = md5(key).toUpperCase();
        String params = getHttpStringNewHttp(client_data);
        sendAsyncHttpRequestPayUrl("queryOrderInfoList", AppConfig.payUrl, params, "post", null, 203, 20000);
    }
    /**
     * 查询订单列表（orderStat=3）
     *
     * @param showDialog 是否显示"加载中，请稍候"提示框
     */
    final void initFinishedData(Boolean showDialog) {
        // 设置提示框
        if (showDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        // The status 3 variant: it pages with finishedPageNum and its reply comes back under
        // request code 239.
        String[][] client_data = new String[8][2];
        client_data[0][0] = "merId";
        client_data[0][1] = AppConfig.merchantId;
        client_data[1][0] = "usrMp";
        client_data[1][1] =UserSession.getInstance().getUserMobile();
        client_data[2][0] = "userId";
        client_data[2][1] = UserSession.getInstance().getUserId();
        client_data[3][0] = "loginRoleType";
        client_data[3][1] = ""+ UserSession.getInstance().getLoginRoleType();
        client_data[4][0] = "orderStat";
        client_data[4][1] = "3";

        client_data[5][0] = "pageNum";
        client_data[5][1] = ""+finishedPageNum;
        client_data[6][0] = "pageSize";
        client_data[6][1] = "10";
        client_data[7][0] = "chkValue";
        String key = client_data[0][1] + client_data[1][1]
                + client_data[2][1] + client_data[3][1] + client_data[4][1] + client_data[5][1]+client_data[6][1] + AppConfig.signKey;

        client_data[7][1] = md5(key).toUpperCase();
        String params = getHttpStringNewHttp(client_data);
        sendAsyncHttpRequestPayUrl("queryOrderInfoList", AppConfig.payUrl, params, "post", null, 239, 20000);
    }

    /**
     * Wires the back button, the three lists and the tab titles, and must run after setContentView
     * because it looks views up by ID. Each list follows one pattern. A row click opens
     * OrderDetailStatActivity with that row's order ID. A row action stores the ID and opens a
     * confirm dialog under code 10086. A swipe refresh resets to page 1, and load-more fetches the
     * next page.
     */
    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView=(SuperRecyclerView)findViewById(R.id.recyclerview_order1);
        allAdapter = new FoodOrderAdapter(this, allOrders, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, String viewType) {
                // The row's adapter position indexes allOrders directly, since the adapter was
                // built over that list.
                int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(v);
                Intent intent =new Intent(mContext, OrderDetailStatActivity.class);

                // The extra is named goodsMerId but carries the row's order info ID.
                intent.putExtra("goodsMerId", ""+ allOrders.get(position).getOrderInfoId());
                startActivity(intent);
            }

        }, new OnItemActionListener() {

            @Override
            public void onItemClick(int position, String viewType) {
                mOrderInfoId= allOrders.get(position).getOrderInfoId();
                // This only records the choice; the cancel request is sent from dialogOK once the
                // user confirms.
                showDialogOKCancel(FoodBillActivity.this, "取消订单成功支付金额原路退回，是否确认取消该笔订单？", "提示", 10086, "确认", "取消", false);
            }
        });
        mRecyclerView.setAdapter(allAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_line_ffe3e6ee));
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.main_color);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the end flag and the page, so the reply handler clears the list
                // before adding page 1.
                isEnd=false;
                pageNum=1;
                initData(false);

            }
        });
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // A pageNum of 1 means no full page has arrived since the last reset, so there is
                // nothing further to ask for. The load-more footer is hidden instead of sending a
                // request.
                if(isEnd||pageNum==1){
                    mRecyclerView.hideMoreProgress();
                }else{
                    initData(false);
                }
            }
        }, 1);


        // Sets up the status 2 list the same way as the status 1 list, indexing pendingOrders.
        pendingRecyclerView=(SuperRecyclerView)findViewById(R.id.recyclerview_order2);
        pendingAdapter=new FoodOrderAdapter(this, pendingOrders, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, String viewType) {
                int position = pendingRecyclerView.getRecyclerView().getChildAdapterPosition(v);
                Intent intent =new Intent(mContext, OrderDetailStatActivity.class);
                intent.putExtra("goodsMerId", ""+ pendingOrders.get(position).getOrderInfoId());
                startActivity(intent);

            }

        }, new OnItemActionListener() {

            @Override
            public void onItemClick(int position, String viewType) {
                mOrderInfoId= pendingOrders.get(position).getOrderInfoId();
                showDialogOKCancel(FoodBillActivity.this, "取消订单成功支付金额原路退回，是否确认取消该笔订单？", "提示", 10086, "确认", "取消", false);
            }
        });
        pendingRecyclerView.setAdapter(pendingAdapter);
        pendingRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pendingRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_line_ffe3e6ee));
        pendingRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if(isPendingEnd||pendingPageNum==1){
                    pendingRecyclerView.hideMoreProgress();
                }else{
                    initPendingData(false);
                }
            }
        }, 1);
        pendingRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.main_color);
        pendingRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Resets pending paging so dealWithPendingOrders treats the reply as a fresh first
            // page.
            @Override
            public void onRefresh() {
                isPendingEnd=false;
               pendingPageNum=1;
                    initPendingData(false);


            }
        });


        // Sets up the status 3 list the same way, indexing finishedOrders.
        finishedRecyclerView=(SuperRecyclerView)findViewById(R.id.recyclerview_order3);
        finishedAdapter=new FoodOrderAdapter(this, finishedOrders, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, String viewType) {
                int position = finishedRecyclerView.getRecyclerView().getChildAdapterPosition(v);
                Intent intent =new Intent(mContext, OrderDetailStatActivity.class);
                intent.putExtra("goodsMerId", ""+ finishedOrders.get(position).getOrderInfoId());
                startActivity(intent);

            }

        }, new OnItemActionListener() {

            @Override
            public void onItemClick(int position, String viewType) {
                mOrderInfoId= finishedOrders.get(position).getOrderInfoId();
                showDialogOKCancel(FoodBillActivity.this, "取消订单成功支付金额原路退回，是否确认取消该笔订单？", "提示", 10086, "确认", "取消", false);
            }
        });
        finishedRecyclerView.setAdapter(finishedAdapter);
        finishedRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        finishedRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_line_ffe3e6ee));
        finishedRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                if(isFinishedEnd||finishedPageNum==1){
                    finishedRecyclerView.hideMoreProgress();
                }else{
                    initFinishedData(false);
                }
            }
        }, 1);
        finishedRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.main_color);
        finishedRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isFinishedEnd=false;
                finishedPageNum=1;
                    initFinishedData(false);


            }
        });

        // The three tab titles all route their clicks to onClick on this activity.
        mAllTitle = (TextView) findViewById(R.id.all_orders_text);
        mOthertitle = (TextView) findViewById(R.id.order_othertitle);
        othertitle2= (TextView) findViewById(R.id.order_othertitle2);
        mAllTitle.setOnClickListener(this);
        mOthertitle.setOnClickListener(this);
        othertitle2.setOnClickListener(this);


        mLl_nodata=(LinearLayout)findViewById(R.id.order_noorder);
        mTv_nodate=(TextView)findViewById(R.id.tv_nodata_liushi);
    }

    /**
     * Names the visible tab. It starts at "1", so the onResume that follows onCreate loads the
     * status 1 tab. onResume and dealWithOrderReverse read it to pick which tab to reload.
     */
    private String orderStat = "1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity);
        // The row click listeners use mContext to build their intents.
        mContext=this;
        initView();
    }

    /**
     * Sends the cancel request for mOrderInfoId. Its check value is the uppercase MD5 of merId,
     * userId and orderInfoId, concatenated with signKey. The reply comes back under request code
     * 228.
     */
    private void orderReverse(){
        // 设置提示框
        dialogRemind("加载中，请稍候", false);
        // paramIndex walks the four slots in order, which fixes the order the signing line reads
        // them in.
        int maxParamSize = 4;
        int paramIndex = 0;
        String[][] client_data = new String[maxParamSize][2];
        client_data[paramIndex][0] = "merId";
        client_data[paramIndex][1] = AppConfig.merchantId;
        paramIndex++;
        client_data[paramIndex][0] = "userId";
        client_data[paramIndex][1] = UserSession.getInstance().getUserId();

        paramIndex++;
        client_data[paramIndex][0] = "orderInfoId";
        client_data[paramIndex][1] = mOrderInfoId;

        paramIndex++;
        client_data[paramIndex][0] = "chkValue";
        //MD5加密
        String key = client_data[0][1] + client_data[1][1]
                + client_data[2][1]  + AppConfig.signKey;
        client_data[paramIndex][1] = md5(key).toUpperCase();
        String params = getHttpStringNewHttp(client_data);

        sendAsyncHttpRequestPayUrl("orderReverse", AppConfig.payUrl, params, "post", null, 228, 20000);
    }
    @Override
    public void dialogOK(int requestCode) {
        super.dialogOK(requestCode);
        if(requestCode==10086){
            orderReverse();
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        pendingRecyclerView.setRefreshing(false);
        pendingRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
        finishedRecyclerView.setRefreshing(false);
        finishedRecyclerView.hideMoreProgress();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestCode) {
        if (requestCode == 220) {
            dialogDismiss();
            dealWithAllOrders(map);
        }else if(requestCode==203){
            dialogDismiss();
            dealWithPendingOrders(map);
        }else if(requestCode==228){
            dialogDismiss();
            dealWithOrderReverse(map);
        }else if(requestCode==239){
            dialogDismiss();
            dealWithFinishedOrders(map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_orders_text:
                mAllTitle.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mOthertitle.setTextColor(Color.parseColor("#ffffff"));
                othertitle2.setTextColor(Color.parseColor("#ffffff"));

                mAllTitle.setBackgroundResource(R.drawable.add_rg7_bg_fff);
                mOthertitle.setBackgroundResource(0);
                othertitle2.setBackgroundResource(0);
                orderStat="1";
                pendingRecyclerView.setVisibility(View.GONE);
                finishedRecyclerView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if(allOrders.size()==0){
                    mLl_nodata.setVisibility(View.VISIBLE);

                }else
                    mLl_nodata.setVisibility(View.GONE);
                mTv_nodate.setText("暂无数据");
                break;
            case R.id.order_othertitle:
                mOthertitle.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mAllTitle.setTextColor(Color.parseColor("#ffffff"));
                othertitle2.setTextColor(Color.parseColor("#ffffff"));
                mOthertitle.setBackgroundResource(R.drawable.add_rg7_bg_fff);
                mAllTitle.setBackgroundResource(0);
                othertitle2.setBackgroundResource(0);
                orderStat="2";
                pendingRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                finishedRecyclerView.setVisibility(View.GONE);
                mTv_nodate.setText("暂无数据");
                // The panel check below runs before the reply arrives, so on first open it
                // reflects the still-empty list until dealWithPendingOrders updates it.
                if(isFirstPendingOpen){
                      initPendingData(true);
                }
                if(pendingOrders.size()==0){
                    mLl_nodata.setVisibility(View.VISIBLE);

                }else
                    mLl_nodata.setVisibility(View.GONE);
                isFirstPendingOpen=false;
                break;
            case R.id.order_othertitle2:
                othertitle2.setTextColor(getResources().getColor(R.color.tab_text_selected));
                mAllTitle.setTextColor(Color.parseColor("#ffffff"));
                mOthertitle.setTextColor(Color.parseColor("#ffffff"));

                othertitle2.setBackgroundResource(R.drawable.add_rg7_bg_fff);
                mAllTitle.setBackgroundResource(0);
                mOthertitle.setBackgroundResource(0);
                orderStat="3";
                finishedRecyclerView.setVisibility(View.VISIBLE);
                pendingRecyclerView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mTv_nodate.setText("暂无数据");
                if(isFirstFinishedOpen){
                    initFinishedData(true);
                }
                if(finishedOrders.size()==0){
                    mLl_nodata.setVisibility(View.VISIBLE);

                }else
                    mLl_nodata.setVisibility(View.GONE);
                isFirstFinishedOpen=false;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到本页时当前页签从第一页重新加载
        if(orderStat.equals("1")){
            pageNum=1;
            initData(true);
        }else if(orderStat.equals("2")){
            pendingPageNum=1;
            initPendingData(true);
        }else {
            finishedPageNum=1;
            initFinishedData(true);
        }
    }
}
