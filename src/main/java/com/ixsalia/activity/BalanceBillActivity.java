/*
 * Shows the user's balance transaction records in a paged, pull-to-refresh list split across three
 * tabs, each keyed by a type value sent to the server ("", "1" or "2"). Each tab keeps its own
 * cached records, next page number and end-of-list flag, while the adapter always renders the
 * shared datalist, which a tab click refills from that tab's cache. initData signs and posts a
 * page request whose request code encodes the tab, onExchange decodes that code, and
 * dealWithBankData merges the reply into the tab's cache and advances or closes its paging. The
 * first tab loads in initView and the other two load on their first click.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.BalanceBillAdapter;
import com.ixsalia.base.http.config.PayConfig;
import com.ixsalia.bean.BalanceBillListBean;
import com.ixsalia.data.UserInfoManager;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 余额账单记录
 */
public class BalanceBillActivity extends BaseActivity implements View.OnClickListener
{
    private Context mContext;

    SuperRecyclerView recyclerViewbank;

    /**
     * Indicator lines under the three tabs; the selected one gets the tab_indicator color and the
     * others a light grey.
     */
    private ImageView audit_line, success_line, fail_line;
    private BalanceBillAdapter mbankAdapter;
    /**
     * True until the second or third tab has issued its first load, so later clicks on those tabs
     * only show their cache.
     */
    private Boolean first2 = true;
    private Boolean first3 = true;
    /**
     * Per-tab paging state, with suffix 1 for type "", 2 for "1" and 3 for "2": pageNum is the
     * next page to request, and isEnd stops load-more once a short or empty page has arrived.
     */
    Boolean isEnd1 = false;
    int pageNum1 = 1;
    Boolean isEnd2 = false;
    int pageNum2 = 1;
    Boolean isEnd3 = false;
    int pageNum3 = 1;
    //主界面现在使用的数据
    private ArrayList<BalanceBillListBean> datalist = new ArrayList<BalanceBillListBean>();
    /**
     * Per-tab caches of every record loaded so far; they outlive tab switches so a tab can be
     * redrawn without a new request.
     */
    private ArrayList<BalanceBillListBean> fooddatalist1 = new ArrayList<BalanceBillListBean>();
    private ArrayList<BalanceBillListBean> fooddatalist2 = new ArrayList<BalanceBillListBean>();
    private ArrayList<BalanceBillListBean> fooddatalist3 = new ArrayList<BalanceBillListBean>();
    /**
     * Currently selected tab, also sent as the type parameter of each request; it must stay one of
     * "", "1" or "2", since initData and the reply handlers only cover those values.
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancebill);
        mContext = BalanceBillActivity.this;
        initView();
    }

    private void initView()
    {
        findViewById(R.id.tv_balancebill_order1).setOnClickListener(this);
        findViewById(R.id.tv_balancebill_order2).setOnClickListener(this);
        findViewById(R.id.tv_balancebill_order3).setOnClickListener(this);
        audit_line = (ImageView) findViewById(R.id.iv_balancebill_order1);
        success_line = (ImageView) findViewById(R.id.iv_balancebill_order2);
        fail_line = (ImageView) findViewById(R.id.iv_balancebill_order3);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        recyclerViewbank = (SuperRecyclerView) findViewById(R.id.superRecycleriew_balancebill);
        mbankAdapter = new BalanceBillAdapter(this, datalist, new OnItemClickListener()
        {

            @Override
            public void onItemClick(View view, String strdata)
            {
                recyclerViewbank.getRecyclerView().getChildAdapterPosition(view);
            }


        }, "0");
        recyclerViewbank.setAdapter(mbankAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        {

        };
        recyclerViewbank.setLayoutManager(layoutManager);
        recyclerViewbank.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider));
        // Load-more is only requested while the current tab's end flag is clear; otherwise the
        // footer progress is hidden at once so it does not keep spinning.
        recyclerViewbank.setupMoreListener(new OnMoreListener()
        {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition)
            {
                //未到末页则加载下一页
                if(type.equals(""))
                {
                    if(!isEnd1)
                    {
                        initData(false);
                    }
                    else
                    {
                        recyclerViewbank.hideMoreProgress();
                    }
                }
                else if(type.equals("1"))
                {
                    if(!isEnd2)
                    {
                        initData(false);
                    }
                    else
                    {
                        recyclerViewbank.hideMoreProgress();
                    }

                }
                else if(type.equals("2"))
                {
                    if(!isEnd3)
                    {
                        initData(false);
                    }
                    else
                    {
                        recyclerViewbank.hideMoreProgress();
                    }
                }

            }
        }, 1);

        recyclerViewbank.getSwipeToRefresh().setColorSchemeResources(R.color.title_blue);
        // Pull-to-refresh restarts the current tab at page 1. Its cache is not cleared here but
        // when the page-1 reply succeeds, so a failed refresh leaves the old records on screen.
        recyclerViewbank.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if(type.equals(""))
                {
                    isEnd1=false;
                    pageNum1=1;
                }
                else if(type.equals("1"))
                {
                    isEnd2=false;
                    pageNum2=1;
                }
                else if(type.equals("2"))
                {
                    isEnd3=false;
                    pageNum3=1;
                }
                initData(false);
            }
        });
        // Initial load of the first tab with a blocking progress dialog; later loads from
        // scrolling or refresh pass false and rely on the list's own indicators.
        initData(true);


    }

    /**
     * Builds and sends the request for the current tab's next page; bl only decides whether the
     * progress dialog is shown. The reply arrives later through onExchange or httpError.
     */
    final void initData(Boolean bl)
    {

        if(bl) dialogRemind("加载中，请稍候", false);
        String[][] param = new String[5][2];
        param[0][0] = "pcCardCode";
        param[0][1] = UserInfoManager.getInstance().getPcCardCode();
        param[1][0] = "type";
        param[1][1] = type;
        param[2][0] = "pageNum";
        if(type.equals("")) param[2][1] = "" + pageNum1;
        else if(type.equals("1")) param[2][1] = "" + pageNum2;
        else if(type.equals("2")) param[2][1] = "" + pageNum3;
        param[3][0] = "pageSize";
        param[3][1] = "10" ;
        //签名：参数值拼接密钥后取MD5大写
        param[4][0] = "chkValue";
        // The values are joined in a fixed order: pcCardCode, type, pageNum, pageSize, then the
        // key. For example, card C on tab "1" at page 2 hashes "C1210" followed by the key.
        param[4][1] = this.md5(param[0][1] + param[1][1] + param[2][1] + param[3][1] + PayConfig.signKey).toUpperCase();

        String ps = getHttpStringNewHttp(param);
        //请求码 235、236、237 对应 type ""、"1"、"2"，回复按请求时的页签保存
        sendAsyncHttpRequestPayUrl("queryApBalDetail", PayConfig.transEntryUrl, ps, "post", null, type.equals("") ? 235 : 235 + Integer.parseInt(type), 20000);
    }

    /**
     * Clears every loading indicator after a failed request. Paging state is left untouched, so
     * the same page is asked for again on the next scroll or refresh.
     */
    @Override
    protected void httpError()
    {
        super.httpError();
        dialogDismiss();
        recyclerViewbank.setRefreshing(false);
        recyclerViewbank.hideMoreProgress();
    }

    @Override
    public void onClick(View v)
    {
        // Each tab click recolors the indicators, sets type and replaces datalist with that tab's
        // cached records. The first tab needs no first-load check because initView already
        // requested it.
        switch(v.getId())
        {
            case R.id.tv_balancebill_order1:
            {
                audit_line.setBackgroundResource(R.color.tab_indicator);
                success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                datalist.clear();
                type = "";
                datalist.addAll(fooddatalist1);
                mbankAdapter.notifyDataSetChanged();

            }
            break;
            case R.id.tv_balancebill_order2:
            {
                type = "1";
                success_line.setBackgroundResource(R.color.tab_indicator);
                audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                fail_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                datalist.clear();
                datalist.addAll(fooddatalist2);
                mbankAdapter.notifyDataSetChanged();
				// Only the first visit to this tab fetches page 1; later visits show the cache and
				// rely on refresh or scrolling for new data.
				if(first2)
				{
					initData(true);
					first2=false;
				}

            }
            break;
            case R.id.tv_balancebill_order3:
            {
                type= "2";
                fail_line.setBackgroundResource(R.color.tab_indicator);
                success_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                audit_line.setBackgroundColor(Color.parseColor("#f5f5f5"));
                datalist.clear();
                datalist.addAll(fooddatalist3);
                mbankAdapter.notifyDataSetChanged();
				if(first3)
				{
					initData(true);
					first3=false;
				}

            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> valuse, int what)
    {
        dialogDismiss();
        // Request codes map back to tabs: 235 gives "", 236 gives "1" and 237 gives "2". Any other
        // code only closes the dialog.
        switch(what)
        {
            case 235:
            case 236:
            case 237:
                dealWithBankData(valuse, what == 235 ? "" : "" + (what - 235));
                break;
            default:
                break;

        }
    }
    /**
     * Handles one page reply for the tab named by type, which may differ from the tab now shown if
     * the user switched while the request was in flight. The tab's cache is always updated, but
     * datalist only when that tab is the one displayed.
     */
    private void dealWithBankData(HashMap<String, String> valuse, String type)
    {
        //只有当前显示的页签才改动 datalist
        boolean shown = type.equals(this.type);
        dialogDismiss();
        recyclerViewbank.hideMoreProgress();
        recyclerViewbank.setRefreshing(false);
        // A reply counts as successful only when transStat is "S". Any other result leaves the
        // cache and paging unchanged and shows respMsg instead.
        if(valuse.containsKey("transStat") && "S".equals(valuse.get("transStat")))
        {
            if(type.equals(""))
            {
                // A page-1 reply replaces the tab's records instead of appending to them, which is
                // how a refresh discards old data.
                if(pageNum1 == 1)
                {
                    fooddatalist1.clear();
                    if(shown) datalist.clear();
                }
            }
            else if(type.equals("1"))
            {
                if(pageNum2 == 1)
                {
                    fooddatalist2.clear();
                    if(shown) datalist.clear();
                }
            }
            else if(type.equals("2"))
            {
                {
                    if(pageNum3 == 1)
                    {
                        fooddatalist3.clear();
                        if(shown) datalist.clear();
                    }

                }

            }
            String balanceDetailList =  valuse.get("balanceDetailList");
            List<BalanceBillListBean> initBankList = new ArrayList<BalanceBillListBean>();
            // The list arrives as a JSON string, is parsed as a JSONArray and re-serialized before
            // Gson maps it to beans. A parse failure is only logged and leaves initBankList empty.
            if(!TextUtils.isEmpty(balanceDetailList) ){

                Gson gson = new Gson();
                try {
                    JSONArray dictJsonObjBanks = new JSONArray(balanceDetailList);
                    String dictJsonBanks = dictJsonObjBanks.toString();
                    initBankList = gson.fromJson(dictJsonBanks, new TypeToken<List<BalanceBillListBean>>() {
                    }.getType());
                    if(shown) datalist.addAll(initBankList);
                    if(type.equals(""))
                    {
                        fooddatalist1.addAll(initBankList);
                    }
                    else if(type.equals("1"))
                    {
                        fooddatalist2.addAll(initBankList);
                    }
                    else if(type.equals("2"))
                    {
                        fooddatalist3.addAll(initBankList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Page size is 10, so the reply size sets paging. Zero records marks the end. Ten
            // records, for example on page 2, moves pageNum to 3 and keeps loading open. One to
            // nine records marks the end without advancing. An empty or unparsable list therefore
            // also ends paging.
            if(initBankList.size() == 0)
            {

                if(type.equals(""))
                {
                    isEnd1 = true;
                }
                else if(type.equals("1"))
                {
                    isEnd2 = true;
                }
                else if(type.equals("2"))
                {
                    isEnd3 = true;
                }
            }
            else if(initBankList.size() > 9)
            {
                if(type.equals(""))
                {
                    isEnd1 = false;
                    pageNum1++;
                }
                else if(type.equals("1"))
                {
                    isEnd2 = false;
                    pageNum2++;
                }
                else if(type.equals("2"))
                {
                    isEnd3 = false;
                    pageNum3++;
                }
            }
            else
            {
                if(type.equals(""))
                {
                    isEnd1  = true;
                }
                else if(type.equals("1"))
                {
                    isEnd2 = true;
                }
                else if(type.equals("2"))
                {
                    isEnd3 = true;
                }
            }

            // Redraws even when the reply was for a hidden tab; in that case datalist has not
            // changed.
            mbankAdapter.notifyDataSetChanged();
        }
        else
        {
            // The "" prefix turns a missing respMsg into the text "null" in the dialog.
            showDialogOK(context, "" + valuse.get("respMsg"), "提示", 100, "确认");
        }
    }
}
