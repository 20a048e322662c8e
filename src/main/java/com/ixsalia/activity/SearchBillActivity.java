/*
 * Searches the meal orders for the cmpsId held in UserSession by user name and shows them page by
 * page in a SuperRecyclerView. A search from the keyboard, the query button or a pull-to-refresh
 * resets paging to page 1 and calls initData, whose reply returns through onExchange with request
 * code 210 to dealWithData. dealWithData flattens each order into a header row, its goods rows and
 * a footer row in the shared fooddatalist shown by SearchAdapter. It also sets isEnd and pageNum,
 * so scrolling to the end loads the next page until a short or empty page arrives.
 */
package com.ixsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.SearchAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.FoodBillListManagerBean;
import com.ixsalia.bean.FoodRecieveOrderListBean;
import com.ixsalia.bean.SearchBottomBean;
import com.ixsalia.bean.SearchTopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.CouponClickListener;
import com.ixsalia.view.recycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SearchBillActivity extends BaseActivity {
    /**
     * isEnd stops onMoreAsked from requesting further pages; pageNum is the next page to request
     * and starts at 1.
     */
    Boolean isEnd = false;
    int pageNum = 1;
    private Context mContext;
    /**
     * Mixed rows of SearchTopBean, goods entities and SearchBottomBean; SearchAdapter is built on
     * this same list, so changes show after notifyDataSetChanged.
     */
    private ArrayList<Object> fooddatalist = new ArrayList<Object>();
    //top刷新控件，adapter
    SuperRecyclerView mRecyclerView;
    private SearchAdapter mMyAdapter;

    EditText mEt_search;
    /**
     * Last searched name, sent as userName; page loads triggered by scrolling reuse it, so later
     * pages keep the same filter.
     */
    String mSearchName="";

    public static void closeSoftKeyBoard(Activity activity) {
        // peekDecorView returns null while the window has no decor view; then there is no window
        // token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /***
     * 处理请求过来的数据
     */
    private void dealWithData(HashMap<String, String> wb) {
        // Indicators are cleared first, so they stop whatever the reply holds.
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        if (wb.containsKey("transStat") && "S".equals(wb.get("transStat"))) {
            // Page 1 replaces the list; later pages append to it.
            if (pageNum == 1) {
                fooddatalist.clear();
            }
            String orderGoodList = wb.get("orderUnReceiveCountList");
            List<FoodBillListManagerBean> foodRecieveOrderListBeans = new ArrayList<>();
            if (!TextUtils.isEmpty(orderGoodList)) {
                Gson gson = new Gson();
                try {
                    JSONArray array = new JSONArray(orderGoodList);
                    foodRecieveOrderListBeans = gson.fromJson(array.toString(),
                            new TypeToken<List<FoodBillListManagerBean>>() {
                            }.getType());
                    // Each order adds a header row with name, phone and status, one row per good,
                    // and a footer row with the org name; an order with two goods adds four rows.
                    if (foodRecieveOrderListBeans.size() > 0) {
                        for (int i = 0; i < foodRecieveOrderListBeans.size(); i++) {
                            SearchTopBean topBean = new SearchTopBean();
                            topBean.setName(foodRecieveOrderListBeans.get(i).getUsrName() + "");
                            topBean.setPhone(foodRecieveOrderListBeans.get(i).getUsrMp() + "");
                            topBean.setState(foodRecieveOrderListBeans.get(i).getTransStatName() + "");
                            fooddatalist.add(topBean);

                            List<FoodBillListManagerBean.OrderGoodListEntity> orderGoods = foodRecieveOrderListBeans.get(i).getOrderGoodList();
                            for (int j = 0; j < orderGoods.size(); j++) {
                                FoodBillListManagerBean.OrderGoodListEntity good = orderGoods.get(j);
                                // The first good keeps the order's meal type and each further good
                                // is set to 4, so only the first goods row of an order carries the
                                // order's type.
                                good.setMealType(foodRecieveOrderListBeans.get(i).getMealType() + "");
                                if (j == 0) {
                                    good.setMealType(foodRecieveOrderListBeans.get(i).getMealType() + "");
                                } else {
                                    good.setMealType("4");
                                }
                                fooddatalist.add(good);
                            }

                            SearchBottomBean bottomBean = new SearchBottomBean();
                            bottomBean.setTip(foodRecieveOrderListBeans.get(i).getOrgName() + "");
                            fooddatalist.add(bottomBean);

                        }
                    }

                } catch (Exception e) {
                    // An unreadable reply ends the paging: the rows read so far stay, with the error.
                    e.printStackTrace();
                    isEnd = true;
                    mMyAdapter.notifyDataSetChanged();
                    showDialogOK(context, "网络或系统异常", "提示", 100, "确认");
                    return;
                }
            }
            // Paging for pageSize 10: an empty page ends paging with a no-data toast on page 1 or
            // an all-loaded toast later; 10 or more orders advance pageNum; 1 to 9 orders mark the
            // last page. For example, 10 orders on page 1 set pageNum to 2, then 4 orders on page
            // 2 set isEnd.
            if (foodRecieveOrderListBeans.size() == 0) {
                if (pageNum == 1) {
                    showToast(this, "暂无数据", 2000);
                } else {
                    showToast(this, "加载完毕", 2000);
                }
                isEnd = true;
            } else if (foodRecieveOrderListBeans.size() > 9) {
                isEnd = false;
                pageNum++;
            } else {
                isEnd = true;
            }
            mMyAdapter.notifyDataSetChanged();

        } else {
            // A missing transStat or any status other than S leaves the list as it was and shows
            // respMsg in a dialog.
            String message = wb.get("respMsg");
            showDialogOK(context, message + "", "提示", 100, "确认");
        }

    }


    /**
     * 初始化数据，刷新所有数据
     */
    final void initData(Boolean showDialog) {
        if (showDialog) {
            dialogRemind("加载中，请稍候", false);
        }
        // The signature covers merchant id, cmpsId, pageNum and pageSize plus AppConfig.signKey,
        // in that order; userName is sent but is not part of it.
        String params[][] = new String[6][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "cmpsId";
        params[1][1] = UserSession.getInstance().getCmpsId();
        params[2][0] = "userName";
        params[2][1] = mSearchName + "";
        params[3][0] = "pageNum";
        params[3][1] = "" + pageNum;
        params[4][0] = "pageSize";
        params[4][1] = "10";
        params[5][0] = "chkValue";
        String sign = md5(params[0][1] + params[1][1] + params[3][1] + params[4][1] + AppConfig.signKey).toUpperCase();
        params[5][1] = sign;
        String encrypData = getHttpStringNewHttp(params);

        // Request code 210 routes the reply through onExchange to dealWithData; the timeout is
        // 20000 ms.
        sendAsyncHttpRequestPayUrl("querySendMealUsrName", AppConfig.transEntryUrl, encrypData, "post", null, 210, 20 * 1000);

    }

    private void initView() {
        findViewById(R.id.rl_securitycenteruserinfoback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (SuperRecyclerView) findViewById(R.id.custom_swipe_rv);
        mMyAdapter = new SearchAdapter(this, fooddatalist, new CouponClickListener() {
            @Override
            public void onItemClick(View clickView, FoodRecieveOrderListBean.OrderDetailListEntity item) {

            }
        }, "0");
        mRecyclerView.setAdapter(mMyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {

        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.ed_divideryelloew_list));
        // Asked for more when scrolling nears the end, with 1 as the threshold given to the
        // library; once isEnd is set it only hides the loading spinner.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!isEnd) {
                    initData(false);
                } else {
                    mRecyclerView.hideMoreProgress();
                }
            }
        }, 1);
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.app_red_color);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // mEt_search is read only when the pull happens, so it can be assigned later in
                // initView. A pull with an empty box stops the spinner at once, because no request
                // is sent that would clear it.
                mSearchName = mEt_search.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchName)) {
                    Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    mRecyclerView.setRefreshing(false);
                } else {
                    closeSoftKeyBoard(SearchBillActivity.this);
                    isEnd = false;
                    pageNum = 1;
                    initData(false);
                }
            }
        });

        mEt_search = (EditText) findViewById(R.id.et_fielueclear1);
        mEt_search.setFocusable(true);
        mEt_search.setFocusableInTouchMode(true);
        mEt_search.requestFocus();

        mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, but true is returned for every action, so
                // the editor's default handling is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchName = mEt_search.getText().toString().trim();
                    if (TextUtils.isEmpty(mSearchName)) {
                        Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    } else {
                        closeSoftKeyBoard(SearchBillActivity.this);
                        isEnd = false;
                        pageNum = 1;
                        // Unlike a pull-to-refresh, which already shows its own spinner, keyboard
                        // and button searches show the loading dialog.
                        initData(true);
                    }
                }
                return true;
            }
        });



        findViewById(R.id.btn_orgmiddlerecord_queryk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchName = mEt_search.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchName)) {
                    Toast.makeText(context, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                } else {
                    closeSoftKeyBoard(SearchBillActivity.this);
                    isEnd = false;
                    pageNum = 1;
                    initData(true);
                }
            }
        });
        // Loads page 1 when the screen opens, with an empty userName because nothing has been
        // searched yet.
        initData(false);
    }


    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.setRefreshing(false);
        mRecyclerView.hideMoreProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        mContext = this;
        initView();
    }

    @Override
    public void onExchange(HashMap<String, String> wb, int requestCode) {
        // Only request code 210 is handled; the dialog is dismissed for every reply.
        dialogDismiss();
        switch (requestCode) {
            case 210:
                dealWithData(wb);
                break;

            default:
                break;
        }
    }
}
