/*
 * Runs the meal-order confirmation screen: it groups the chosen goods by receive date, gets
 * discount and coupon data from the server, works out the payable amount, and then drives card
 * check, password entry and payment. onCreate calls initView, which fills selectedList,
 * fooddatalist and alldayslimitjsoninfo, before initData sends that JSON with request code 219.
 * Every server reply comes back through onExchange and is routed by request code: 219 to
 * dealWithTicket, 201 to dealWithData, 202 to dealWithResulr, 228 to cancleData. The pay button
 * starts the chain bindCardValidate, then the password dialog, then submitPay. The back key
 * instead offers to reverse the order. updata recomputes totleMoney from selectedList, mDiscount
 * and selectTicketmoney whenever the discount or coupon changes.
 */
package com.ixsalia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestpay.app.PaymentTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.OrderDetailAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.BuyGoodInfoListEntity;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.bean.Model;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.pay.PayParamsBuilder;
import com.ixsalia.utils.DensityUtil;
import com.ixsalia.utils.ScreenMetrics;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.PasswordInputView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明 提交美餐
 */
public class SubmitFoodListActivity extends BaseActivity {

    private OrderDetailAdapter        myAdapter;
    /**
     * Mixed row list for OrderDetailAdapter: for each receive date, a TopBean header, that day's
     * GoodInfoListEntity items, then a BottomBean footer.
     */
    private ArrayList<Object>       fooddatalist = new ArrayList<Object>();
    String mCardCode;
    /**
     * Payable amount after the full-reduction discount and the coupon, floored at 0.00 by updata;
     * the password dialog shows this value.
     */
    Double                            totleMoney = 0.00;                                                                                //实际支付
    /**
     * Undiscounted sum of price times count; this is the figure sent as transPrice in both
     * initData and submitPay.
     */
    private Double                    realtotalMoney = 0.00;                                                                                       //订单金额
    /**
     * When true, updata subtracts mDiscount and submitPay sends useDiscountFlg as "1", otherwise
     * "0".
     */
    private Boolean                   ischecked  = true;                                                                                //是否使用满减

    String                            mCardPwd = "";

    private String                    hasPayPwd = "0"; //是否有支付密码
    /**
     * Filled from the server's discount field in dealWithTicket; updata parses it with
     * Double.valueOf, so it must hold numeric text.
     */
    private String                    mDiscount = "0.00"; //满减
    /**
     * Set from groupOrderNum in the 219 reply; orderReverse sends it as orderInfoId.
     */
    String                            orderId = "";//订单number
    /**
     * Coupons parsed from myUserCouponList; UI positions are 1-based, so position n refers to
     * index n-1 here.
     */
    ArrayList<MyCouponBean>           datalist = new ArrayList<>();//优惠券列表
    private String                    mMealType;
    private TextView                  mTv_totalmoney, tv_removeCount, tv_cmpsname, tv_memo, tv_showRemoveMoney,
                                      tv_tick;
    private String                    mEtMerchantId = "";                                                                               // 商户Id
    private String                    mEtMerchantPwd = "";                                                                    // 加签字符串
    /**
     * Amount in yuan as text; initModel converts it to fen through yuan2Fen for the order amount.
     */
    private String                    mEtAmt = "0.01"; //订单金额
    private String                    mEtAccount = "";//用户手机号
    private String                    mEtBusiness = "04";                                                                               //交易类型
    private Model                     mModel;
    private PaymentTask               mPaymentTask;
    private LinearLayout              ll_check_tick;
    private ImageView                 iv_checkbg;
    private String                    mDiscountFlg;

    private String                    mGoodslimitinfojson;
    /**
     * JSON array of per-day limit objects with double quotes turned into single quotes, built by
     * initfooddata and sent as buyGoodList by initData and submitPay.
     */
    String                            alldayslimitjsoninfo = "";

    /**
     * -1 before any choice, 0 when the picker returns "no coupon", n >= 1 for datalist entry n-1;
     * submitPay sends an empty couponId for -1 and 0.
     */
    int                               selectTicketPostion = -1;
    /**
     * Discount of the chosen coupon, subtracted by updata after the full-reduction discount.
     */
    private double                    selectTicketmoney = 0;

    /**
     * Read from the 201 reply; the password dialog only goes on to submitPay when this is "1".
     */
    String                            bindBankcardFlg;
    /**
     * Goods picked on the previous screen, read from the "selectlist" extra; size() is called on
     * it, so the extra must be present.
     */
    ArrayList<GoodInfoListEntity>     selectedList;

    private static final String       KEY = "";
    /**
     * Taken from useNum in the 219 reply; decides whether the coupon badge shows a count after "no
     * coupon" is picked.
     */
    private int                       useTicketNum; //优惠券数量
    /**
     * Card balance text from the userCard JSON; the dialog hides the balance row when it is empty
     * or the text "null".
     */
    private String                    avaBalance;//卡余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_list);
        // Must run before initData: initView, through initfooddata, builds alldayslimitjsoninfo
        // and the first totals that the 219 request sends.
        initView();
        initData();
    }

    private void initData() {
        dialogRemind("加载中，请稍候", false);

        // By now realtotalMoney already holds the undiscounted sum, because initView ended with
        // updata.
        String[][] params = { { "", AppConfig.merchantId }, { "userId", UserSession.getInstance().getUserId() },{ "transPrice", "" + realtotalMoney }, { "buyGoodList", alldayslimitjsoninfo }, { "loginRoleType", "" + UserSession.getInstance().getLoginRoleType() }, { "mealType", getIntent().getStringExtra("mealType") }, { "chkValue", "" } };
        // The check value is the upper-case MD5 of the first six values in array order plus the
        // sign key; keys are not part of it, so reordering entries changes the signature.
        params[6][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + AppConfig.signKey).toUpperCase();
        String json = getHttpStringNewHttp(params);
        // Request code 219 sends the reply to dealWithTicket through onExchange.
        sendAsyncHttpRequestPayUrl("submitOrderNew", AppConfig.transEntryUrl, json, "post", null, 219, 20000);
    }

    private void initView() {
        // Double quotes are turned into single quotes, the same form used for
        // alldayslimitjsoninfo.
        mGoodslimitinfojson = OptionalMealActivity.mGoodslimitinfojson.replace("\"", "'");
        mMealType = getIntent().getStringExtra("mealType");
        mTv_totalmoney = (TextView) findViewById(R.id.tv_totalmoney);
        tv_removeCount = (TextView) findViewById(R.id.tv_removeCount);
        tv_cmpsname = (TextView) findViewById(R.id.tv_cmpsname);
        tv_memo = (TextView) findViewById(R.id.tv_memo);// 保留
        tv_showRemoveMoney = (TextView) findViewById(R.id.tv_showRemoveMoney);
        tv_tick = (TextView) findViewById(R.id.tv_tick);
        ImageView iv_meal = (ImageView) findViewById(R.id.iv_meal);
        // mealType "01" and "02" each pick their own image and any other value gets the third one;
        // the extra must be present, because equals is called on it.
        if (getIntent().getStringExtra("mealType").equals("01")) {
            iv_meal.setImageResource(R.drawable.zhengcan);
        } else if (getIntent().getStringExtra("mealType").equals("02")) {
            iv_meal.setImageResource(R.drawable.xucan);
        } else {
            iv_meal.setImageResource(R.drawable.jiucan);
        }
        // Fills selectedList and fooddatalist; it has to run before updata at the end of this
        // method, which reads selectedList.
        initfooddata();
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The back arrow returns to MainActivity straight away; unlike the hardware back
                // key, it does not offer to reverse the order.
                Intent intent = new Intent(_activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        RecyclerView recycMy = (RecyclerView) findViewById(R.id.recyc_my);
        myAdapter = new OrderDetailAdapter(this, fooddatalist, new OrderDetailHolder(this));
        recycMy.setAdapter(myAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycMy.setLayoutManager(layoutManager);
        recycMy.addItemDecoration(new DividerItemDecoration(context, R.drawable.diy_divider_list_gray));
        iv_checkbg = (ImageView) findViewById(R.id.iv_checkbg);
        ll_check_tick = (LinearLayout) findViewById(R.id.ll_check_tick);
        findViewById(R.id.ll_tick).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // With no coupons loaded, tapping the coupon row does nothing.
                if (datalist.size() <= 0) {
                    return;
                }
                // The current selection is passed so the picker can mark it; its result comes back
                // in onActivityResult under request code 123.
                Intent it = new Intent(context, UseTicketActivity.class);
                it.putExtra("discount", mDiscount);
                it.putExtra("canuseTicket", useTicketNum);
                it.putExtra("arraylist", datalist);
                it.putExtra("selectPostion", selectTicketPostion);
                startActivityForResult(it, 123);
            }
        });
        // Starts the payment chain: bindCardValidate (201), then dealWithData, then the password
        // dialog, then submitPay (202).
        findViewById(R.id.tv_submitpayforpublic).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 先校验支付卡，成功后弹出密码框
                bindCardValidate();
            }
        });
        // First pass with mDiscount at "0.00" and no coupon; dealWithTicket calls updata again
        // once the server's discount and coupons arrive.
        updata();
    }

    /**
     * //-----------支付卡校验---------------------------
     */
    private void bindCardValidate() {
        dialogRemind("加载中，请稍候", false);
        String[][] params = new String[4][2];
        params[0][0] = "";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();
        params[2][0] = "loginRoleType";
        params[2][1] = UserSession.getInstance().getLoginRoleType() + "";
        params[3][0] = "chkValue";
        // Signed over merchant id, user id and login role in that order, plus the sign key.
        String mD5 = params[0][1] + params[1][1] + params[2][1] + AppConfig.signKey;
        params[3][1] = md5(mD5).toUpperCase();
        String json = getHttpStringNewHttp(params);
        // Request code 201 sends the reply to dealWithData.
        sendAsyncHttpRequestPayUrl("bindCardValidate", AppConfig.transEntryUrl, json, "post", null, 201, 20000);
    }

    private void initfooddata() {
        selectedList = getIntent().getParcelableArrayListExtra("selectlist");
        // The map groups items by receive date; mArrayList keeps the dates in first-seen order,
        // because HashMap iteration order is not defined.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        ArrayList<String> mArrayList = new ArrayList<String>();
        alldayslimitjsoninfo = "[";
        // With an empty selection nothing is appended, so fooddatalist stays empty and
        // alldayslimitjsoninfo holds only the opening bracket.
        if (selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                String strReceiveDate = selectedList.get(i).getStrReceiveDate();
                if (mHashMap.containsKey(strReceiveDate)) {
                    List<GoodInfoListEntity> list = (List<GoodInfoListEntity>) mHashMap.get(strReceiveDate);
                    list.add(selectedList.get(i));
                    mHashMap.put(strReceiveDate, list);
                } else {
                    ArrayList<GoodInfoListEntity> list = new ArrayList<>();
                    list.add(selectedList.get(i));
                    mHashMap.put(strReceiveDate, list);
                    mArrayList.add(strReceiveDate);
                }
            }
            // Walks the dates in first-seen order. Example: selection A1, B1, A2 (days A and B)
            // gives rows [Top A, A1, A2, Bottom, Top B, B1, Bottom].
            for (int i = 0; i < mHashMap.size(); i++) {
                TopBean mTopBean = new TopBean();
                mTopBean.setReceiveDate(((List<GoodInfoListEntity>) mHashMap.get(mArrayList.get(i))).get(0).getStrReceiveDate());
                fooddatalist.add(mTopBean);
                List<GoodInfoListEntity> dayGoods = ((List<GoodInfoListEntity>) mHashMap.get(mArrayList.get(i)));
                List<BuyGoodInfoListEntity> buyGoods = new ArrayList<>();
                for (int j = 0; j < dayGoods.size(); j++) {
                    fooddatalist.add(dayGoods.get(j));
                    // Each item's id, count, discount flag, price and type code are copied as
                    // strings into the purchase entry for that day.
                    BuyGoodInfoListEntity mBuyGoodInfoListEntity = new BuyGoodInfoListEntity();
                    mBuyGoodInfoListEntity.setCmpsGoodId(dayGoods.get(j).getOrgGoodId());
                    mBuyGoodInfoListEntity.setBuyNum("" + dayGoods.get(j).getNum());
                    mBuyGoodInfoListEntity.setIsDiscount("" + dayGoods.get(j).getIsDiscount());
                    mBuyGoodInfoListEntity.setGoodPrice("" + dayGoods.get(j).getGoodPrice());
                    mBuyGoodInfoListEntity.setGoodTypeCode("" + dayGoods.get(j).getGoodTypeCode());
                    buyGoods.add(mBuyGoodInfoListEntity);
                }

                Gson g = new Gson();
                String receiveDay = mArrayList.get(i);
                // yyyy-MM-dd -> yyyyMMdd
                String limitKey = receiveDay.substring(0, 4) + receiveDay.substring(5, 7) + receiveDay.substring(8, 10);
                // The day's cached limit object must exist, or get returns null and this line
                // throws; its buyGoodList is replaced in the shared static cache of
                // OptionalMealActivity.
                OptionalMealActivity.cachelimitinfo.get(limitKey).setBuyGoodList(buyGoods);
                String json = g.toJson(OptionalMealActivity.cachelimitinfo.get(limitKey));
                // A comma goes between entries and the closing bracket goes after the last one, so
                // two days give [obj1,obj2].
                if (i != mHashMap.size() - 1) {
                    alldayslimitjsoninfo += json + ",";
                } else {
                    alldayslimitjsoninfo += json + "]";
                }
                fooddatalist.add(new BottomBean());
            }
            // All double quotes from Gson output become single quotes, matching the quoting style
            // of getArraytojson.
            alldayslimitjsoninfo = alldayslimitjsoninfo.replace("\"", "'");
        }
    }

    // 组装已点套餐数据
    private String submit(List<GoodInfoListEntity> ge) {
        // Each element becomes one object from getArraytojson, with commas between elements and
        // "]" after the last; an empty list returns just "[".
        int size = ge.size();
        String stringjson = "[";
        for (int i = 0; i < size; i++) {
            GoodInfoListEntity goodInfoListEntity = ge.get(i);
            String[][] paramsGoodlist = new String[5][2];
            paramsGoodlist[0][0] = "";
            paramsGoodlist[0][1] = goodInfoListEntity.getOrgGoodId();
            paramsGoodlist[1][0] = "buyNum";
            paramsGoodlist[1][1] = "" + goodInfoListEntity.getNum();
            paramsGoodlist[2][0] = "isDiscount";
            paramsGoodlist[2][1] = "" + goodInfoListEntity.getIsDiscount();
            paramsGoodlist[3][0] = "goodPrice";
            paramsGoodlist[3][1] = "" + goodInfoListEntity.getGoodPrice();
            paramsGoodlist[4][0] = "goodTypeCode";
            paramsGoodlist[4][1] = "" + goodInfoListEntity.getGoodTypeCode();
            stringjson += getArraytojson(paramsGoodlist);
            if (i == size - 1) {
                stringjson += "]";
            } else {
                stringjson += ",";
            }
        }
        return "" + stringjson;
    }

    // 二维键值数组转为单引号形式的json对象
    protected String getArraytojson(String[][] params) {
        // A null or empty array gives null rather than "{}".
        if (params == null || params.length == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("{'");
        for (int i = 0; i < params.length; i++) {
            buffer.append(params[i][0]);
            buffer.append("':'");
            // Null values become empty, and single quotes are removed from values so they cannot
            // end the quoted field early. Example: {{"a","1"},{"b","x'y"}} gives
            // {'a':'1','b':'xy'}.
            buffer.append(params[i][1] == null ? "" : params[i][1].toString().replaceAll("'", ""));
            if (i == params.length - 1) {
                buffer.append("'}");
            } else {
                buffer.append("','");
            }
        }
        return buffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data) {
            if (requestCode == 123) {
                if (null == data) return;
                // UseTicketActivity returns the chosen 1-based position under "selectpotion", with
                // 0 for no coupon.
                selectTicketPostion = data.getExtras().getInt("selectpotion");
                // Picking no coupon resets the coupon discount; the badge shows the coupon count
                // only when useTicketNum is positive.
                if (selectTicketPostion == 0) {
                    if (useTicketNum <= 0) {
                        tv_tick.setText("");
                        tv_tick.setBackgroundResource(0);
                        tv_tick.setTextColor(Color.parseColor(""));
                    } else {
                        tv_tick.setText(datalist.size() + "");
                        tv_tick.setBackgroundResource(R.drawable.circle_hollo);
                        tv_tick.setTextColor(Color.parseColor(""));
                    }
                    selectTicketmoney = 0;
                } else {
                    // Position n maps to datalist index n-1; the coupon's discount text must parse
                    // as a double.
                    tv_tick.setText("" + (datalist.get(selectTicketPostion - 1).getDiscountPrice()));
                    tv_tick.setBackgroundResource(0);
                    tv_tick.setTextColor(Color.parseColor(""));
                    selectTicketmoney = Double.valueOf(datalist.get(selectTicketPostion - 1).getDiscountPrice());
                }
                // Totals are recomputed so the shown amount reflects the new coupon.
                updata();
            }
        }
    }

    protected void showPayPasswordDialog() {

        LinearLayout layout = (LinearLayout) View.inflate(context, R.layout.dialog_pwd_card, null);
        viewDialog = new AlertDialog.Builder(context).create();
        viewDialog.setCancelable(true);
        viewDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the password field
        // inside the AlertDialog.
        viewDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        viewDialog.getWindow().setContentView(layout);
        viewDialog.setCanceledOnTouchOutside(true);
        ScreenMetrics.initMetrics(context);
        // The dialog is the screen width less 20dp on each side, with a fixed height of 280dp.
        int width = ScreenMetrics.getInstance().screenWidth - 2 * (DensityUtil.dp2px(20.0F));
        viewDialog.getWindow().setLayout(width, DensityUtil.dp2px(280.0F));
        TextView moneytotle = (TextView) layout.findViewById(R.id.moneytotle);
        TextView mTvCardCode = (TextView) layout.findViewById(R.id.tv_cardcode);
        TextView balanceDetail = (TextView) layout.findViewById(R.id.tv_userbalance);
        TextView balanceTitle = (TextView) layout.findViewById(R.id.tv_balance_tile);
        TextView forgetpwd = (TextView) layout.findViewById(R.id.tv_forgetpwd);

        forgetpwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_activity, ResetTranPwdActivity.class);
                intent.putExtra("isfrist", true);
                startActivity(intent);
            }
        });

        final PasswordInputView mPasswordInput1 = (PasswordInputView) layout.findViewById(R.id.password_input_1);
        moneytotle.setText("" + totleMoney);
        if (!TextUtils.isEmpty(avaBalance) && !avaBalance.equals("null")) {
            balanceDetail.setText("" + avaBalance);
            balanceDetail.setVisibility(View.VISIBLE);
            balanceTitle.setVisibility(View.VISIBLE);
        } else {
            balanceDetail.setVisibility(View.INVISIBLE);
            balanceTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(mCardCode) && mCardCode.length() > 4) {
            // The card is masked to its first four and last three characters. Example:
            // "1234567890123456" shows "1234 **** **** **** 456".
            mTvCardCode.setText(mCardCode.substring(0, 4) + " **** **** **** " + mCardCode.substring(mCardCode.length() - 3));

        }

        mPasswordInput1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mCardPwd = mPasswordInput1.getText().toString();
                // Acts only once six characters are entered; the raw password is then replaced by
                // the MD5 of password, merchant id and card code before the dialog closes.
                if (mCardPwd.length() == 6) {

                    mCardPwd = md5(mCardPwd + AppConfig.merchantId + mCardCode);

                    viewDialog.dismiss();
                    // bindBankcardFlg was set by dealWithData before the dialog opened; for any
                    // value other than "1" the dialog closes without a payment request.
                    if (bindBankcardFlg.equals("1")) {
                        submitPay();
                    }
                }
            }

        });
    }

    // ----------------订单支付-----------------------------------------------------------
    final void submitPay() {
        dialogRemind("加载中，请稍候", false);
        // Thirteen pairs; couponId is empty when no coupon is chosen, otherwise it is the
        // userCouponId of datalist entry selectTicketPostion-1.
        String[][] params = { { "", AppConfig.merchantId }, { "", UserSession.getInstance().getCustomerId() }, { "userId", UserSession.getInstance().getUserId() }, { "transPrice", "" + realtotalMoney }, { "buyGoodList", alldayslimitjsoninfo }, { "loginRoleType", "" + UserSession.getInstance().getLoginRoleType() }, { "cardCode", mCardCode }, { "", mCardPwd }, { "useDiscountFlg", ischecked ? "1" : "0" }, { "mealType", getIntent().getStringExtra("mealType") }, { "isBind", UserSession.getInstance().getIsBind() }, { "couponId", selectTicketPostion == -1 || selectTicketPostion == 0 ? "" : datalist.get(selectTicketPostion - 1).getUserCouponId() }, { "chkValue", "" } };
        // The check value is the upper-case MD5 of values 0 to 11 in array order plus the sign
        // key; adding or moving a pair means updating this concatenation.
        params[12][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + params[4][1] + params[5][1] + params[6][1] + params[7][1] + params[8][1]
                + params[9][1] + params[10][1] + params[11][1] + AppConfig.signKey).toUpperCase();
        String json = getHttpStringNewHttp(params);
        if (checkClick(202)) {
            sendAsyncHttpRequestPayUrl("submitPayNew", AppConfig.transEntryUrl, json, "post", null, 202, 20000);
        }
    }

    // ------------支付---------------------------------
    private void gotoPay() {
        // Needs mModel from initModel; the model is signed, the signature stored, and the
        // serialized order info handed to PaymentTask.pay.
        mPaymentTask = new PaymentTask(this);
        mModel.setORDERAMOUNT(mEtAmt);
        String signStr = PayParamsBuilder.buildSign(mModel, "");
        mModel.setSIGN(signStr);
        String json = PayParamsBuilder.buildOrderInfo(mModel);
        mPaymentTask.pay(json);

    }

    @Override
    protected void httpError() {
        super.httpError();
        // Closes the loading dialog that each request opens, so a failed request does not leave it
        // on screen.
        dialogDismiss();
    }

    /**
     * 初始化支付参数
     */
    private void initModel(String orderSeq, String orderReqTranSeq, String orderTime, String subMerchantId, String orderValidityTime) {
        // Builds the payment model from the merchant fields, the session's customer id, the first
        // selected good's name and the server-issued order sequence, time and validity.
        mModel = new Model();
        mModel.setMERCHANTID(mEtMerchantId);// 商户Id
        mModel.setACCOUNTID(mEtAccount);// 用户手机号

        mModel.setBUSITYPE(mEtBusiness);
        mModel.setCUSTOMERID(UserSession.getInstance().getCustomerId());

        mModel.setPRODUCTAMOUNT(mEtAmt);
        if (selectedList.size() == 1) {
            mModel.setPRODUCTDESC(selectedList.get(0).getGoodName());
            mModel.setSUBJECT(selectedList.get(0).getGoodName());
        } else {
            mModel.setPRODUCTDESC(selectedList.get(0).getGoodName() + "");
            mModel.setSUBJECT(selectedList.get(0).getGoodName() + "");
        }
        mModel.setATTACHAMOUNT("0.00");
        mModel.setPRODUCTID(mEtBusiness);// 交易类别
        mModel.setUSERIP("");
        mModel.setSERVICE("mobile.security.pay");// 交易明细类别
        mModel.setSIGNTYPE("");// 验签方式
        mModel.setSUBMERCHANTID("");
        /**切换账号**/
        mModel.setSWTICHACC("true");//切换账户开关
        mModel.setOTHERFLOW("01");
        mModel.setCURTYPE("");
        // The order amount is sent in fen, converted from the yuan string.
        mModel.setORDERAMOUNT(yuan2Fen(mEtAmt));

        mModel.setORDERSEQ(orderSeq);// 订单流水号
        mModel.setORDERREQTRANSEQ(orderReqTranSeq);// 商户请求流水号
        mModel.setORDERTIME(orderTime);// 商户订单时间
        mModel.setORDERVALIDITYTIME(orderValidityTime);// 订单有效期
        mModel.setBACKMERCHANTURL(AppConfig.paymentUrl);
    }

    private String yuan2Fen(String price) {
        // Multiplies by 100 and drops the scale: "0.01" becomes 1.00 and then "1". setScale(0)
        // without a rounding mode throws ArithmeticException if a fraction remains, as with
        // "0.015".
        BigDecimal bigDecimal = new BigDecimal(price);
        bigDecimal = bigDecimal.multiply(new BigDecimal("100"));
        bigDecimal = bigDecimal.setScale(0);
        return bigDecimal.toString();
    }

    private void updata() {
        // Summed in BigDecimal from the string form of each price, so adding many prices does not
        // build up binary rounding error before the final double.
        BigDecimal sum = BigDecimal.ZERO;
        int size = selectedList.size();

        for (int i = 0; i < size; i++) {
            GoodInfoListEntity simple = selectedList.get(i);
            // Example: price 12.5 with count 2 plus price 8 with count 1 gives 33.0.
            sum = sum.add(new BigDecimal("" + simple.getGoodPrice()).multiply(BigDecimal.valueOf(simple.getNum())));
        }
        totleMoney = sum.doubleValue();
        // realtotalMoney keeps the undiscounted sum, which is what the requests send as
        // transPrice.
        realtotalMoney = totleMoney;
        if (ischecked) {
            // The full-reduction discount is taken off first and clamped at zero, then the coupon,
            // then clamped again. Example: 33 - 5 = 28, then 28 - 30 clamps to 0.00, so the saving
            // shown is 33.0.
            totleMoney = totleMoney - Double.valueOf(mDiscount); //满减优惠
            if (totleMoney < 0) {
                totleMoney = 0.00;
            }
            tv_showRemoveMoney.setVisibility(View.VISIBLE);

        } else {

            tv_showRemoveMoney.setVisibility(View.GONE);
        }
        totleMoney = totleMoney - selectTicketmoney;
        if (totleMoney < 0) {
            totleMoney = 0.00;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        mTv_totalmoney.setText("" + df.format(totleMoney));
        // The saving row is shown only when something was actually taken off.
        if (realtotalMoney > totleMoney) {
            tv_showRemoveMoney.setText("" + (realtotalMoney - totleMoney) + "");
        } else {
            tv_showRemoveMoney.setVisibility(View.GONE);
        }
    }

    @Override
    public void dialogCancel(int type) {
        Intent intent;
        // Dialog type codes choose the follow-up: 10010 opens card binding with request code 12,
        // 10011 opens the transaction-password reset, 111111 returns to MainActivity.
        switch (type) {
            case 10010:
                intent = new Intent(_activity, AddBankCardActivity.class);
                startActivityForResult(intent, 12);
                break;
            case 10011:
                intent = new Intent(_activity, ResetTranPwdActivity.class);
                intent.putExtra("isfrist", true);
                startActivity(intent);
                break;
            case 111111:
                Intent intent1 = new Intent(_activity, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
            	break;
        }
    }

    @Override
    public void dialogOK(int type) {
        super.dialogOK(type);
        // 10086 comes from the back-key dialog and reverses the order; 222222 comes from a failed
        // 219 reply and just closes this screen.
        if (type == 10086) {
            orderReverse();
        }else if (type == 111111) {
            Intent intent1 = new Intent(_activity, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
            finish();
        }else if (type == 222222) {
            finish();
		}

    }

    // ------------------支付取消------------------------------------------------------------
    private void orderReverse() {
        dialogRemind("加载中，请稍候", false);
        String[][] params = new String[4][2];
        params[0][0] = "";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();
        params[2][0] = "orderInfoId";
        params[2][1] = orderId;//订单
        params[3][0] = "chkValue";
        // Signed over merchant id, user id and orderId plus the sign key; orderId comes from the
        // 219 reply, so a reversal before that reply sends an empty id.
        String mD5 = params[0][1] + params[1][1] + params[2][1] + AppConfig.signKey;
        params[3][1] = md5(mD5).toUpperCase();
        String json = getHttpStringNewHttp(params);
        // Request code 228 sends the reply to cancleData.
        sendAsyncHttpRequestPayUrl("orderGroupReverse", AppConfig.transEntryUrl, json, "post", null, 228, 20000);

    }

    @Override
    public void onExchange(HashMap<String, String> resultMap, int requestCode) {
        // The loading dialog is closed for every reply before it is routed by request code.
        dialogDismiss();
        if (requestCode == 201) {
            dealWithData(resultMap);
        } else if (requestCode == 202) {
            dealWithResulr(resultMap);
        } else if (requestCode == 219) {
            dealWithTicket(resultMap);
        } else if (requestCode == 228) {
            dialogDismiss();
            cancleData(resultMap);
        }
    }

    /**
     * The reply content is not checked; control always returns to MainActivity, and
     * FLAG_ACTIVITY_CLEAR_TOP clears activities stacked above it when it is already in the task.
     */
    private void cancleData(HashMap<String, String> resultMap) {
        dialogDismiss();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void dealWithData(HashMap<String, String> resultMap) {
        dialogDismiss();
        // When the transStat check passes, usrBindCardStat "1" means a card is bound: cardCode and
        // avaBalance are read from userCard and the password dialog opens.
        if (resultMap.containsKey("transStat") && "".equals(resultMap.get("transStat"))) {
            String usrBindCardStat = resultMap.get("usrBindCardStat");
            bindBankcardFlg = "" + resultMap.get("bindBankcardFlg");
            if (usrBindCardStat.equals("1")) {
                String cardJson = resultMap.get("userCard");
                try {
                    JSONObject carInfo = new JSONObject(cardJson);
                    mCardCode = carInfo.optString("cardCode", "");
                    avaBalance = carInfo.optString("avaBalance", "");
                    showPayPasswordDialog();
                } catch (JSONException e) {

                    // On malformed card JSON only the stack trace is printed and no dialog opens.
                    e.printStackTrace();
                }
            } else {
                // With no bound card an informational dialog of type 100 is shown; dialogOK and
                // dialogCancel here take no action for that type.
                showDialogOK(context, "", "", 100, "");
            }
        } else {
            showDialogOK(context, "" + resultMap.get("respMsg"), "", 100, "");
        }
    }

    private void dealWithResulr(HashMap<String, String> resultMap) {
        if (resultMap.containsKey("transStat") && "".equals(resultMap.get("transStat"))) {
            Intent intent = new Intent(this, PaySuccess.class);
            intent.putExtra("issuccess", true);
            intent.putExtra("respMsg", resultMap.get("respMsg"));
            startActivity(intent);
            finish();
        } else if (resultMap.containsKey("transStat") && "".equals(resultMap.get("transStat"))) {
            showDialogOK(context, "" + resultMap.get("respMsg"), "", 100, "");
        } else if(resultMap.containsKey("transStat")&& "".equals(resultMap.get("transStat"))){
            showDialogOKCancel( context,"" + resultMap.get("respMsg"), "", 111111, "", "", false);
        } else {
            // Any reply that falls through the earlier checks opens PaySuccess with issuccess
            // false and the server's message, and this screen closes.
            Intent intent = new Intent(this, PaySuccess.class);
            intent.putExtra("issuccess", false);
            intent.putExtra("respMsg", resultMap.get("respMsg"));
            startActivity(intent);
            finish();
        }
    }

    private void dealWithTicket(HashMap<String, String> resultMap) {
        dialogDismiss();
        if (resultMap.containsKey("transStat") && "".equals(resultMap.get("transStat"))) {
            // Cleared first so a repeated reply does not duplicate coupons.
            datalist.clear();
            mDiscountFlg = "" + resultMap.get("discountFlg");
            // Needed later by orderReverse.
            orderId = "" + resultMap.get("groupOrderNum");
            hasPayPwd = "" + resultMap.get("hasPayPwd");
            mDiscount = "" + resultMap.get("discount");
            tv_cmpsname.setText("" + resultMap.get(""));
            tv_memo.setText("" + resultMap.get("memo"));
            ArrayList<MyCouponBean> datalist1 = new ArrayList<MyCouponBean>();
            try {
                String myUserCouponList = resultMap.get("myUserCouponList");

                // A missing or empty coupon list leaves datalist empty.
                if (!TextUtils.isEmpty(myUserCouponList)) {
                    JSONArray jsonListTicket = new JSONArray(myUserCouponList);
                    Gson gson = new Gson();
                    datalist1 = gson.fromJson(jsonListTicket.toString(), new TypeToken<ArrayList<MyCouponBean>>() {
                    }.getType());
                    datalist.addAll(datalist1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // useNum must be integer text; Integer.valueOf throws NumberFormatException otherwise.
            useTicketNum = Integer.valueOf(resultMap.get("useNum"));
            if (Integer.valueOf(resultMap.get("useNum")) <= 0) {
                tv_tick.setText( "");
                tv_tick.setBackgroundResource(0);
                tv_tick.setTextColor(Color.parseColor(""));
            } else {
                // With useNum positive, datalist must hold at least one coupon. If the first one
                // has canUse "1", it is picked automatically as position 1 and its discount
                // applied; otherwise the badge shows the coupon count.
                if (!datalist.get(0).getCanUse().equals("1")) {
                    tv_tick.setText(""  + datalist.size() );
                    tv_tick.setBackgroundResource(R.drawable.circle_hollo);
                    tv_tick.setTextColor(Color.parseColor(""));
                } else {
                    tv_tick.setText("" + (datalist.get(0).getDiscountPrice()));
                    tv_tick.setBackgroundResource(0);
                    tv_tick.setTextColor(Color.parseColor(""));
                    selectTicketmoney = Double.valueOf(datalist.get(0).getDiscountPrice());
                    selectTicketPostion = 1;
                }
            }
            // discountFlg "1" shows the full-reduction row and its amount; any other value hides
            // it.
            if (mDiscountFlg.equals("1")) {
                ll_check_tick.setVisibility(View.VISIBLE);
                tv_showRemoveMoney.setVisibility(View.VISIBLE);
                tv_removeCount.setText("" + mDiscount);
                tv_showRemoveMoney.setText("" + mDiscount + "");
            } else {
                ll_check_tick.setVisibility(View.GONE);
                tv_showRemoveMoney.setVisibility(View.GONE);
            }
            // Recomputes the payable amount with the server's discount and any coupon picked
            // automatically.
            updata();
        } else if (resultMap.containsKey("transStat") && "".equals(resultMap.get("transStat"))) {
            showDialogOKCancel( context,"" + resultMap.get("respMsg"), "", 111111, "", "", false);

        } else {
            // Other failures show a dialog of type 222222, whose OK closes this screen.
            showDialogOK(context, "" + resultMap.get("respMsg"), "", 222222, "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and asks for confirmation with type 10086; OK then reverses
            // the order through orderReverse.
            showDialogOKCancel(this, "", "", 10086, "", "", false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
