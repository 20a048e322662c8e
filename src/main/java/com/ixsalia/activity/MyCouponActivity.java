/*
 * Lists the user's coupons in three tabs keyed "0", "1" and "2". The tab key is sent as
 * couponStat, and rows are fetched from the pay server twenty at a time. Each tab has its own
 * cache list, page counter and end flag, while datalist is the single list the adapter shows; it
 * is refilled from the current tab's cache. initData signs and sends a request tagged 230 plus the
 * tab number, and onExchange maps the tag back to the tab and hands the reply to
 * dealWithQueryCfProduct, which updates that tab's cache and flags. Pull-to-refresh first resets
 * the current tab's counter, and load-more only sends a request while that tab's end flag is
 * false.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.CouponAdapter;
import com.ixsalia.bean.FoodRecieveOrderListBean;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.listener.CouponClickListener;
import com.ixsalia.view.recycler.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;


/**
 * 奖励
 */
public class MyCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its swipe-refresh and load-more spinners are stopped on every reply and in httpError, so
     * neither keeps running after a request ends.
     */
    SuperRecyclerView mRecyclerView;
    private CouponAdapter mMyAdapter;
    Context mContext;

    /**
     * Empty-list hint, shown whenever datalist is empty after a tab switch or a successful reply.
     */
    private TextView mWalletfinacinglist_listviewnoinfo;
    /**
     * True until tab "1" is first opened; first3 does the same for tab "2".
     */
    private Boolean first2 = true;
    private Boolean first3 = true;
    /**
     * Per-tab paging state, where N is 1, 2 or 3 for tabs "0", "1" and "2". isEndN stops load-more
     * once a page came back short, and pageNumN is the next page to request for that tab.
     */
    Boolean isEnd1 = false;
    int pageNum1 = 1;
    Boolean isEnd2 = false;
    int pageNum2 = 1;
    Boolean isEnd3 = false;
    int pageNum3 = 1;
    /**
     * Backing list handed to the adapter at construction. It is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing this same instance.
     */
    private ArrayList<MyCouponBean> datalist = new ArrayList<>();
    /**
     * Pages loaded so far for tabs "0", "1" and "2" respectively.
     */
    private ArrayList<MyCouponBean> fooddatalist1 = new ArrayList<>();
    private ArrayList<MyCouponBean> fooddatalist2 = new ArrayList<>();
    private ArrayList<MyCouponBean> fooddatalist3 = new ArrayList<>();
    /**
     * Current tab key. It is also the couponStat sent and the number added to 230 to form the
     * reply tag.
     */
    String type = "0";
    /**
     * Lottery flag and address. Both are overwritten by every reply that carries transStat and
     * respMsg, whichever tab the reply belongs to.
     */
    String activetyFlg = "";
    String activetyUrl = "";
    private ImageView audit_line,success_line,fail_line;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
        mContext = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCouponActivity.this.finish();
            }
        });
        mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerview);
        // A row click opens LotteryActivity, passing activetyUrl as "url", only when the last
        // reply set activetyFlg to "1"; otherwise it shows a toast. The clicked entry itself is
        // not used.
        mMyAdapter = new CouponAdapter(this, datalist, new CouponClickListener() {
            @Override
            public void onItemClick(View view, FoodRecieveOrderListBean.OrderDetailListEntity orderDetailListEntity) {
                if (activetyFlg.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("url", activetyUrl);
                    intent.setClass(mContext, LotteryActivity.class);
                    startActivity(intent);
                } else {
                    showToast(MyCouponActivity.this, "\u6682\u65e0\u62bd\u5956\u6d3b\u52a8\uff0c\u656c\u8bf7\u671f\u5f85\uff01", 1);
                }
            }
        });
        mRecyclerView.setAdapter(mMyAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
        };
        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.recyclerview_listview_divider));

        // The second argument, 1, is the remaining-item threshold at which onMoreAsked fires. Each
        // branch either requests the current tab's next page or, once that tab is at its end, just
        // hides the spinner.
        mRecyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                //加载更多
                if (type.equals("0")) {
                    if (!isEnd1) {
                        initData(false);
                    } else {
                        mRecyclerView.hideMoreProgress();
                    }
                } else if (type.equals("1")) {

                    if (!isEnd2) {
                        initData(false);

                    } else {
                        mRecyclerView.hideMoreProgress();
                    }
                } else if (type.equals("2")) {
                    if (!isEnd3) {
                        initData(false);

                    } else {
                        mRecyclerView.hideMoreProgress();

                    }
                }


            }
        }, 1);
        mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.colorgreen);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter to 1 before the request makes the reply clear the tab's
                // cache instead of appending to it.
                if (type.equals("0")) {
                    isEnd1 = false;
                    pageNum1 = 1;
                } else if (type.equals("1")) {
                    isEnd2 = false;
                    pageNum2 = 1;
                } else if (type.equals("2")) {
                    isEnd3 = false;
                    pageNum3 = 1;
                }
                // Passing false means no blocking dialog, since the swipe spinner already shows
                // progress.
                initData(false);
            }

        });

        findViewById(R.id.audit_container).setOnClickListener(this);
        findViewById(R.id.success_container).setOnClickListener(this);
        findViewById(R.id.fail_container).setOnClickListener(this);
        audit_line=(ImageView)findViewById(R.id.audit_line);
        success_line=(ImageView)findViewById(R.id.success_line);
        fail_line=(ImageView)findViewById(R.id.fail_line);
        mWalletfinacinglist_listviewnoinfo = (TextView) findViewById(R.id.walletfinacinglist_listviewnoinfo);
        // Only tab "0" is loaded here, and with the progress dialog.
        initData(true);
    }


    /**
     * On a failed request the dialog and both spinners are dismissed. Paging state is left as it
     * was, so the same page is requested again next time.
     */
    @Override
    protected void httpError() {
        super.httpError();
        dialogDismiss();
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
    }

    /**
     * Only responses tagged 230, 231 or 232, the tags initData sends for tabs "0", "1" and "2", are
     * handled; the progress dialog is dismissed for every tag.
     */
    @Override
    public void onExchange(HashMap<String, String> HashMap, int type) {
        super.onExchange(HashMap, type);
        dialogDismiss();
        switch (type) {
            case 230:
            case 231:
            case 232:
                // Turns the tag back into the tab key; e.g. 231 - 230 = 1 gives "1".
                dealWithQueryCfProduct(HashMap, "" + (type - 230));
                break;
        }


    }


    /**
     * 查询奖券列表
     */
    final void initData(boolean isShow) {
        // isShow is true only for a tab's first load; refresh and load-more pass false.
        if (isShow) {
            dialogRemind("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019", false);
        }
        // The page number is the current tab's counter. pageSize is fixed at 20, which
        // dealWithQueryCfProduct relies on when it treats more than 19 rows as a full page.
        String[][] params = new String[][]{
                {"merId", AppConfig.merchantId}
                , {"userId", UserSession.getInstance().getUserId()},
                {"couponStat", type},
                {"pageNum", type.equals("0") ? pageNum1 + "" : type.equals("1") ? pageNum2 + "" : type.equals("2") ? pageNum3 + "" : null},
                {"pageSize", "20"},
                {"chkValue", md5(AppConfig.merchantId + UserSession.getInstance().getUserId() + type + (type.equals("0") ? pageNum1 + "" : type.equals("1") ? pageNum2 + "" : type.equals("2") ? pageNum3 + "" : null) + "20" + AppConfig.signKey).toUpperCase()}
        };
        String xmlStr = getHttpStringNewHttp(params);
        // Because the reply tag is 230 plus the tab number, the reply is routed to the tab that
        // asked for it, even if the user has switched tabs meanwhile.
        sendAsyncHttpRequestPayUrl("queryMyLotteryDrawList", AppConfig.payUrl, xmlStr, "post", null, 230 + Integer.parseInt(type), 20000);

    }


    /**
     * 处理奖券列表查询结果: type is the tab the request was sent for, which the user may have left
     * since; its own cache and page counter take the reply, and the shown list only while it is
     * the current tab.
     */
    private void dealWithQueryCfProduct(HashMap<String, String> map, String type) {
        // Spinners and dialog are cleared before any check, so they also stop on malformed and
        // failed replies.
        mRecyclerView.hideMoreProgress();
        mRecyclerView.setRefreshing(false);
        dialogDismiss();
        // A reply without both keys only shows the generic dialog; caches, counters and end flags
        // stay untouched.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", "\u63d0\u793a", 0, "\u786e\u5b9a");

        } else {
            String transStat = map.get("transStat");
            // String concatenation turns a missing key into "null", so activetyFlg is never null
            // and equals "1" only when the server sent exactly that.
            activetyFlg = "" + map.get("activetyFlg");
            activetyUrl = "" + map.get("activetyUrl");
            if ("S".equals(transStat)) {
                /** 交易成功 */
                if (type.equals("0")) {
                    // A first-page response replaces the tab's cached pages, while later pages
                    // append to them.
                    if (pageNum1 == 1) {
                        fooddatalist1.clear();
                    }
                } else if (type.equals("1")) {
                    if (pageNum2 == 1) {
                        fooddatalist2.clear();
                    }
                } else if (type.equals("2")) {
                    if (pageNum3 == 1) {
                        fooddatalist3.clear();
                    }
                }

                ArrayList<MyCouponBean> arrayList = new ArrayList<>();
                JSONArray array;
                try {
                    // A missing or empty list leaves arrayList empty, and so does a JSONException
                    // below; either way the tab is then marked as ended.
                    String sp = map.get("myUserCouponList");
                    if (!TextUtils.isEmpty(sp)) {
                        array = new JSONArray(sp);
                        Gson gson = new Gson();
                        // Gson maps each JSON object onto a MyCouponBean by field name.
                        arrayList = gson.fromJson(array.toString(), new TypeToken<List<MyCouponBean>>() {
                        }.getType());
                        // Every loaded page is cached per tab, so switching tabs and back shows all
                        // of them and the page counter goes on from the last.
                        if (type.equals("0")) {
                            fooddatalist1.addAll(arrayList);
                        } else if (type.equals("1")) {
                            fooddatalist2.addAll(arrayList);
                        } else if (type.equals("2")) {
                            fooddatalist3.addAll(arrayList);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty page marks the tab as ended without moving its counter.
                if (arrayList.size() == 0) {
                    if (type.equals("0")) {
                        isEnd1 = true;
                    } else if (type.equals("1")) {
                        isEnd2 = true;
                    } else if (type.equals("2")) {
                        isEnd3 = true;
                    }
                } else {
                    // More than 19 rows means a full page of 20, so more rows may follow and the
                    // counter advances. For example, 20 rows on page 1 set pageNum1 to 2, while 7
                    // rows set isEnd1 and leave pageNum1 at 1.
                    if (arrayList.size() > 19) {
                        if (type.equals("0")) {
                            isEnd1 = false;
                            pageNum1++;
                        } else if (type.equals("1")) {
                            isEnd2 = false;
                            pageNum2++;
                        } else if (type.equals("2")) {
                            isEnd3 = false;
                            pageNum3++;
                        }
                    } else {
                        if (type.equals("0")) {
                            isEnd1 = true;
                        } else if (type.equals("1")) {
                            isEnd2 = true;
                        } else if (type.equals("2")) {
                            isEnd3 = true;
                        }

                    }

                }

                // The parameter type shadows the field, so this compares the reply's tab with
                // this.type, which a tab click may have changed since the request was sent.
                if (type.equals(this.type)) {
                    datalist.clear();
                    datalist.addAll(type.equals("0") ? fooddatalist1 : type.equals("1") ? fooddatalist2 : fooddatalist3);
                }
                // The adapter is notified even when datalist was left untouched.
                mMyAdapter.notifyDataSetChanged();

                // The check is on the shown list, not on the reply, so the hint reflects the tab
                // currently open.
                if (datalist.size() == 0)
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
                else
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);

            } else {
                /** 交易失败 */
                showDialogOK(this, map.get("respMsg"), "\u63d0\u793a", 0, "\u786e\u5b9a");

            }
        }
    }


    /**
     * Each tab click recolors the three underline images so only the chosen one uses coupon_line,
     * then refills datalist from that tab's cache.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audit_container:
                audit_line.setBackgroundResource(R.color.coupon_line);
                success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                // The shown list is rebuilt from the tab's cached pages before the adapter
                // refresh, so the old tab's rows never stay visible.
                datalist.clear();
                type = "0";
                datalist.addAll(fooddatalist1);
                mMyAdapter.setSelectedType(type);
                mMyAdapter.notifyDataSetChanged();
                if (datalist.size() == 0)
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
                else
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
                break;
            case R.id.success_container:
                type = "1";
                success_line.setBackgroundResource(R.color.coupon_line);
                audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                datalist.clear();
                datalist.addAll(fooddatalist2);
                mMyAdapter.setSelectedType(type);
                mMyAdapter.notifyDataSetChanged();
                if (datalist.size() == 0)
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
                else {
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
                }
                // Tabs "1" and "2" load from the server only the first time they are opened; after
                // that they show the cached pages. Tab "0" is loaded in onCreate.
                if (first2) {
                    // initData reads type, so it must run after type is set above. first2 is
                    // cleared once the request is sent, so a failed first load is not repeated by
                    // reopening the tab.
                    initData(true);
                    first2 = false;
                }
                break;
            case R.id.fail_container:
                type = "2";
                fail_line.setBackgroundResource(R.color.coupon_line);
                success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                datalist.clear();
                datalist.addAll(fooddatalist3);
                mMyAdapter.setSelectedType(type);
                mMyAdapter.notifyDataSetChanged();
                if (datalist.size() == 0)
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.VISIBLE);
                else
                    mWalletfinacinglist_listviewnoinfo.setVisibility(View.GONE);
                // Same first-open load as above, for tab "2".
                if (first3) {
                    initData(true);
                    first3 = false;
                }
                break;

        }
    }


}
