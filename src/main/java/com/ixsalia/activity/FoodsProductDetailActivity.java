/*
 * Shows one meal item's detail page and lets the user add it to, or remove it from, a meal cart
 * held in static collections on OptionalMealActivity (selectedList, newselectedList,
 * catograylimitMap and the limit values). onCreate reads the item, its id and the minimum order
 * amount from the intent. It then runs initView to fill the text and images and initData to wire
 * the buttons. Each add or subtract goes through addFoodtocar or removeFoodtocar, which change the
 * shared cart through handlerCarNum and then call setBottomData to recompute the totals, the limit
 * flag and the button states. A bottom sheet lists the cart contents. Server replies arrive in
 * onExchange, which routes them by request id to handlers that enable the buy button, open a
 * payment-password dialog or forward to PaySuccess.
 */
package com.ixsalia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.ixsalia.R;
import com.ixsalia.adapter.FoodsProductAdapter;
import com.ixsalia.bean.AsyncImageLoader;
import com.ixsalia.bean.GoodInfoListEntity;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.DensityUtil;
import com.ixsalia.utils.ImageFitter;
import com.ixsalia.utils.ScreenMetrics;
import com.ixsalia.utils.ToastHelper;
import com.ixsalia.view.MyRecycleView;
import com.ixsalia.view.PasswordInputView;
import com.ixsalia.view.recycler.DividerItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodsProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Card code parsed from the "userCard" JSON in dealWithData; showPayPasswordDialog shows it
     * masked.
     */
    String mCardCode;
    /**
     * Missing key still yields a non-null string, because appending "" turns a null into the text
     * "null".
     */
    String bindBankcardFlg;
    /**
     * Filled when six characters have been typed into the payment-password dialog.
     */
    String mCardPwd;
    /**
     * Available balance text from the "userCard" JSON; the password dialog hides the balance views
     * when it is empty or the text "null".
     */
    private String avaBalance;
    ImageView product_detail_img;
    private DisplayImageOptions options;
    /**
     * Key for this item in OptionalMealActivity.selectedList and getSelectedItemCountById; it is 0
     * when the intent carries no "product_id".
     */
    private int product_id;
    private TextView tv_acount;
    private TextView tv_addbutton;
    private FoodsProductAdapter productAdapter;
    private LinearLayout ll_submit;
    private TextView tv_next;
    BottomSheetLayout bottomSheetLayout;
    private TextView tv_totle_money;
    private TextView tv_totalcount;
    /**
     * Accumulator used only inside setBottomData, which resets it to 0.0 at the end of each call
     * so every call sums from zero.
     */
    private Double totleMoney = 0.0;
    private LinearLayout ll_control;
    GoodInfoListEntity mGoodBean;
    /**
     * Minimum cart total needed before checkout is enabled; from the intent's "priceLimit", 0.0
     * when absent.
     */
    private Double mPriceLimit;
    private ImageLoader mImageLoader;
    private TextView mGo_buy;
    private View bottomSheet;
    private Boolean ishasCard = false;
    /**
     * Set to true just before AddBankCardActivity is opened from dialogCancel.
     */
    Boolean isrefresh = false;
    /**
     * Recomputed by every setBottomData call from today's item count; while true, addFoodtocar
     * refuses to add anything.
     */
    public boolean isTotalLimit = false;

    /**
     * Inflates a new sheet view on each call and builds a new FoodsProductAdapter over
     * OptionalMealActivity.newselectedList, storing it in productAdapter so setBottomData can
     * refresh it. The decor view is passed only for layout params; attachToRoot is false, so
     * BottomSheetLayout adds the view itself.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(this).inflate(R.layout.pos_sheet_layout, (ViewGroup) getWindow().getDecorView(), false);
        MyRecycleView recyclerView = (MyRecycleView) view.findViewById(R.id.rc_allgoods); // 获取Recyclerview控件
        TextView titlete = (TextView) view.findViewById(R.id.tv_clear);

        titlete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart only gets a toast; otherwise a confirmation dialog opens with
                // request id 1001, whose answer comes back through dialogOK or dialogCancel.
                if (OptionalMealActivity.newselectedList.size() == 0) {
                    ToastHelper.showToast(_activity, "您已清除购物车", Toast.LENGTH_SHORT);
                    return;
                }
                showMyDialog(_activity, "您确定清空您的全部订单吗？", "我的购物车", 1001, "清空", "不清空了");
            }
        });

        // 关闭订单面板
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetLayout.isSheetShowing()) {
                    bottomSheetLayout.dismissSheet();
                }
            }
        });
        // Nested scrolling is off so the list does not hand its scrolling to the enclosing sheet,
        // and fixed size is off because the cart's item count changes.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        productAdapter = new FoodsProductAdapter(this, OptionalMealActivity.newselectedList); // 创建适配器
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.divider_one_px));
        recyclerView.setAdapter(productAdapter); // 给适配器设置显示的数据
        return view;
    }

    /**
     * Handles the reply to request 209, where success means transStat "S". Only for user type "1"
     * does payFlg decide the buy button: "0" greys it and disables it, and any other value enables
     * it. Failures show respMsg in an OK dialog with id 100 ("null" when the key is absent).
     */
    private void dealGoodDetail(HashMap<String, String> map) {
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {

            String payFlg = map.get("payFlg");
            if (UserSession.getInstance().getUserType().equals("1")) {
                if (payFlg.equals("0")) {
                    mGo_buy.setEnabled(false);
                    mGo_buy.setBackgroundResource(R.mipmap.orange_btn_g);
                } else {
                    mGo_buy.setBackgroundResource(R.mipmap.orange_btn_n);
                    mGo_buy.setEnabled(true);
                }
            }
        } else {
            showDialogOK(context, map.get("respMsg") + "", "提示", 100, "确认");
        }
    }

    /**
     * Handles the reply to request 201. On success with usrBindCardStat "1", it reads the card
     * code and balance from the "userCard" JSON and opens the payment-password dialog. Any other
     * status asks the user to buy a meal card. usrBindCardStat must be present, or equals on null
     * throws.
     */
    private void dealWithData(HashMap<String, String> map) {
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            String usrBindCardStat = map.get("usrBindCardStat"); //该用户绑定的银行卡状态
            bindBankcardFlg = map.get("bindBankcardFlg") + ""; //是否有绑卡
            if (usrBindCardStat.equals("1")) {
                String userCard = map.get("userCard");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(userCard);
                    // optString with a "" default gives empty strings for missing keys, which
                    // showPayPasswordDialog treats as "no value".
                    mCardCode = jsonObject.optString("cardCode", "");
                    avaBalance = jsonObject.optString("avaBalance", "");
                    showPayPasswordDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String message = "请购买订餐卡";
                showDialogOK(context, message + "", "提示", 100, "确认");
            }


        } else {
            showDialogOK(context, map.get("respMsg") + "", "提示", 100, "确认");
        }

    }

    /**
     * Handles the payment reply (request 202). "S" forwards to PaySuccess with issuccess true. "T"
     * stays on this page and shows respMsg. Any other value, including a missing transStat,
     * forwards to PaySuccess with issuccess false. Both forwarding branches finish this activity,
     * so Back does not return here.
     */
    private void dealWithResulr(HashMap<String, String> map) {
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            Intent intent = new Intent(this, PaySuccess.class);
            intent.putExtra("issuccess", true);
            intent.putExtra("respMsg", map.get("respMsg"));
            startActivity(intent);
            finish();
        } else if (map.containsKey("transStat") && "T".equals(map.get("transStat"))) {
            showDialogOK(context, map.get("respMsg") + "", "提示", 100, "确认");
        } else {
            Intent intent = new Intent(this, PaySuccess.class);
            intent.putExtra("issuccess", false);
            intent.putExtra("respMsg", map.get("respMsg"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads imgsrc with AsyncImageLoader and puts the bitmap into product_detail_img. The callback
     * casts to BitmapDrawable, so any other Drawable type throws ClassCastException there.
     */
    private void getPicture(String imgsrc) {
        new AsyncImageLoader().loadDrawable(imgsrc,
                new AsyncImageLoader.ImageCallback() {
                    public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        product_detail_img.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Must run after initView, because it uses ll_control, tv_addbutton and tv_acount found there,
     * and mGoodBean set in onCreate.
     */
    private void initData() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGo_buy = (TextView) findViewById(R.id.go_buy);
        // User type "2" may not buy, so the direct-buy button starts greyed and disabled; all
        // other types start enabled, and dealGoodDetail may later change this for type "1".
        if (UserSession.getInstance().getUserType().equals("2")) {
            mGo_buy.setEnabled(false);
            mGo_buy.setBackgroundResource(R.mipmap.orange_btn_g);
        } else {
            mGo_buy.setBackgroundResource(R.mipmap.orange_btn_n);
            mGo_buy.setEnabled(true);
        }

        findViewById(R.id.go_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Direct buy skips the cart: it sends only this item's name, price, receive date
                // and original goods id to OrderMealSubmitActivity.
                Intent intent = new Intent(_activity, OrderMealSubmitActivity.class);
                intent.putExtra("goodsName", mGoodBean.getGoodName());
                intent.putExtra("goodsPrice", mGoodBean.getGoodPrice());
                intent.putExtra("receiveDate", mGoodBean.getReceiveDate());
                intent.putExtra("goodsId", mGoodBean.getOrgGoodId());
                startActivity(intent);
            }
        });
        // Initial state: an item already in the cart shows the stepper with its count; otherwise
        // the add button shows unless stock is "0". setBottomData then re-decides these views from
        // the cart.
        if (OptionalMealActivity.selectedList.size() != 0) {
            if (OptionalMealActivity.getSelectedItemCountById(product_id) > 0) {
                ll_control.setVisibility(View.VISIBLE);
                tv_addbutton.setVisibility(View.GONE);
                tv_acount.setText("" + OptionalMealActivity.getSelectedItemCountById(product_id));
            } else {
                //判断库存
                if (mGoodBean.getStockNum().equals("0")) {
                    tv_addbutton.setVisibility(View.GONE);
                } else {
                    tv_addbutton.setVisibility(View.VISIBLE);
                }
                ll_control.setVisibility(View.GONE);
            }
        } else {
            if (mGoodBean.getStockNum().equals("0")) {
                tv_addbutton.setVisibility(View.GONE);
            } else {
                tv_addbutton.setVisibility(View.VISIBLE);
            }
            ll_control.setVisibility(View.GONE);
        }
        // Called last, so the totals, the checkout button and the limit flag match the shared cart
        // when the page opens.
        setBottomData();
    }

    /**
     * Requires mGoodBean to be non-null; it finds the views, registers this activity as click
     * listener for add, subtract and submit, and fills the product text and images.
     */
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_totalcount = (TextView) findViewById(R.id.tv_totalcount);
        tv_totle_money = (TextView) findViewById(R.id.tv_begin_money);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        ll_submit.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        product_detail_img = (ImageView) findViewById(R.id.product_detail_img);

        tv_addbutton = (TextView) findViewById(R.id.tv_addbutton);
        tv_acount = (TextView) findViewById(R.id.tv_acount);
        tv_addbutton.setOnClickListener(this);
        findViewById(R.id.subtract_btn).setOnClickListener(this);
        findViewById(R.id.add_btn1).setOnClickListener(this);
        ll_control = (LinearLayout) findViewById(R.id.ll_control);

        TextView foods_desc2 = ((TextView) findViewById(R.id.foods_desc2));
        TextView foods_desc = ((TextView) findViewById(R.id.foods_desc));
        TextView foods_Type = ((TextView) findViewById(R.id.foods_Type));
        TextView money_text = ((TextView) findViewById(R.id.money_text));
        TextView detail_desc = ((TextView) findViewById(R.id.detail_desc));

        mImageLoader = ImageLoader.getInstance();
        // default1 stands in while loading, for an empty URI and on failure. Images are cached in
        // memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving
        // bitmap memory at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default1).showImageForEmptyUri(R.drawable.default1).showImageOnFail(R.drawable.default1)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        mImageLoader.displayImage("" + mGoodBean.getImageUrl2(), product_detail_img, options);
        // Runs right after displayImage starts, without waiting for the load, unlike the detail
        // images below, which refit in onLoadingComplete.
        ImageFitter.fitImageToScreen(this, product_detail_img);
        foods_desc.setText("" + mGoodBean.getGoodName());
        detail_desc.setText("" + mGoodBean.getGoodsDetail());
        money_text.setText("" + mGoodBean.getGoodPrice());
        foods_Type.setText("已售出" + mGoodBean.getSaleNum() + "份");
        String stockNum = mGoodBean.getStockNum();
        // Stock "-1" hides the label (INVISIBLE keeps its space), "0" shows sold out, and any
        // other value shows the stock count. addFoodtocar skips its stock cap for "-1".
        if (stockNum.equals("-1")) {
            foods_desc2.setVisibility(View.INVISIBLE);
        } else {
            foods_desc2.setVisibility(View.VISIBLE);
            if (stockNum.equals("0")) {
                foods_desc2.setText("已售罄");
            } else {
                foods_desc2.setText("库存" + mGoodBean.getStockNum() + "份");
            }
        }

        // The number of detail URLs picks how many of the three views are loaded. A null list, an
        // empty list or more than three entries loads none. Each loaded image is refit to the
        // screen once its bitmap arrives.
        final ImageView detail_img1 = (ImageView) findViewById(R.id.detail_img1);
        final ImageView detail_img2 = (ImageView) findViewById(R.id.detail_img2);
        final ImageView detail_img3 = (ImageView) findViewById(R.id.detail_img3);
        String[] list = mGoodBean.getDetailImgList();
        if (list != null && list.length == 1) {
            mImageLoader.displayImage("" + list[0], detail_img1, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img1);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else if (list != null && list.length == 2) {
            mImageLoader.displayImage("" + list[0], detail_img1, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img1);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            mImageLoader.displayImage("" + list[1], detail_img2, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img2);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // Only detail_img2 is made visible here; detail_img1 keeps whatever visibility the
            // layout gives it.
            detail_img2.setVisibility(View.VISIBLE);
        } else if (list != null && list.length == 3) {
            mImageLoader.displayImage("" + list[0], detail_img1, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img1);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            mImageLoader.displayImage("" + list[1], detail_img2, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img2);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            mImageLoader.displayImage("" + list[2], detail_img3, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ImageFitter.fitImageToScreen(FoodsProductDetailActivity.this, detail_img3);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            detail_img2.setVisibility(View.VISIBLE);
            detail_img3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the sheet view and adapter on every call, even when it only closes the sheet. A
     * showing sheet is dismissed; a closed one opens only if selectedList is non-empty, although
     * the sheet's list shows newselectedList.
     */
    final void showBottomSheet() {
        {
            bottomSheet = createBottomSheetView();
        }
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (OptionalMealActivity.selectedList.size() != 0) {
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }

    /**
     * Checks run in order, and the first failing one toasts and stops: user type "2", the daily
     * total limit, the "iscanclick" extra (daily purchase count reached), the category limit, then
     * the per-item limit and stock. Passing all, it raises mGoodBean's count, records the add
     * through handlerCarNum(1, ...) and refreshes through setBottomData.
     */
    public void addFoodtocar() {
        if (UserSession.getInstance().getUserType().equals("2")) {
            showToast(this, "抱歉，您无法购买餐品！", 1);
        } else {
            String mealName = "";
            // Requires the "mealType" extra, because equals on a null string throws; "01" is
            // breakfast, and every other value, "02" included, gets the work-meal name.
            if (getIntent().getStringExtra("mealType").equals("01")) {
                mealName = "早餐";
            } else if (getIntent().getStringExtra("mealType").equals("02")) {
                mealName = "工作餐(中餐或晚餐)";
            } else {
                mealName = "工作餐(中餐或晚餐)";
            }
            if (isTotalLimit) {
                showToast(this, "本日" + mealName + "限购" + OptionalMealActivity.mTotalGoodLimit + "份", 1);
            } else if (!getIntent().getBooleanExtra("iscanclick", true)) {
                showToast(this, "您已购买" + OptionalMealActivity.hasBuyNum + "次" + mealName + "，已达当日购买上限", 1);

            } else {

                String typeCode = mGoodBean.getGoodTypeCode();// 现选择品类
                int typecount = 0;
                if (OptionalMealActivity.catograylimitMap.containsKey(typeCode)) {// 如果本辆车包含该类型的商品，查每个购买了多少数量
                    typecount = OptionalMealActivity.catograylimitMap.get(typeCode).getCount();
                }
                // A category the map does not hold has no category limit ("0").
                String typelimit = OptionalMealActivity.catograylimitMap.containsKey(typeCode) ? OptionalMealActivity.catograylimitMap.get(typeCode).getTypeGoodLimit() : "0";// 购物车限购
                Boolean typeisOver = false;
                // A category limit of "0" means no cap; otherwise adding is refused once the cart
                // count reaches the limit. Example: limit "2" with 2 in the cart refuses, and with
                // 1 it allows.
                if (typelimit.equals("0")) {
                    typeisOver = false;
                } else {
                    if (Integer.valueOf(typelimit) > typecount) {
                        typeisOver = false;
                    } else {
                        typeisOver = true;
                    }
                }
                if (typeisOver) {
                    showToast(this, "本日" + OptionalMealActivity.catograyLimitType + "限购" + OptionalMealActivity.catograyLimitCount + "份", 1);
                } else {
                    // Read before the add, so 0 here means the first unit; the stepper then shows
                    // with 0, and setBottomData rewrites the count after the add.
                    int productCount = OptionalMealActivity.getSelectedItemCountById(product_id);

                    if (productCount < 1) {
                        ll_control.setVisibility(View.VISIBLE);
                        tv_addbutton.setVisibility(View.GONE);
                        tv_acount.setText("" + OptionalMealActivity.getSelectedItemCountById(product_id));
                    }
                    String cmpsGoodLimit = mGoodBean.getCmpsGoodLimit();
                    // Per-item limit "0" means only stock is checked. Integer.valueOf runs before
                    // the "-1" test, so stock must be numeric. Example: stock "3" with 3 added
                    // refuses; stock "-1" never refuses.
                    if (cmpsGoodLimit.equals("0")) {
                        if (mGoodBean.getNum() >= Integer.valueOf(mGoodBean.getStockNum()) && !mGoodBean.getStockNum().equals("-1")) {
                            ToastHelper.showToast(this, "您购买的" + mealName + "，已超过上限", 1);
                            return;
                        }
                        mGoodBean.setNum(mGoodBean.getNum() + 1);
                        OptionalMealActivity.handlerCarNum(1, OptionalMealActivity.selectedList.get(product_id));
                        setBottomData();
                    } else {
                        // Per-item cap compares the cart count before this add. Example: limit "1"
                        // with 1 already in the cart refuses.
                        if (productCount >= Integer.valueOf(cmpsGoodLimit)) {
                            showToast(this, "本日" + mGoodBean.getGoodName() + "限购" + cmpsGoodLimit + "份", 1);
                            return;
                        }
                        if (mGoodBean.getNum() >= Integer.valueOf(mGoodBean.getStockNum()) && !mGoodBean.getStockNum().equals("-1")) {
                            ToastHelper.showToast(this, "您购买的" + mealName + "，已超过上限", 1);
                            return;
                        }
                        mGoodBean.setNum(mGoodBean.getNum() + 1);
                        OptionalMealActivity.handlerCarNum(1, OptionalMealActivity.selectedList.get(product_id));
                        setBottomData();
                    }
                }
            }
        }
    }

    @Override
    public void dialogCancel(int requestId) {
        switch (requestId) {
            case 10010:// 绑定订餐卡
                isrefresh = true;
                startActivityForResult(new Intent(_activity, AddBankCardActivity.class), 12);
                break;
        }
    }

    @Override
    public void dialogOK(int requestId) {
        super.dialogOK(requestId);
    }

    @Override
    public void onClick(View v) {
        // The add button and the stepper's plus both call addFoodtocar; the subtract button calls
        // removeFoodtocar; ll_submit goes to checkout.
        switch (v.getId()) {
            case R.id.tv_addbutton:
            case R.id.add_btn1:
                addFoodtocar();
                break;
            case R.id.subtract_btn:
                removeFoodtocar();
                break;
            case R.id.ll_submit:

                // Checkout copies each value of selectedList, by index through valueAt, into an
                // ArrayList, because the intent takes a parcelable ArrayList. It also passes the
                // receive date and meal type on. With "iscanclick" false it only toasts the daily
                // purchase limit.
                if (getIntent().getBooleanExtra("iscanclick", true)) {
                    Intent intent = new Intent(this, SubmitFoodListActivity.class);
                    ArrayList<GoodInfoListEntity> arrayList = new ArrayList<GoodInfoListEntity>();
                    for (int i = 0; i < OptionalMealActivity.selectedList.size(); i++) {
                        arrayList.add(OptionalMealActivity.selectedList.valueAt(i));
                    }
                    intent.putParcelableArrayListExtra("selectlist", arrayList);
                    intent.putExtra("receiveDate", getIntent().getStringExtra("receiveDate"));
                    intent.putExtra("mealType", getIntent().getStringExtra("mealType"));
                    startActivity(intent);
                } else {
                    String mealName = "";
                    if (getIntent().getStringExtra("mealType").equals("01")) {
                        mealName = "早餐";
                    } else if (getIntent().getStringExtra("mealType").equals("02")) {
                        mealName = "工作餐(中餐或晚餐)";
                    } else {
                        mealName = "工作餐(中餐或晚餐)";
                    }
                    showToast(this, "您已购买" + OptionalMealActivity.hasBuyNum + "次" + mealName + "，已达当日购买上限", 1);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foods_product_detail);
        // Extras are read before initView and initData, which both read mGoodBean; without a
        // "goodBean" extra, initView throws on the null bean.
        mGoodBean = getIntent().getParcelableExtra("goodBean");
        product_id = getIntent().getIntExtra("product_id", 0);
        // The 0.0 default means any non-empty cart enables checkout in setBottomData.
        mPriceLimit = getIntent().getDoubleExtra("priceLimit", 0.0);
        initView();
        initData();
        findViewById(R.id.pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheet();
            }
        });
    }

    @Override
    public void onExchange(HashMap<String, String> map, int requestId) {
        dialogDismiss();

        if (requestId == 201) {// 查询该用户绑定的银行卡状态
            dealWithData(map);
        } else if (requestId == 202) {
            dealWithResulr(map);
        } else if (requestId == 209) {
            dealGoodDetail(map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * A count below 2 means this subtract leaves zero, so the add button comes back. There is no
     * lower-bound check here; the subtract button sits in the stepper, which setBottomData shows
     * only for a count above zero.
     */
    public void removeFoodtocar() {
        if (OptionalMealActivity.getSelectedItemCountById(product_id) < 2) {
            tv_addbutton.setVisibility(View.VISIBLE);
            ll_control.setVisibility(View.GONE);
        }
        mGoodBean.setNum(mGoodBean.getNum() - 1);
        OptionalMealActivity.handlerCarNum(0, OptionalMealActivity.selectedList.get(product_id));
        setBottomData();

    }

    /**
     * One pass over selectedList sums all quantities (totle), the quantities whose date matches
     * the intent's receive date (todyCount) and the money. The totals then drive the labels, the
     * checkout state, isTotalLimit, the add/stepper choice and the sheet.
     */
    public void setBottomData() {

        int size = OptionalMealActivity.selectedList.size();
        int totle = 0;
        int todyCount = 0;
        for (int i = 0; i < size; i++) {
            GoodInfoListEntity goodInfoListEntity = OptionalMealActivity.selectedList.valueAt(i);
            totle += goodInfoListEntity.getNum();
            String itemReceiveDate = goodInfoListEntity.getStrReceiveDate();
            // Only the day and month parts are compared: the item date is cut at the first space
            // and split on "/", and the intent date is split on "-". Example: "a/b/c x" matches
            // "y-b-c". Both strings need at least three parts, or indexing [2] throws.
            String[] itemDateParts = itemReceiveDate.split(" ")[0].split("/");
            String receiveDate = getIntent().getStringExtra("receiveDate");
            String[] receiveDateParts = receiveDate.split("-");
            if (receiveDateParts[2].equals(itemDateParts[2]) && receiveDateParts[1].equals(itemDateParts[1])) {
                todyCount += goodInfoListEntity.getNum();
            }
            // Price is parsed from its string form and multiplied by quantity. Example: 2 units at
            // 12.5 add 25.0, shown as "￥25.00".
            double money = Double.parseDouble("" + goodInfoListEntity.getGoodPrice());
            totleMoney += goodInfoListEntity.getNum() * money;
        }
        DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
        // A zero total shows the "no items chosen" text instead of a price.
        if (totleMoney == 0) {
            tv_totle_money.setText("未选购商品");
        } else
            tv_totle_money.setText("￥" + df.format(totleMoney));

        // Checkout needs a total of at least mPriceLimit and a non-empty cart; otherwise it is
        // greyed and shows the minimum. Example: limit 20.0 with a total of 15.0 shows "￥20.00
        // 起送".
        if (totleMoney >= mPriceLimit && size > 0) {
            ll_submit.setClickable(true);
            ll_submit.setBackgroundResource(R.drawable.botton_selector);
            tv_next.setText("去结算");

        } else {
            ll_submit.setClickable(false);
            ll_submit.setBackgroundResource(R.drawable.botton_selector1);
            tv_next.setText("￥" + df.format(mPriceLimit) + " 起送");
        }
        // Reset so the next call does not add onto this call's total.
        totleMoney = 0.0;
        if (totle < 1) {
            tv_addbutton.setVisibility(View.VISIBLE);
            ll_control.setVisibility(View.GONE);
        } else {
            ll_control.setVisibility(View.VISIBLE);
            tv_addbutton.setVisibility(View.GONE);
        }
        if (totle < 1) {
            tv_totalcount.setVisibility(View.INVISIBLE);
        } else tv_totalcount.setVisibility(View.VISIBLE);

        // A total limit of "0" means no daily cap; otherwise the cap is reached once today's count
        // hits the limit. Example: limit "3" with todyCount 3 sets isTotalLimit.
        if (!OptionalMealActivity.mTotalGoodLimit.equals("0")) {
            if (todyCount >= Integer.valueOf(OptionalMealActivity.mTotalGoodLimit)) {
                isTotalLimit = true;
            } else isTotalLimit = false;
        } else isTotalLimit = false;
        tv_totalcount.setText(String.valueOf(totle));
        tv_acount.setText("" + OptionalMealActivity.getSelectedItemCountById(product_id));
        // This item's own count decides between the add button and the stepper, overriding the
        // choice made from the cart total above.
        if (OptionalMealActivity.getSelectedItemCountById(product_id) == 0) {
            tv_addbutton.setVisibility(View.VISIBLE);
            ll_control.setVisibility(View.GONE);
        } else {
            ll_control.setVisibility(View.VISIBLE);
            tv_addbutton.setVisibility(View.GONE);
            tv_acount.setText("" + OptionalMealActivity.getSelectedItemCountById(product_id));
        }
        // Only the booking screen passes "iscanclick". Opened from the single-item list, the page buys
        // with 去购买 alone: the cart belongs to meal booking.
        if (!getIntent().hasExtra("iscanclick")) {
            tv_addbutton.setVisibility(View.GONE);
            ll_control.setVisibility(View.GONE);
            ll_submit.setVisibility(View.GONE);
        }

        // Closes the sheet when the cart has just become empty while it was open.
        if (bottomSheetLayout.isSheetShowing()) {
            if (OptionalMealActivity.selectedList.size() < 1) {
                bottomSheetLayout.dismissSheet();
            }
        }

        // Null until the sheet is first built by showBottomSheet.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is shown before its window content and size are set, so the custom layout and
     * size replace the default alert layout. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard
     * open for the password field.
     */
    protected void showPayPasswordDialog() {
        LinearLayout dialogFromBott = (LinearLayout) View.inflate(context,
                R.layout.dialog_paypassword10, null);
        viewDialog = new AlertDialog.Builder(context).create();
        viewDialog.setCancelable(true);
        viewDialog.show();
        viewDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        viewDialog.getWindow().setContentView(dialogFromBott);
        viewDialog.setCanceledOnTouchOutside(true);
        ScreenMetrics.initMetrics(context);
        // Width is the screen minus 20dp on each side, height 280dp. Example: a 1080px screen
        // where 20dp is 60px gives 960px.
        viewDialog.getWindow().setLayout(ScreenMetrics.getInstance().screenWidth - DensityUtil.dp2px(20.0F) * 2, DensityUtil.dp2px(280.0F));
        TextView tv_name = (TextView) dialogFromBott.findViewById(R.id.tv_name);
        TextView tv_cardname1 = (TextView) dialogFromBott.findViewById(R.id.tv_cardname1);
        TextView tv_cardno = (TextView) dialogFromBott.findViewById(R.id.tv_cardno);
        TextView tv_cardname = (TextView) dialogFromBott.findViewById(R.id.tv_cardname);

        // The confirm button only closes the dialog; entry is finished by typing six characters.
        TextView submit_button = (TextView) dialogFromBott.findViewById(R.id.dialog_makesure_button);
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        PasswordInputView buttmessage = (PasswordInputView) dialogFromBott.findViewById(R.id.buttmessage);
        // Shows this item's price, not the cart total.
        tv_name.setText("￥" + mGoodBean.getGoodPrice());
        if (TextUtils.isEmpty(avaBalance) || avaBalance.equals("null")) {
            tv_cardno.setVisibility(View.INVISIBLE);
            tv_cardname.setVisibility(View.INVISIBLE);
        } else {
            tv_cardno.setText("￥" + avaBalance);
            tv_cardno.setVisibility(View.VISIBLE);
            tv_cardname.setVisibility(View.VISIBLE);
        }
        // The code is masked only when it is longer than 4 characters: the first four, a fixed
        // mask, then the last three. Example: "1234567890123456" becomes "1234 **** **** ****
        // 456".
        if (!TextUtils.isEmpty(mCardCode) && mCardCode.length() > 4) {
            tv_cardname1.setText(mCardCode.substring(0, 4) + " **** **** **** " + mCardCode.substring(mCardCode.length() - 3));
        }
        buttmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The sixth character closes the dialog and stores the entry in mCardPwd.
                if (s.length() == 6) {
                    viewDialog.dismiss();
                    mCardPwd = s.toString();
                }
            }
        });


    }
}
