/*
 * Fetches one order's details by the id passed in the launching intent and fills the order screen
 * from the JSON reply. onCreate binds every view in initView before initData sends the signed
 * queryOrderDetailInfo request, because the reply handler writes straight into those views. The
 * reply reaches onExchange under token 204, and dealWithData parses the nested orderDetailInfo
 * JSON into the text fields, shows or hides the coupon and discount rows, picks a status icon by
 * status letter, and appends the ordered goods to the list the adapter was built on. For status
 * "D" the pickup code is also drawn into the QR image by createQRImage.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixsalia.R;
import com.ixsalia.adapter.FoodDetailAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.FoodDetailBean;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailStatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extra "goodsMerId" but sent to the server under the key orderInfoId; it
     * stays null if the extra is absent.
     */
    private String orderInfoId;
    private FoodDetailAdapter myAdapter;
    /**
     * The same list instance is handed to FoodDetailAdapter, so dealWithData must add to it and
     * then notify rather than replace it.
     */
    private ArrayList<FoodDetailBean> fooddatalist=new ArrayList<FoodDetailBean>();
    private LinearLayout mLl_success,mLl_successdesc;
    private LinearLayout ll_discount,ll_coupon;
    private ImageView iv_order_stat,iv_QRcode;
    private TextView TextView,tv_order_stat,tv_code,tv_good_area,tv_name,tv_phone,tv_payprivice,tv_eattime,tv_buyarea,tv_discountprivice,tv_couponprivice,tv_ordernum,tv_payways ;
    private View v_discount,v_coupon;
    /**
     * Used both as the size of the encoded QR matrix and of the bitmap, so the pixel buffer has
     * 200 * 200 = 40000 entries.
     */
    private static final int QR_WIDTH = 200;
    private static final int QR_HEIGHT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_detail);
        orderInfoId = getIntent().getStringExtra("goodsMerId");
        // Views must be bound here first, because the reply handled after initData's request
        // writes into these fields without null checks.
        initView();
        initData();
    }

    private void initData() {
        dialogRemind("加载中，请稍候", false);
        // Three key/value pairs: merchant id, order id and the checksum built from the first two.
        String[][] mData = new String[3][2];
        mData[0][0] = "merId";
        mData[0][1] = AppConfig.merchantId;
        mData[1][0] = "orderInfoId";
        mData[1][1] = orderInfoId;

        mData[2][0] = "chkValue";
        // The checksum is md5 of merId, then orderInfoId, then signKey, joined with no separator
        // and uppercased; a null orderInfoId is joined as the text "null".
        mData[2][1] = md5(mData[0][1] +mData[1][1]  +AppConfig.signKey).toUpperCase();
        String strEntity = getHttpStringNewHttp(mData);
        // The 204 passed here is the token onExchange matches to route the reply to dealWithData.
        sendAsyncHttpRequestPayUrl("queryOrderDetailInfo", AppConfig.transEntryUrl, strEntity,"post", null, 204,20000);
    }

    private void initView() {
        findViewById(R.id.id_title_back).setOnClickListener(this);
        iv_QRcode=(ImageView)findViewById(R.id.iv_QRcode);
        createQRImage("url(ImageView) findViewById(R.id.iv_QRcode)");
        iv_QRcode.setVisibility(View.VISIBLE);
        iv_order_stat=(ImageView)findViewById(R.id.iv_order_stat);
        tv_order_stat=(TextView)findViewById(R.id.tv_order_stat);
        tv_good_area=(TextView)findViewById(R.id.tv_good_area);
        tv_code=(TextView)findViewById(R.id.tv_code);

        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_payprivice=(TextView)findViewById(R.id.tv_payprivice);
        tv_eattime=(TextView)findViewById(R.id.tv_eattime);
        tv_buyarea=(TextView)findViewById(R.id.tv_buyarea);
        tv_discountprivice=(TextView)findViewById(R.id.tv_discountprivice);
        tv_couponprivice=(TextView)findViewById(R.id.tv_couponprivice);
        tv_ordernum=(TextView)findViewById(R.id.tv_ordernum);
        tv_payways=(TextView)findViewById(R.id.tv_payways);
        mLl_successdesc=(LinearLayout)findViewById(R.id.ll_successdesc);
        mLl_success=(LinearLayout)findViewById(R.id.ll_success);
        ll_discount=(LinearLayout)findViewById(R.id.ll_discount);
        ll_coupon=(LinearLayout)findViewById(R.id.ll_coupon);
        v_discount=findViewById(R.id.v_discount);
        v_coupon=findViewById(R.id.v_coupon);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        myAdapter = new FoodDetailAdapter(this, fooddatalist, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {

            }
        });
        mRecyclerView.setAdapter(myAdapter);
        // Vertical, not reversed, so goods are listed top to bottom in reply order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {};
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_drawable_default));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_title_back:
                finish();
                break;

        }
    }

    @Override
    public void onExchange(HashMap<String, String> result, int bestvToken) {
        dialogDismiss();
        switch (bestvToken) {
            case 204:
                dealWithData(result);
                break;

        }
    }

    private void dealWithData(HashMap<String, String> result) {
        dialogDismiss();
        // A missing transStat or any value other than "S" takes the else branch and shows respMsg
        // in a dialog.
        if (result.containsKey("transStat")
                && "S".equals(result.get("transStat"))) {
            String detailInfo = result.get("orderDetailInfo");
            boolean isDetailInfoEmpty = TextUtils.isEmpty(detailInfo);
            try {
                // An empty orderDetailInfo leaves the screen as laid out and shows no message.
                if (!isDetailInfoEmpty){
                    // A parse error here, or a non-numeric price below, jumps to the catch; fields
                    // already set before the failure keep their new text.
                    JSONObject jsonObject = new JSONObject(detailInfo);
                    // The order's own status inside the nested JSON, separate from the outer
                    // transStat that only says the query succeeded.
                    String detailStat = jsonObject.optString("transStat","");
                    tv_name.setText(jsonObject.optString("usrName",""));
                    tv_phone.setText(jsonObject.optString("usrMp",""));
                    tv_ordernum.setText(jsonObject.optString("orderNum",""));
                    // The price text is shown as the server formats it, e.g. "12.00" becomes
                    // "￥12.00".
                    tv_payprivice.setText("￥"+jsonObject.optString("strTransPrice",""));
                    tv_eattime.setText(jsonObject.optString("receiveDate",""));
                    tv_buyarea.setText(jsonObject.optString("orgName",""));
                    tv_order_stat.setText(jsonObject.optString("transStatName",""));
                    String discountprice=jsonObject.optString("strDiscount","");
                    String couponprice=jsonObject.optString("strCouponPrice","");
                    String paytype=jsonObject.optString("payType","");
                    // org.json's optString returns the text "null" for a JSON null, so that case
                    // is blanked instead of shown.
                    if (paytype.equals("null")){
                        tv_payways.setText("");
                    }else {
                        tv_payways.setText(paytype);
                    }
                    // E.g. "2.50" shows "-￥2.50" with its row and divider; "0", a negative value
                    // or an empty string hides both.
                    if (!TextUtils.isEmpty(couponprice)&&Double.valueOf(couponprice)>0){
                        tv_couponprivice.setText("-￥"+couponprice);
                        ll_coupon.setVisibility(View.VISIBLE);
                        v_coupon.setVisibility(View.VISIBLE);
                    }else {
                        ll_coupon.setVisibility(View.GONE);
                        v_coupon.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(discountprice)&&Double.valueOf(discountprice)>0){
                        tv_discountprivice.setText("-￥"+discountprice);
                        ll_discount.setVisibility(View.VISIBLE);
                        v_discount.setVisibility(View.VISIBLE);
                    }else {
                        ll_discount.setVisibility(View.GONE);
                        v_discount.setVisibility(View.GONE);
                    }
                    if (detailStat == null) {
                        showToast(_activity, "状态异常",2000);
                        finish();
                    }
                    // Status letters map to icons; "F" sets its icon directly and "D" additionally
                    // shows the pickup site, pickup code and QR code. Unlisted letters keep the
                    // layout's icon. "E" (unpaid) also shows 继续支付.
                    if ("E".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_order_qn);
                        // The intent is built once with orderNum, receiveDate and mealType and
                        // reused by each tap on the button.
                        final Intent continuePay = new Intent(this, CountinuePayActivity.class);
                        continuePay.putExtra("orderId", jsonObject.optString("orderNum", ""));
                        continuePay.putExtra("receiveDate", jsonObject.optString("receiveDate", ""));
                        continuePay.putExtra("mealType", jsonObject.optString("mealType", ""));
                        View continueButton = findViewById(R.id.continue_pay);
                        continueButton.setVisibility(View.VISIBLE);
                        continueButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(continuePay);
                            }
                        });
                    } else if ("H".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_order_tn);
                    } else if ("I".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_order_sn);
                    } else if ("J".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_order_ysd);
                    } else if ("P".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_order_dp);
                    } else if ("S".equals(detailStat)) {
                        dealWithStat(R.drawable.ic_unknown);
                    } else if ("F".equals(detailStat)) {
                        iv_order_stat.setImageResource(R.drawable.ic_order_gn);
                    } else if ("D".equals(detailStat)) {//显示领餐号和二维码
                        tv_good_area.setText("请前往: ");
                        // The site name is styled grey with no underline; its click handler does
                        // nothing, so the span only changes how the name looks.
                        SpannableString spanClick = new SpannableString(jsonObject.optString("orgName",""));
                        spanClick.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {

                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#7f8186"));
                                ds.setUnderlineText(false);
                            }
                        }, 0, spanClick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_good_area.append(spanClick);
                        // Appended after the span so the full sentence reads as prefix, site name,
                        // then instructions on a new line.
                        tv_good_area.append("\n站点，出示二维码或者领餐号领餐");
                        dealWithStat(R.drawable.ic_order_dln);
                        tv_code.setText("领餐号: "+jsonObject.optString("getCode",""));
                        // An empty getCode leaves the QR image as it was, because createQRImage
                        // returns early on empty input.
                        createQRImage(jsonObject.optString("getCode","") );
                        mLl_success.setVisibility(View.VISIBLE);
                    }
                    List<FoodDetailBean> tempList = new ArrayList<>();
                    String goodlist = jsonObject.optString("orderGoodList","");
                    if (!TextUtils.isEmpty(goodlist)) {
                        Gson gson = new Gson();
                        // orderGoodList is parsed as a JSON array, re-serialised and handed to
                        // Gson to build FoodDetailBean items, which are appended to whatever the
                        // list already holds.
                        tempList = gson.fromJson(new JSONArray(goodlist).toString(),
                                new TypeToken<List<FoodDetailBean>>() {
                                }.getType());
                        fooddatalist.addAll(tempList);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String errmsg = result.get("respMsg");
            // Concatenating with "" turns a missing respMsg into the text "null" instead of
            // passing null on.
            String tip = "" + errmsg;
            showDialogOK(context, tip, "提示", 100, "确认");
        }
    }

    /**
     * Only swaps the status icon; every branch except "F" goes through here.
     */
    private void dealWithStat(int resId) {
        iv_order_stat.setImageResource(resId);
    }

    //生成二维码图片并显示
    public void createQRImage(String url)
    {
        // Encodes the text into a 200x200 QR code and puts it into iv_QRcode; null or empty input
        // returns without touching the image.
        try{
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The character set hint makes non-ASCII text encode as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major ARGB buffer: pixel (x, y) sits at y * QR_WIDTH + x, e.g. x = 3, y = 2
            // gives 403.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        // Opaque black for a set module, opaque white otherwise, so the code reads
                        // on any background.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // Stride equals QR_WIDTH because each buffer row is exactly one bitmap row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            iv_QRcode.setImageBitmap(bitmap);
        }catch (WriterException e)
        {
            // On an encoding failure the trace is printed and the previous image stays.
            e.printStackTrace();
        }
    }

}
