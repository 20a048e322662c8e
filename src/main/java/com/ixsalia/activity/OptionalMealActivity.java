/*
 * Shows the goods for one meal type on one receive date, grouped by category, and lets the user
 * build a cart that can span several dates before moving on to checkout. initdata sends a signed
 * queryGoodInfoList request, and onExchange hands a 200 response to dealWithData. dealWithData
 * parses the limits and categories, caches the categories under the date label, rebuilds the
 * category and goods adapters and calls update. Cart changes go through handlerCarNum into the
 * static selectedList, and update then recomputes totals, the minimum-price gate, the per-day
 * limit flag and the date-grouped rows of the cart sheet. Many fields are static so adapters and
 * other screens can read and change them; onDestroy, clearCart and the cleadata flag in onResume
 * reset most of them.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.CategoryAdapter;
import com.ixsalia.adapter.OptionalMealAdapter;
import com.ixsalia.adapter.OptionalMealGoodsAdapter;
import com.ixsalia.adapter.WeekDateAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.CatograyBean;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.bean.GoodLimitInfo;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.bean.LimiInfoBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.MyRecycleView;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class OptionalMealActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps category code to category and is rebuilt after each load. It is created in initView, so
     * initView must run before dealWithData calls clear() on it.
     */
    public static HashMap<String, CatograyBean> catograylimitMap;
    /**
     * Holds the flat rows of the cart sheet: for each receive date, a TopBean header, then that
     * date's cart goods, then a BottomBean footer. Both handlerCarNum variants and update rebuild
     * it from selectedList, but only while the cart is not empty.
     */
    public static ArrayList<Object> newselectedList = new ArrayList<>();
    /**
     * Holds the orgGoodId of every good in every loaded category, refilled after each load that
     * returns a non-empty category list.
     */
    public static ArrayList<String> goodslistorgIds = new ArrayList<>();
    /**
     * Holds limit info per raw receiveDate string from the response; only the first response for a
     * given date is stored.
     */
    public static HashMap<String, LimiInfoBean> cachelimitinfo = new HashMap<>();
    /**
     * Holds the categories currently shown and shares them with the adapters; handlerCarNum writes
     * each category's summed quantity back into it.
     */
    public static List<CatograyBean> list = new ArrayList<>();
    /**
     * Holds the goods of the selected category; goodsAdapter is built over this same list object,
     * so it is refilled in place.
     */
    public static List<GoodInfoListEntity> categoryGoods = new ArrayList<>();
    public static Boolean isTotalgoodLimit = false;
    /**
     * A value of "0" means the selected category has no quantity limit in changelimitcountstate.
     */
    public static String catograyLimitCount = "0";
    public static String catograyLimitType = "";
    /**
     * Set to true when a non-zero order limit is at or below the buy count; that blocks submit. It
     * stays null until the first successful response, and onClick unboxes it.
     */
    public static Boolean dayLimitCount;
    public static String hasBuyNum;
    public static String mGoodslimitinfojson = "";
    /**
     * A value of "0" disables the per-day total check in update.
     */
    public static String mTotalGoodLimit = "0";
    /**
     * When another component sets this to true, the next onResume reloads the data and empties the
     * cart and caches.
     */
    public static boolean cleadata = false;
    /**
     * The cart, keyed by the integer value of orgGoodId. Its values are the same entity objects
     * that appear in the goods lists, so setNum changes the quantity in both places. initView
     * replaces it with a fresh array.
     */
    public static SparseArray<GoodInfoListEntity> selectedList = new SparseArray<>();
    /**
     * Index in categoryGoods of the last good opened in detail; the static handlerCarNum uses it
     * when it is passed null.
     */
    static int goodposition;
    private OptionalMealAdapter productAdapter;
    public static OptionalMealGoodsAdapter goodsAdapter;
    TextView tv_date;
    private ListView lv_catogary;
    private View bottomSheet;
    private ListView lv_good;
    private LinearLayout ll_submit;
    private TextView tv_totalcount;
    private TextView tv_next;
    private LinearLayout ll_marque;
    private TextView tv_marqeetxt;
    private TextView tv_totle_money;
    BottomSheetLayout bottomSheetLayout;
    CategoryAdapter catograyAdapter;
    GoodLimitInfo mGoodLimitInfo;
    private LinearLayout mLl_nodata;
    RecyclerView mTopRecyclerView;
    WeekDateAdapter topDateAdapter;
    /**
     * Earliest selectable date in yyyy-MM-dd, passed to the date picker as "minedate".
     */
    private String mineday = "";
    /**
     * The selected date in yyyy-MM-dd; initdata sends it without dashes as receiveDate.
     */
    String currentday = "";
    private String currentreceiveDate = "";
    /**
     * Running sum used only inside update, which resets it to 0 after use.
     */
    private Double totleMoney = 0.0;
    /**
     * Category lists keyed by the tv_date label text, i.e. the meal label plus yyyy/MM/dd. Once a
     * non-empty list is cached for a label, later responses for that label reuse it.
     */
    public HashMap<String, List<CatograyBean>> cachedatas = new HashMap<>();
    public ArrayList<GoodTopdataBean> topdatalist = new ArrayList<>();
    private Boolean isrefreshdate = true;
    /**
     * Minimum order amount; submit stays disabled until the cart total reaches it.
     */
    Double mPriceLimit = 0.0;
    /**
     * True when the selected category's quantity has reached its limit; set by
     * changelimitcountstate.
     */
    public Boolean isLimitCount = false;
    String mealType = "";
    /**
     * Index in list of the selected category; changelimitcountstate reads its count.
     */
    int catograyselectNum = 0;
    /**
     * Shared by plusDay, which mutates this calendar on each call.
     */
    private Calendar fromCal = Calendar.getInstance();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Parses both yyyy-MM-dd strings and compares their millisecond values: it returns 1 when the
     * first date is later, -1 when it is earlier, and 0 when they are equal. A parse failure is
     * logged and also returns 0, so unparsable input compares as equal.
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    private void addListener() {
        lv_catogary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Refills the shared list in place rather than swapping the reference, because
                // goodsAdapter holds this list object.
                categoryGoods.clear();
                categoryGoods.addAll(list.get(position).getGoodInfoList());
                // The index must be set before changelimitcountstate runs, because that method
                // reads list.get(catograyselectNum).
                catograyselectNum = position;
                catograyLimitCount = list.get(position).getTypeGoodLimit();
                catograyLimitType = list.get(position).getGoodTypeName();
                changelimitcountstate();
                catograyAdapter.setSelectedIndex(position);
                catograyAdapter.notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
            }
        });
        lv_good.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OptionalMealActivity.this, FoodsProductDetailActivity.class);
                //进入商品详情
                goodposition = position;
                // Uses the same test that sets dayLimitCount: the detail screen disables buying
                // when a non-zero order limit is at or below buyNum. For example, limit "2" with
                // buyNum "2" sends false.
                if (!TextUtils.isEmpty(mGoodLimitInfo.getMealOrderLimit()) && !mGoodLimitInfo.getMealOrderLimit().equals("0") && Double.valueOf(mGoodLimitInfo.getMealOrderLimit()) <= Double.valueOf(hasBuyNum)) {
                    intent.putExtra("iscanclick", false);
                } else {
                    intent.putExtra("iscanclick", true);
                }
                intent.putExtra("goodBean", categoryGoods.get(position));
                intent.putExtra("receiveDate", currentday);
                intent.putExtra("mealType", mealType);
                intent.putExtra("priceLimit", mPriceLimit);
                // Sends the good id as an Integer, the same key selectedList uses. The 10010
                // result is handled in onActivityResult, which calls update.
                intent.putExtra("product_id", Integer.valueOf(categoryGoods.get(position).getOrgGoodId()));
                startActivityForResult(intent, 10010);
            }
        });
    }

    private View createBottomSheetView() {
        // Inflates the cart sheet and builds its adapter over newselectedList and the current
        // goodsAdapter. It creates a new productAdapter on each call, so update always notifies
        // the newest adapter.
        View bottomSheet = LayoutInflater.from(this).inflate(R.layout.t_fooddetail_cart,
                (ViewGroup) getWindow().getDecorView(), false);
        MyRecycleView recyclerView = (MyRecycleView) bottomSheet.findViewById(R.id.rv_shoping_cart);
        TextView remove = (TextView) bottomSheet.findViewById(R.id.cart_empty);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the cart and all caches, then reloads the current date.
                clearCart();
            }
        });
        bottomSheet.findViewById(R.id.cart_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only closes the sheet when it is showing.
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                    return;
                }
            }
        });
        productAdapter = new OptionalMealAdapter(this, goodsAdapter,newselectedList);
        recyclerView.setAdapter(productAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_drawable));
        return bottomSheet;
    }

    public static long dayTimeTwentythree() {
        // Returns the epoch milliseconds of today's date at 11:59:59, parsed with the 24-hour HH
        // pattern. If parsing fails, the current time is returned instead.
        Date today = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String todayStr = f.format(today);
        String end = todayStr + " 11:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date endToday = new Date();
        try {
            endToday = sdf.parse(end);
        } catch (Exception e) {
        }
        return endToday.getTime();
    }

    private void dealWithData(HashMap<String, String> stringHashMap) {
        dialogDismiss();
        // Only transStat "S" counts as success; any other response shows respMsg in a dialog.
        if (stringHashMap.containsKey("transStat") && "S".equals(stringHashMap.get("transStat"))) {

            Gson gson = new Gson();
            try {
                String orderRemind = stringHashMap.get("orderRemind");
                if (!TextUtils.isEmpty(orderRemind)) {
                    tv_marqeetxt.setText(orderRemind);
                    ll_marque.setVisibility(View.VISIBLE);
                } else {
                    ll_marque.setVisibility(View.GONE);
                }
                // Stores the literal text "null" for an empty orderRemind before the map is turned
                // into a bean.
                if (TextUtils.isEmpty(orderRemind)) {
                    stringHashMap.put("orderRemind", "null");
                }
                // Converts the flat string map to GoodLimitInfo by serializing it to JSON and
                // parsing it back, so bean fields bind to the matching map keys.
                mGoodLimitInfo = gson.fromJson(gson.toJson(stringHashMap), GoodLimitInfo.class);
                String goodInfoJson = stringHashMap.get("customGoodInfoList");
                hasBuyNum = stringHashMap.get("buyNum");
                mTotalGoodLimit = mGoodLimitInfo.getMealGoodLimit();
                // Example: mealOrderLimit "3" with buyNum "3" sets the flag to true. Limit "0" or
                // an empty limit always sets it to false.
                if (!TextUtils.isEmpty(mGoodLimitInfo.getMealOrderLimit()) && !mGoodLimitInfo.getMealOrderLimit().equals("0") && Double.valueOf(mGoodLimitInfo.getMealOrderLimit()) <= Double.valueOf(hasBuyNum)) {
                    dayLimitCount = true;
                } else {
                    dayLimitCount = false;
                }
                if (!TextUtils.isEmpty(stringHashMap.get("priceLimit"))) {
                    // When the response has no priceLimit, the previous minimum is kept.
                    mPriceLimit = Double.valueOf("" + stringHashMap.get("priceLimit"));
                }
                DecimalFormat df = new DecimalFormat("0.00");
                tv_next.setText("￥" + df.format(mPriceLimit) + " 起购");
                String recentReceiveDate = stringHashMap.get("recentReceiveDate");
                String receiveDate = stringHashMap.get("receiveDate");
                // Reformats a yyyyMMdd receiveDate as yyyy-MM-dd and sets a label chosen by meal
                // type: "01" and "02" each get their own label, and any other value gets the
                // third. tv_date becomes clickable only after a date of at least 8 characters
                // arrives.
                if (!TextUtils.isEmpty(receiveDate) && receiveDate.length() > 7) {
                    currentday = receiveDate.substring(0, 4) + "-" + receiveDate.substring(4, 6) + "-" + receiveDate.substring(6);
                    String[] stringss = currentday.split("-");
                    if (getIntent().getStringExtra("mealType").equals("01")) {
                        tv_date.setText("早餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                    } else if (getIntent().getStringExtra("mealType").equals("02")) {
                        tv_date.setText("中餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                    } else {
                        tv_date.setText("晚餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                    }
                    tv_date.setClickable(true);
                }

                //添加一天限购限品种缓存
                if (!cachelimitinfo.containsKey(receiveDate)) {
                    LimiInfoBean limitinfotostring = new LimiInfoBean();
                    limitinfotostring.setBuyLimitInfo(mGoodLimitInfo);
                    limitinfotostring.setReceiveDate(receiveDate);
                    cachelimitinfo.put(receiveDate, limitinfotostring);
                }
                // Converts recentReceiveDate the same way to get the picker's earliest date.
                if (!TextUtils.isEmpty(recentReceiveDate) && recentReceiveDate.length() > 7) {
                    mineday = recentReceiveDate.substring(0, 4) + "-" + recentReceiveDate.substring(4, 6) + "-" + recentReceiveDate.substring(6);
                }
                // Categories are rebuilt only when customGoodInfoList is present; otherwise the
                // lists shown before stay as they were.
                if (!TextUtils.isEmpty(goodInfoJson)) {
                    JSONArray JsonArray = new JSONArray(goodInfoJson);
                    Type listType = new TypeToken<List<CatograyBean>>() {
                    }.getType();
                    List<CatograyBean> getlist = gson.fromJson(JsonArray.toString(), listType);
                    //添加缓存
                    List<CatograyBean> cachedCategories = cachedatas.get(tv_date.getText().toString().trim());
                    // Fresh data is used only when nothing non-empty is cached. Otherwise the
                    // cached list wins, together with its good objects and their quantities, so
                    // cart counts shown in the lists survive switching dates.
                    if (cachedCategories == null || cachedCategories.size() <= 0) {
                        if (getlist.size() > 0) {
                            cachedatas.put(tv_date.getText().toString().trim(), getlist);
                            list.clear();
                            list.addAll(getlist);
                            categoryGoods.clear();
                            // Emptied before it is refilled from the new list, so codes from the
                            // previous date do not linger.
                            catograylimitMap.clear();
                            if (list.size() > 0) {
                                categoryGoods.addAll(list.get(0).getGoodInfoList());
                                catograyLimitCount = list.get(0).getTypeGoodLimit();
                                catograyLimitType = list.get(0).getGoodTypeName();
                                catograyselectNum = 0;
                                changelimitcountstate();
                            }
                            // New adapters are created on each load; goodsAdapter is static so the
                            // cart sheet and other callers pick up the new instance.
                            catograyAdapter = new CategoryAdapter(this, list);
                            lv_catogary.setAdapter(catograyAdapter);
                            catograyAdapter.notifyDataSetChanged();
                            goodsAdapter = new OptionalMealGoodsAdapter(this, categoryGoods, catograyAdapter);
                            lv_good.setAdapter(goodsAdapter);
                            goodsAdapter.notifyDataSetChanged();
                            for (int i = 0; i < list.size(); i++) {
                                catograylimitMap.put(list.get(i).getGoodTypeCode(), list.get(i));
                            }
                            // Recomputes totals and limit flags against the new currentday.
                            update(true);
                            mLl_nodata.setVisibility(View.GONE);
                        } else {//无数据
                            // Shows the no-data view and empties the category and goods lists; the
                            // cart itself is kept.
                            update(true);
                            list.clear();
                            categoryGoods.clear();
                            goodsAdapter.notifyDataSetChanged();
                            catograyAdapter.notifyDataSetChanged();
                            mLl_nodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.clear();
                        list.addAll(cachedCategories);
                        categoryGoods.clear();
                        catograylimitMap.clear();
                        if (list.size() > 0) {
                            categoryGoods.addAll(list.get(0).getGoodInfoList());
                            catograyLimitCount = list.get(0).getTypeGoodLimit();
                            catograyLimitType = list.get(0).getGoodTypeName();
                            catograyselectNum = 0;
                            changelimitcountstate();
                        }
                        catograyAdapter = new CategoryAdapter(this, list);
                        lv_catogary.setAdapter(catograyAdapter);
                        catograyAdapter.notifyDataSetChanged();
                        goodsAdapter = new OptionalMealGoodsAdapter(this, categoryGoods, catograyAdapter);
                        lv_good.setAdapter(goodsAdapter);
                        goodsAdapter.notifyDataSetChanged();
                        for (int i = 0; i < list.size(); i++) {
                            catograylimitMap.put(list.get(i).getGoodTypeCode(), list.get(i));
                        }
                        update(true);
                        mLl_nodata.setVisibility(View.GONE);
                    }
                    if(list!=null&&list.size()>0){
                        // Rebuilt from every category of the shown list, not only the selected
                        // one.
                        goodslistorgIds.clear();
                        for(int i=0;i<list.size();i++){
                            for(GoodInfoListEntity goodInfoListEntity:list.get(i).getGoodInfoList()){
                                goodslistorgIds.add(goodInfoListEntity.getOrgGoodId());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse failure is only logged, which can leave part of the screen updated.
                e.printStackTrace();
            }
        } else {
            showDialogOK(this, "" + stringHashMap.get("respMsg"),
                    "提示", 100, "确认");
        }
    }

    public static int getSelectedItemCountById(int id) {
        // Returns 0 when the good is not in the cart.
        GoodInfoListEntity orderedMenuInfo = selectedList.get(id);
        return orderedMenuInfo == null ? 0 : orderedMenuInfo.getNum();
    }

    public static void handlerCarNum(int action, GoodInfoListEntity orderedMenuInfo) {
        // A null argument means the good last opened from the goods list, at goodposition.
        if (orderedMenuInfo == null) {
            orderedMenuInfo = categoryGoods.get(goodposition);
        }
        // Action 0 removes one unit and action 1 adds one; any other value only recounts. A good
        // whose cart entry is below 2 is set to 0 and removed from the cart. For example, starting
        // at 3, two decrements leave 1 and a third removes it. Decrementing a good that is not in
        // the cart does nothing.
        if (action == 0) {
            GoodInfoListEntity cartEntry = selectedList.get
                    (Integer.valueOf(orderedMenuInfo.getOrgGoodId()));
            if (cartEntry != null) {
                if (cartEntry.getNum() < 2) {
                    orderedMenuInfo.setNum(0);
                    selectedList.remove(Integer.valueOf(orderedMenuInfo.getOrgGoodId()));
                } else {
                    orderedMenuInfo.setNum(orderedMenuInfo.getNum() - 1);
                }
            }
        } else if (action == 1) {
            GoodInfoListEntity cartEntry = selectedList.get(Integer.valueOf(orderedMenuInfo.getOrgGoodId()));
            if (cartEntry == null) {
                orderedMenuInfo.setNum(1);
                selectedList.append(Integer.valueOf(orderedMenuInfo.getOrgGoodId()), orderedMenuInfo);
            } else {
                orderedMenuInfo.setNum(orderedMenuInfo.getNum() + 1);
            }
        }
        // Writes each category's summed quantity back into it. For example, goods with quantities
        // 2 and 1 give a count of 3, which changelimitcountstate compares against the limit. This
        // static variant does not call update or notify any adapter.
        for (int m = 0; m < list.size(); m++) {
            int totalcount = 0;
            for (int k = 0; k < list.get(m).getGoodInfoList().size(); k++) {
                totalcount += list.get(m).getGoodInfoList().get(k).getNum();
            }
            list.get(m).setCount(totalcount);
        }
        HashMap<String, List<GoodInfoListEntity>> goodsByDate = new HashMap<>();
        // dateKeys records the dates in first-seen order, because iterating the HashMap would not
        // keep that order. Its size always equals goodsByDate's size.
        ArrayList<String> dateKeys = new ArrayList<>();
        if (selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                String key = selectedList.valueAt(i).getStrReceiveDate();
                if (goodsByDate.containsKey(key)) {
                    List<GoodInfoListEntity> goodInfoListEntities = goodsByDate.get(key);
                    goodInfoListEntities.add(selectedList.valueAt(i));
                    goodsByDate.put(key, goodInfoListEntities);

                } else {
                    List<GoodInfoListEntity> goodInfoListEntities = new ArrayList<>();
                    goodInfoListEntities.add(selectedList.valueAt(i));
                    goodsByDate.put(key, goodInfoListEntities);
                    dateKeys.add(key);
                }
            }
            // Cleared only after grouping is finished, then refilled as header, goods, footer for
            // each date.
            newselectedList.clear();
            for (int g = 0; g < goodsByDate.size(); g++) {
                TopBean topBean = new TopBean();
                topBean.setReceiveDate(goodsByDate.get(dateKeys.get(g)).get(0).getStrReceiveDate());
                newselectedList.add(topBean);
                List<GoodInfoListEntity> dateGoods = goodsByDate.get(dateKeys.get(g));
                for (int m = 0; m < dateGoods.size(); m++) {
                    newselectedList.add(dateGoods.get(m));
                }
                newselectedList.add(new BottomBean());
            }
        }

    }

    private void initView() {
        // The initial currentday comes from the recentReceiveDate extra until a response or a date
        // pick replaces it.
        mealType = getIntent().getStringExtra("mealType");
        currentday = getIntent().getStringExtra("recentReceiveDate");
        findViewById(R.id.topbar_ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_shopcar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheet();
            }
        });
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);
        // Replaces the static cart, so this screen starts with an empty cart.
        selectedList = new SparseArray<>();
        lv_catogary = (ListView) findViewById(R.id.lv_catogary);
        lv_good = (ListView) findViewById(R.id.lv_good);
        tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
        tv_next = (TextView) findViewById(R.id.tv_next);
        ll_marque = (LinearLayout) findViewById(R.id.ll_marque);
        tv_marqeetxt = (TextView) findViewById(R.id.tv_marqeetxt);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomsheet_layout);
        tv_date = (TextView) findViewById(R.id.rl_date);
        tv_date.setOnClickListener(this);
        mLl_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        ll_submit.setClickable(false);
        tv_date.setClickable(false);
        catograylimitMap = new HashMap<>();
        // The topdatalist extra is required; addAll on a missing list throws a
        // NullPointerException.
        ArrayList<GoodTopdataBean> topdatalist1 = getIntent().getParcelableArrayListExtra("topdatalist");
        topdatalist.addAll(topdatalist1);
        mTopRecyclerView = (RecyclerView) findViewById(R.id.date_recycle);
        topDateAdapter = new WeekDateAdapter(this, topdatalist, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // Reformats the tapped date from yyyyMMdd to yyyy-MM-dd, sets the label, then
                // requests that date; the highlight moves after the request is sent.
                int position = mTopRecyclerView.getChildAdapterPosition(view);
                String ideadata = topdatalist.get(position).getReceiveDate();
                currentday = ideadata.substring(0, 4) + "-" + ideadata.substring(4, 6) + "-" + ideadata.substring(6);
                String[] stringss = currentday.split("-");
                if (getIntent().getStringExtra("mealType").equals("01")) {
                    tv_date.setText("早餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                } else if (getIntent().getStringExtra("mealType").equals("02")) {
                    tv_date.setText("中餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                } else {
                    tv_date.setText("晚餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
                }
                initdata();
                topDateAdapter.setSelectedIndex(position);
                topDateAdapter.notifyDataSetChanged();
            }
        });
        mTopRecyclerView.setAdapter(topDateAdapter);
        LinearLayoutManager layout2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        };
        mTopRecyclerView.setLayoutManager(layout2);
        mTopRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_drawable));
    }

    final void initdata() {
        // Role "2" sends 8 fields without orgId; any other role sends 9 fields including orgId. In
        // both, chkValue is the uppercased md5 of the field values before receiveDate,
        // concatenated in order and followed by signKey. receiveDate is not part of the signature.
        if (UserSession.getInstance().getLoginRoleType().equals("2")) {
            dialogRemind("加载中，请稍候", false);
            String[][] map = new String[8][2];
            map[0][0] = "merId";
            map[0][1] = AppConfig.merchantId;
            map[1][0] = "mealType";
            map[1][1] = getIntent().getStringExtra("mealType");
            map[2][0] = "usrMp";
            map[2][1] = UserSession.getInstance().getUsrMp();
            map[3][0] = "userId";
            map[3][1] = UserSession.getInstance().getUserId();
            map[4][0] = "cmpsId";
            map[4][1] = UserSession.getInstance().getCmpsId();
            map[5][0] = "loginRoleType";
            map[5][1] = "" + UserSession.getInstance().getLoginRoleType();
            map[6][0] = "receiveDate";
            // An empty currentday sends an empty receiveDate.
            if (!TextUtils.isEmpty(currentday)) {
                map[6][1] = currentday.replace("-", "");
            } else {
                map[6][1] = "";
            }
            map[7][0] = "chkValue";
            map[7][1] = md5(map[0][1] + map[1][1] + map[2][1] + map[3][1]
                            + map[4][1] + map[5][1] + AppConfig.signKey).toUpperCase();
            String sendJson = getHttpStringNewHttp(map);
            sendAsyncHttpRequestPayUrl("queryGoodInfoList", AppConfig.transEntryUrl, sendJson, "post", null, 200, 20000);
        } else {
            dialogRemind("加载中，请稍候", false);
            String[][] map = new String[9][2];
            map[0][0] = "merId";
            map[0][1] = AppConfig.merchantId;
            map[1][0] = "mealType";
            map[1][1] = getIntent().getStringExtra("mealType");
            map[2][0] = "usrMp";
            map[2][1] = UserSession.getInstance().getUsrMp();
            map[3][0] = "userId";
            map[3][1] = UserSession.getInstance().getUserId();
            map[4][0] = "cmpsId";
            map[4][1] = UserSession.getInstance().getCmpsId();
            map[5][0] = "orgId";
            map[5][1] = "" + UserSession.getInstance().getOrgId();
            map[6][0] = "loginRoleType";
            map[6][1] = "" + UserSession.getInstance().getLoginRoleType();
            map[7][0] = "receiveDate";
            if (!TextUtils.isEmpty(currentday)) {
                map[7][1] = currentday.replace("-", "");
            } else {
                map[7][1] = "";
            }
            map[8][0] = "chkValue";
            map[8][1] = md5(map[0][1] + map[1][1] + map[2][1] + map[3][1]
                            + map[4][1] + map[5][1] + map[6][1] + AppConfig.signKey).toUpperCase();
            String sendJson = getHttpStringNewHttp(map);
            sendAsyncHttpRequestPayUrl("queryGoodInfoList", AppConfig.transEntryUrl, sendJson, "post", null, 200, 20000);
        }

    }

    final void showBottomSheet() {
        // The sheet view is rebuilt on every call, even when this call only dismisses it. With an
        // empty cart the sheet does not open.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (selectedList.size()==0) {
                return;
            }
            bottomSheetLayout.showWithSheetView(bottomSheet);
        }
    }

    private void update(boolean t) {
        int totalcount = 0;
        int totalcountbyday = 0;
        int sizeCount = selectedList.size();
        // A good counts toward today only when its strReceiveDate, taken as the first
        // space-separated token split on "/", has the same day and month as currentday. The year
        // is not compared.
        for (int index = 0; index < sizeCount; index++) {
            GoodInfoListEntity c = selectedList.valueAt(index);
            totalcount += c.getNum();
            String[] stringss = c.getStrReceiveDate().split(" ")[0].split("/");

            String[] currentdays = currentday.split("-");
            if (currentdays[2].equals(stringss[2]) && currentdays[1].equals(stringss[1])) {
                totalcountbyday += c.getNum();
            }
            double aa = Double.parseDouble("" + c.getGoodPrice());
            // Sums quantity times price, e.g. 2 units at 8.50 give 17.00.
            totleMoney += c.getNum() * aa;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (totleMoney == 0) {
            tv_totle_money.setText("未选购商品");
        } else {
            tv_totle_money.setText("￥" + df.format(totleMoney));
        }
        // With a minimum of 20.00, a cart worth 17.00 stays grey and shows the minimum label. A
        // third 8.50 unit raises the total to 25.50 and enables submit.
        if (totleMoney >= mPriceLimit && sizeCount > 0) {
            ll_submit.setClickable(true);
            ll_submit.setBackgroundResource(R.drawable.shape_greencanclick);
            tv_next.setText("去结算");
        } else {
            ll_submit.setClickable(false);
            ll_submit.setBackgroundResource(R.drawable.shape_grey);
            tv_next.setText("￥" + df.format(mPriceLimit) + " 起购");
        }
        // Reset here because the field would otherwise keep adding up across calls.
        totleMoney = 0.0;
        if (totalcount < 1) {
            tv_totalcount.setVisibility(View.INVISIBLE);
        } else {
            tv_totalcount.setVisibility(View.VISIBLE);
        }
        tv_totalcount.setText(String.valueOf(totalcount));
        // With mTotalGoodLimit "3", a day count of 3 sets the flag to true; "0" always leaves it
        // false.
        if (!mTotalGoodLimit.equals("0") && totalcountbyday >= Integer.valueOf(mTotalGoodLimit)) {
            isTotalgoodLimit = true;
        } else {
            isTotalgoodLimit = false;
        }
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        if (catograyAdapter != null) {
            catograyAdapter.notifyDataSetChanged();

        }
        // Closes the sheet once the last good is removed.
        if (bottomSheetLayout.isSheetShowing() && selectedList.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }
        // Rebuilds the sheet rows the same way the static handlerCarNum does.
        HashMap<String, List<GoodInfoListEntity>> goodsByDate = new HashMap<>();
        ArrayList<String> dateKeys = new ArrayList<>();
        if (selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                String key = selectedList.valueAt(i).getStrReceiveDate();
                if (goodsByDate.containsKey(key)) {
                    List<GoodInfoListEntity> goodInfoListEntities = goodsByDate.get(key);
                    goodInfoListEntities.add(selectedList.valueAt(i));
                    goodsByDate.put(key, goodInfoListEntities);

                } else {
                    List<GoodInfoListEntity> goodInfoListEntities = new ArrayList<>();
                    goodInfoListEntities.add(selectedList.valueAt(i));
                    goodsByDate.put(key, goodInfoListEntities);
                    dateKeys.add(key);
                }
            }
            newselectedList.clear();
            for (int g = 0; g < goodsByDate.size(); g++) {
                TopBean topBean = new TopBean();
                topBean.setReceiveDate(goodsByDate.get(dateKeys.get(g)).get(0).getStrReceiveDate());
                newselectedList.add(topBean);
                List<GoodInfoListEntity> dateGoods = goodsByDate.get(dateKeys.get(g));
                for (int m = 0; m < dateGoods.size(); m++) {
                    newselectedList.add(dateGoods.get(m));
                }
                newselectedList.add(new BottomBean());
            }
            // Creates the sheet, and with it productAdapter, so the notify call below has an
            // adapter to work on.
            if (newselectedList.size() > 0&&bottomSheet==null) {
                bottomSheet = createBottomSheetView();
            }
            if (newselectedList.size() > 0) {

                productAdapter.notifyDataSetChanged();

            }

        }
    }

    public void changelimitcountstate() {
        // "0" means no limit. Otherwise the limit counts as reached when the count is at least the
        // limit: limit "2" with count 2 gives true, and with count 1 gives false.
        int count = list.get(catograyselectNum).getCount();
        if (catograyLimitCount.equals("0")) {
            isLimitCount = false;
            return;
        }
        if (Integer.valueOf(catograyLimitCount) > count) {
            isLimitCount = false;
        } else {
            isLimitCount = true;
        }
    }

    public void clearCart() {
        // Clearing cachedatas matters, because the cached goods carry the quantities set through
        // the cart.
        selectedList.clear();
        cachedatas.clear();
        cachelimitinfo.clear();
        newselectedList.clear();
        goodslistorgIds.clear();
        initdata();
    }

    public void handlerCarNum(int action, GoodInfoListEntity orderedMenuInfo, boolean b) {
        // Adds or removes one unit with the same rules as the static variant, but without the null
        // fallback or the category recount, then lets update refresh totals and adapters.
        if (action == 0) {
            GoodInfoListEntity cartEntry = selectedList.get(Integer.valueOf(orderedMenuInfo.getOrgGoodId()));

            if (cartEntry != null) {
                if (cartEntry.getNum() < 2) {
                    orderedMenuInfo.setNum(0);
                    selectedList.remove(Integer.valueOf(orderedMenuInfo.getOrgGoodId()));
                } else {
                    orderedMenuInfo.setNum(orderedMenuInfo.getNum() - 1);
                }
            }
        } else if (action == 1) {
            GoodInfoListEntity cartEntry = selectedList.get(Integer.valueOf(orderedMenuInfo.getOrgGoodId()));
            if (cartEntry == null) {
                orderedMenuInfo.setNum(1);
                selectedList.append(Integer.valueOf(orderedMenuInfo.getOrgGoodId()), orderedMenuInfo);
            } else {
                orderedMenuInfo.setNum(orderedMenuInfo.getNum() + 1);
            }
        }
        update(b);
    }

    @Override
    protected void httpError() {
        // Dismisses the loading dialog shown by initdata.
        super.httpError();
        dialogDismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10086 returns from the date picker with a yyyy-MM-dd "checkdata" value, which triggers a
        // reload. 10010 returns from product detail, and update reflects any cart changes made
        // there.
        if (requestCode == 10086 && data != null) {
            isrefreshdate = false;
            currentday = data.getExtras().getString("checkdata");
            String[] stringss = currentday.split("-");
            if (getIntent().getStringExtra("mealType").equals("01")) {
                tv_date.setText("早餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
            } else if (getIntent().getStringExtra("mealType").equals("02")) {
                tv_date.setText("中餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
            } else {
                tv_date.setText("晚餐" + " " + stringss[0] + "/" + stringss[1] + "/" + stringss[2]);
            }
            initdata();
        } else if (requestCode == 10010) {
            update(true);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // Submit is only clickable once update has enabled it. When dayLimitCount is true, a
            // toast is shown instead. Otherwise the cart goods are passed as a list in
            // selectedList key order.
            case R.id.ll_submit:
                if (dayLimitCount) {//限购当天购买次数
                    String buyCount = "";
                    if (mealType.equals("01")) {
                        buyCount = "早餐";
                    } else {
                        buyCount = "中餐";
                    }
                    showToast(OptionalMealActivity.this, "您已购买" + hasBuyNum + "次" + buyCount + "，已达当日购买上限", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(this, SubmitFoodListActivity.class);
                    ArrayList<GoodInfoListEntity> list1 = new ArrayList<>();
                    for (int i = 0; i < selectedList.size(); i++) {
                        GoodInfoListEntity c = selectedList.valueAt(i);
                        list1.add(c);
                    }
                    intent.putExtra("mealType", mealType);
                    intent.putExtra("receiveDate", currentday);
                    intent.putParcelableArrayListExtra("selectlist", list1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_date:
                // Passes the earliest allowed date; the picked date comes back through request
                // code 10086.
                intent = new Intent(this, DatePickerActivity.class);
                intent.putExtra("minedate", "" + mineday);
                startActivityForResult(intent, 10086);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initdata, since it sets currentday and the views the response
        // fills. Listeners are attached afterwards.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optionalmeal);
        AppManager.getInstance().setOptionalMealActivity(this);
        initView();
        initdata();
        addListener();
    }

    @Override
    protected void onDestroy() {
        // Clears the static cart and caches so the next instance starts empty. list and
        // categoryGoods are not cleared here.
        cachedatas.clear();
        cachelimitinfo.clear();
        selectedList.clear();
        newselectedList.clear();
        goodslistorgIds.clear();
        super.onDestroy();
    }

    @Override
    public void onExchange(HashMap<String, String> stringHashMap, int code) {
        dialogDismiss();
        // Only code 200 is parsed; any other code only dismisses the dialog.
        if (code == 200) {
            dealWithData(stringHashMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current date, empties the cart and caches, and resets the flag so this
        // happens once per request.
        if (cleadata) {
            initdata();
            cachedatas.clear();
            cachelimitinfo.clear();
            selectedList.clear();
            newselectedList.clear();
            goodslistorgIds.clear();
            cleadata = false;
        }
    }

    /**
     * Adds num days (negative values go back) to a yyyy-MM-dd date. Calendar rolls across month
     * and year ends, e.g. the last day of a month plus 1 gives the first day of the next month. A
     * parse failure returns an empty string.
     */
    public String plusDay(int num, String newDate) {
        String strdate = "";
        try {
            Date currdate = dateFormat.parse(newDate);
            fromCal.setTime(currdate);
            fromCal.add(Calendar.DATE, num);
            strdate = dateFormat.format(fromCal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strdate;
    }
}
