/*
 * Shows the result of looking up a meal-pickup code and lists the orders it returns. onCreate
 * binds the views and adapter, then queryQrcode sends a signed "collarMeal" request tagged 206.
 * onExchange passes that reply to dealWithQueryQRcode, which fills the shared foodlist and shows
 * either the order list or a failure panel. Every exit path (on-screen back, both continue
 * buttons, hardware back) returns to CaptureActivity.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.MultiTypeAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.AsyncImageLoader;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.SwipCodeResultBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SwipCodeResultActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_order_stat;
	private TextView tv_Failed;
	private TextView tv_name;
	private TextView tv_phone;
	private RecyclerView mRecyclerView;
	private ImageView ivOrderStat, goodsImageView;
	private ScrollView ll_container;
	private RelativeLayout rl_Container;
	private MultiTypeAdapter mMyAdapter;
	private TextView continues;
	private String getGoodsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swipcoderesult);
		getGoodsCode = getIntent().getStringExtra("code_result");
		initView();
		// initView runs first so that the views and the adapter exist before the asynchronous
		// reply handler writes to them.
		queryQrcode();
	}

	private void initView() {

		findViewById(R.id.tv_back).setOnClickListener(this);
		continues = (TextView) findViewById(R.id.continues);
		continues.setOnClickListener(this);
		findViewById(R.id.btn_continues).setOnClickListener(this);

		ll_container = (ScrollView) findViewById(R.id.ll_container);
		ivOrderStat = (ImageView) findViewById(R.id.iv_order_stat);
		tv_order_stat = (TextView) findViewById(R.id.tv_order_stat);
		goodsImageView = (ImageView) findViewById(R.id.iv_user_icon);
		rl_Container = (RelativeLayout) findViewById(R.id.rl_container);
		tv_Failed = (TextView) findViewById(R.id.tv_failed);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		// The adapter keeps a reference to foodlist, and the reply handler changes that same list
		// and then calls notifyDataSetChanged, so the field must never be reassigned to a new
		// list.
		mMyAdapter = new MultiTypeAdapter(this, foodlist,
				new OnItemClickListener() {

					@Override
					public void onItemClick(View itemView, String str) {

					}
				});
		mRecyclerView.setAdapter(mMyAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false) {
			
		};
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
				R.drawable.divider_grey_line));
	}

	/**
	 * Holds mixed row types in display order: a TopBean header, that order's goods, then a
	 * BottomBean footer. The field initializer runs at construction, so the list exists before
	 * onCreate calls initView.
	 */
	private ArrayList<Object> foodlist = new ArrayList<Object>();

	private void dealWithQueryQRcode(HashMap<String, String> result) {

		// "S" and "I" both build the order list and differ only in the icon. A missing or
		// different transStat shows the failure panel instead.
		if (result.containsKey("transStat")
				&& "S".equals(result.get("transStat"))) {
			ivOrderStat.setImageResource(R.drawable.icon_google2);
			tv_order_stat.setText("" + result.get("respMsg"));

			// orderDetailInfo is JSON array text. When it is null or empty, the list and the
			// visibility changes are skipped, and only the status icon and message change.
			String getvalue = result.get("orderDetailInfo");

			if (!TextUtils.isEmpty(getvalue)) {
				try {
					foodlist.clear();
					// Malformed text throws JSONException here, which is caught below. The stack
					// trace is printed and the visibility changes are skipped.
					JSONArray array = new JSONArray(getvalue);
					String servertime = array.toString();
					Gson gson = new Gson();
					ArrayList<SwipCodeResultBean> mylist = gson
							.fromJson(
									servertime,
									new TypeToken<List<SwipCodeResultBean>>() {
									}.getType());

					// The name and phone come only from the first order in the reply.
					if (mylist.size() > 0) {
						tv_name.setText(mylist.get(0).getUsrName() + "");
						tv_phone.setText(mylist.get(0).getUsrMp() + "");
					}
					
					// Each order becomes a header, its goods and a footer row
					for (int i = 0; i < mylist.size(); i++) {
						TopBean bean = new TopBean();
						bean.setReceiveDate(mylist.get(i).getGetTime() + "");
						foodlist.add(bean);
						List<?> goods = mylist.get(i)
								.getOrderGoodList();
						// Worked example: two orders with 3 goods and 1 good give 5 rows (header,
						// 3 goods, footer) plus 3 rows, so 8 rows in total.
						for (int j = 0; j < goods.size(); j++) {
							foodlist.add(goods.get(j));
						}
						BottomBean bean1 = new BottomBean();
						foodlist.add(bean1);
					}
					mMyAdapter.notifyDataSetChanged();
					ll_container.setVisibility(View.VISIBLE);
					rl_Container.setVisibility(View.GONE);
					continues.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (result.containsKey("transStat")
				&& "I".equals(result.get("transStat"))) {
			ivOrderStat.setImageResource(R.drawable.icon_bad);
			tv_order_stat.setText("" + result.get("respMsg"));

			String getvalue = result.get("orderDetailInfo");

			if (!TextUtils.isEmpty(getvalue)) {
				try {
					foodlist.clear();
					JSONArray array = new JSONArray(getvalue);
					String servertime = array.toString();
					Gson gson = new Gson();
					ArrayList<SwipCodeResultBean> mylist = gson
							.fromJson(
									servertime,
									new TypeToken<List<SwipCodeResultBean>>() {
									}.getType());

					if (mylist.size() > 0) {
						tv_name.setText(mylist.get(0).getUsrName() + "");
						tv_phone.setText(mylist.get(0).getUsrMp() + "");
					}
					
					for (int i = 0; i < mylist.size(); i++) {
						TopBean bean = new TopBean();
						bean.setReceiveDate(mylist.get(i).getGetTime() + "");
						foodlist.add(bean);
						List<?> goods = mylist.get(i)
								.getOrderGoodList();
						for (int j = 0; j < goods.size(); j++) {
							foodlist.add(goods.get(j));
						}
						BottomBean bean1 = new BottomBean();
						foodlist.add(bean1);
					}
					mMyAdapter.notifyDataSetChanged();
					ll_container.setVisibility(View.VISIBLE);
					rl_Container.setVisibility(View.GONE);
					continues.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// String concatenation turns a missing respMsg into the text "null" rather than
			// throwing.
			String resmsg = result.get("respMsg") + "";
			rl_Container.setVisibility(View.VISIBLE);
			ll_container.setVisibility(View.GONE);
			tv_Failed.setText(resmsg);
			continues.setVisibility(View.GONE);
		}
	}

	private void getPicture(String goodsurl, final ImageView goods) {
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
		asyncImageLoader.loadDrawable(goodsurl, new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (goods != null && goods.getTag().equals(imageUrl)) {
					if (imageDrawable != null) {
						goods.setImageDrawable(imageDrawable);
					} else {
						goods.setImageDrawable(context.getResources()
								.getDrawable(R.drawable.icon_user_photo));
					}
				}
			}

		});
	}

	private void queryQrcode() {
		dialogRemind("加载中，请稍候", false);
		// Holds six key/value pairs, and the last pair carries the signature computed from the
		// other five.
		String[][] outerArray = new String[6][2];

		outerArray[0][0] = "merId";
		outerArray[0][1] = AppConfig.merchantId;
		outerArray[1][0] = "usrMp";
		outerArray[1][1] = UserSession.getInstance().getPhoneNum();
		outerArray[2][0] = "loginRoleType";
		outerArray[2][1] = UserSession.getInstance().getLoginRoleType()+"";
		outerArray[3][0] = "orgId";
		outerArray[3][1] = UserSession.getInstance().getOrgId();
		outerArray[4][0] = "getCode";
		// The pickup code is read from the "getcode" intent extra at request time.
		outerArray[4][1] = getIntent().getStringExtra("getcode");
		outerArray[5][0] = "chkValue";
		String m = "";
		// Concatenates the first five values in array order: merId, usrMp, loginRoleType, orgId,
		// getCode. Reordering these entries changes the signature. A null value adds the text
		// "null".
		for (int j = 0; j < outerArray.length - 1; j++) {
			m += outerArray[j][1];
		}
		// Appends the signing key, hashes the result with md5 and uppercases it to form chkValue.
		outerArray[5][1] = md5(m + AppConfig.signKey).toUpperCase();

		String jsontring = getHttpStringNewHttp(outerArray);
		// The request is sent only when checkClick(206) returns true. The number 206 is also the
		// tag that onExchange matches on.
		if (checkClick(206)) {
			sendAsyncHttpRequestPayUrl("collarMeal", AppConfig.transEntryUrl,
					jsontring, "post", null, 206, 20000);
		}
	}

	@Override
	protected void httpError() {
		// Dismisses the loading dialog that queryQrcode opened, so a network failure does not
		// leave it on screen.
		super.httpError();
		dialogDismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
		case R.id.continues:
		case R.id.btn_continues:
			Intent intent = new Intent(this, CaptureActivity.class);
			// CLEAR_TOP combined with SINGLE_TOP reuses an existing CaptureActivity in the task
			// and finishes the activities above it, instead of stacking a new scanner.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			finish();
			break;
		}
	}

	@Override
	public void onExchange(HashMap<String, String> result, int from) {
		dialogDismiss();
		// The dialog is dismissed for any reply, but only replies tagged 206 are parsed.
		if (from == 206) {
			dealWithQueryQRcode(result);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key takes the same route as the on-screen buttons. Returning true
		// consumes the event, so the default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();

			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
}
