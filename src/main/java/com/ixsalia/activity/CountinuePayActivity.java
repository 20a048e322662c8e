/*
 * Shows an unpaid order again and lets the user pick a coupon before going on to payment. onCreate
 * builds the views from the Intent extras, then initData posts a signed continuePay request. Its
 * reply, under id 236 (or 219), lands in dealWithTicket. That reply fills the goods rows, the
 * coupon list, the discount and the order number, and updata recomputes the displayed total from
 * them. SelectTicketActivity returns the chosen coupon position, and the pay button hands the
 * coupon id, total and order id to PaywaysActivity.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.OrderDetailAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CountinuePayActivity extends BaseActivity  {
    private TextView mTv_totalmoney;
    private OrderDetailAdapter myAdapter;
    /**
     * Rows for OrderDetailAdapter: a TopBean header, the GoodInfoListEntity goods, then a
     * BottomBean; updata sums only the goods.
     */
    private ArrayList<Object> fooddatalist = new ArrayList<>();
    /**
     * Amount payable after discount and coupon, never below 0; it is sent on as transPrice.
     */
    Double totleMoney=0.00;
    /**
     * Sum of price times quantity over the goods, before any reduction.
     */
    private Double realtotalMoney=0.00;
    private LinearLayout ll_check_tick;
    private TextView tv_removeCount;
    private Boolean ischecked=true;
    private String receiveDate="";
    private TextView tv_cmpsname;
    private TextView tv_memo;
    /**
     * Order-level discount from the reply, kept as text; it is subtracted only while mDiscountFlg
     * is 1.
     */
    private String mDiscount="0.00";
    private TextView tv_showRemoveMoney;

    private TextView tv_tick;
    /**
     * groupOrderNum from the reply, passed on to PaywaysActivity; null until the reply arrives.
     */
    String orderId;
    /**
     * Number of coupons parsed from the reply; the coupon picker opens only when it is above 0.
     */
    int useTicketNum;
    private String mDiscountFlg;
    /**
     * Coupons from myUserCouponList, handed to SelectTicketActivity; picker position p maps to
     * datalist index p-1.
     */
    ArrayList<MyCouponBean> datalist = new ArrayList<>();
    /**
     * -1 before any choice, 0 for no coupon, n for datalist entry n-1.
     */
    int selectTicketPostion = -1;
    private double selectTicketmoney = 0.0;
    /**
     * Raw JSON array of the order's goods from the reply; null until then.
     */
    private String orderGoodList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        // initView runs first, so the views that dealWithTicket fills exist before the request is
        // sent.
        initView();
        initData();


    }

    private void initData() {
        dialogRemind("加载中，请稍候", false);
        String[][] datas = new String[4][2];
        // The signature is the md5 of merchant id, user id, order id and signKey concatenated in
        // that order, upper-cased and sent as chkValue; the first three also go as plain fields.
        String ua = md5(AppConfig.merchantId + UserSession.getInstance().getUserId() +getIntent().getStringExtra("orderId")
                + AppConfig.signKey);//签名sign
        ua = ua.toUpperCase();
        datas[0][0] = "merId";
        datas[0][1] = AppConfig.merchantId;
        datas[1][0] = "userId";
        datas[1][1] = UserSession.getInstance().getUserId();
        datas[2][0] = "orderId";
        datas[2][1] = getIntent().getStringExtra("orderId");
        datas[3][0] = "chkValue";
        datas[3][1] = ua;

        String str = getHttpStringNewHttp(datas);
        // Request id 236 is how onExchange recognises this reply.
        sendAsyncHttpRequestPayUrl("continuePay", AppConfig.transEntryUrl, str, "post", null, 236, 20000);
    }


    private void initView() {
        ll_check_tick = (LinearLayout) findViewById(R.id.ll_check_tick);
        String dashedDate = getIntent().getStringExtra("receiveDate");
        String[] str = dashedDate.split("-");
        // Drops the dashes, so a yyyy-MM-dd date becomes yyyyMMdd; the header row still uses the
        // dashed extra.
        receiveDate = dashedDate.replace("-", "");
        mTv_totalmoney = (TextView) findViewById(R.id.tv_totlemoney);
        tv_removeCount = (TextView) findViewById(R.id.tv_removeCount);

        tv_cmpsname = (TextView) findViewById(R.id.ordercms_name);
        tv_memo = (TextView) findViewById(R.id.tv_memo);
        tv_showRemoveMoney = (TextView) findViewById(R.id.tv_showRemoveMoney);

        tv_tick = (TextView) findViewById(R.id.tv_tick);


        ImageView mealtypeicon= (ImageView) findViewById(R.id.mealtypeicon);
        // Meal type 01 shows breakfast, 02 lunch, and any other value dinner.
        if(getIntent().getStringExtra("mealType").equals("01")){
            mealtypeicon.setImageResource(R.drawable.order_breakfast);
        }else if(getIntent().getStringExtra("mealType").equals("02")){
            mealtypeicon.setImageResource(R.drawable.order_lunch);
        }else {
            mealtypeicon.setImageResource(R.drawable.order_dinner);
        }

        // orderGoodList is still null here, so this returns before using myAdapter, which is only
        // created below.
        initfooddata();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.detail_recylerView);
        myAdapter = new OrderDetailAdapter(this, fooddatalist, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String position) {

            }
        });
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_yellow));
        findViewById(R.id.event_pay_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userCouponId="";
                // Both no choice yet (-1) and the explicit no-coupon row (0) send an empty
                // couponId.
                if (selectTicketPostion == -1)
                {
                    userCouponId="";//不用卡券
                }else if (selectTicketPostion ==  0) {
                    userCouponId="";//不用卡券

                }else {
                    // Picker positions count the no-coupon row as 0, so position 3 reads datalist
                    // index 2.
                    userCouponId = datalist.get(selectTicketPostion-1).getUserCouponId();
                }
                DecimalFormat df = new DecimalFormat("0.00");
                Intent intent = new Intent(CountinuePayActivity.this, PaywaysActivity.class);
                intent.putExtra("couponId", userCouponId);
                // The total is formatted with two decimals, so 17.5 becomes 17.50.
                intent.putExtra("transPrice", ""+df.format(totleMoney));
                intent.putExtra("mealType", ""+ getIntent().getStringExtra("mealType"));
                intent.putExtra("orderId", ""+ orderId);
                startActivity(intent);


            }
        });

        findViewById(R.id.ll_select_ticket).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // With no parsed coupons, tapping the row does nothing.
                if(useTicketNum > 0){
                    Intent intent = new Intent();
                    intent.setClass(CountinuePayActivity.this,SelectTicketActivity.class);
                    intent.putExtra("position",selectTicketPostion);
                    intent.putParcelableArrayListExtra("datalist", datalist);
                    // The answer returns to onActivityResult under request code 10086.
                    startActivityForResult(intent, 10086);
                }
            }

        });

        updata();

    }

    /** The goods of the order (the reply's orderGoodList) under a date header, as SubmitFoodListActivity lists them. */
    private void initfooddata() {
        fooddatalist.clear();
        if (TextUtils.isEmpty(orderGoodList)) {
            return;
        }
        TopBean top = new TopBean();
        top.setReceiveDate(getIntent().getStringExtra("receiveDate"));
        fooddatalist.add(top);
        List<GoodInfoListEntity> goods = new Gson().fromJson(orderGoodList, new TypeToken<List<GoodInfoListEntity>>() {}.getType());
        fooddatalist.addAll(goods);
        fooddatalist.add(new BottomBean());
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data keeps the previous choice and total.
        if (requestCode == 10086 && data != null) {
            selectTicketPostion = data.getIntExtra("selectpotion", 0);
            // Position 0 means no coupon and deducts 0; position 2 deducts the discountPrice of
            // datalist.get(1).
            selectTicketmoney = selectTicketPostion > 0 ? Double.valueOf(datalist.get(selectTicketPostion - 1).getDiscountPrice()) : 0;
            updata();
        }
    }


    @Override
    protected void httpError() {
        super.httpError();
        // Closes the loading dialog so a failed request does not leave it showing.
        dialogDismiss();
    }

    @Override
    public void onExchange(HashMap<String, String> map, int id) {
        dialogDismiss();
        // The continuePay reply (236) and id 219 are handled alike.
        if (id == 236) {
            dialogDismiss();

            dealWithTicket(map);
        }else if (id == 219) {
            dealWithTicket(map);
        }
    }

    private void dealWithTicket(HashMap<String, String> map) {
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // Cleared first so a repeated reply replaces the coupons instead of appending to them.
            datalist.clear();
            mDiscountFlg=""+map.get("discountFlg");//折扣标识
            orderId=""+map.get("groupOrderNum");//订单编号
            mDiscount=""+map.get("discount");//折扣优惠
            tv_cmpsname.setText(""+map.get("cmpsName"));
            tv_memo.setText(""+map.get("memo"));
            orderGoodList = map.get("orderGoodList");
            // Rebuilds the goods rows now that orderGoodList is set, and refreshes the adapter.
            initfooddata();
            ArrayList<MyCouponBean> resultList  = new ArrayList<MyCouponBean>();
            try {
                String json = map.get("myUserCouponList");
                // An absent or empty coupon list leaves datalist empty, so the picker stays
                // closed.
                if(!TextUtils.isEmpty(json)){
                    JSONArray cookies = new JSONArray(json);

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyCouponBean>>() {}.getType();
                    resultList  = gson.fromJson(cookies.toString(), type);
                    datalist.addAll(resultList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            useTicketNum = datalist.size();
            // The none case follows the server's useNum, but the count shown is the size of the
            // parsed list.
            if(Integer.valueOf(map.get("useNum")) <= 0){//可用卡券为0
                tv_tick.setText("无可用卡券");
                tv_tick.setBackgroundResource(0);
                tv_tick.setTextColor(Color.parseColor("#b6b7ba"));
            }else {
                tv_tick.setText(datalist.size()+"张可用");
                tv_tick.setBackgroundResource(R.drawable.ticket_count_available);
                tv_tick.setTextColor(Color.parseColor("#ffffff"));
            }

            // Discount flag 1 shows the reduction rows and makes updata subtract mDiscount; any
            // other value hides them.
            if (mDiscountFlg.equals("1")) {
                ll_check_tick.setVisibility(View.VISIBLE);
                tv_showRemoveMoney.setVisibility(View.VISIBLE);
                tv_removeCount.setText("-￥" + mDiscount);
                tv_showRemoveMoney.setText("已优惠" + mDiscount + "元");
            } else {
                ll_check_tick.setVisibility(View.GONE);
                tv_showRemoveMoney.setVisibility(View.GONE);
            }
            // Recomputes the total now that goods and discount are known.
            updata();

        }else if (map.containsKey("transStat") && "I".equals(map.get("transStat"))){
            showDialogOKCancel(context, "" + map.get("respMsg"), "提示", 111111, "取消","确认", false);
        }else
        {
            showDialogOK(context, "" + map.get("respMsg"), "提示", 100, "确认");
        }
    }

    /** 合计: the goods' amount less the discount (discountFlg "1") and the chosen coupon, at least 0. */
    private void updata() {
        realtotalMoney = 0.00;
        // Only goods rows count; the header and footer rows are skipped.
        for (Object item : fooddatalist) {
            if (item instanceof GoodInfoListEntity) {
                GoodInfoListEntity good = (GoodInfoListEntity) item;
                realtotalMoney += good.getNum() * Double.parseDouble(good.getGoodPrice());
            }
        }
        // Example: goods 2 × 12.50 = 25.00, with flag 1 and discount 3.00 and a 5.00 coupon, leave
        // 17.00; a 30.00 coupon would give -8.00, which is clamped to 0.00.
        totleMoney = realtotalMoney - ("1".equals(mDiscountFlg) ? Double.valueOf(mDiscount) : 0) - selectTicketmoney;
        if (totleMoney < 0) {
            totleMoney = 0.00;
        }
        mTv_totalmoney.setText(new DecimalFormat("0.00").format(totleMoney));
    }


}
