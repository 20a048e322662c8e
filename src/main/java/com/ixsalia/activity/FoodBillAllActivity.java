/*
 * Shows two paged lists of the current user's records behind two tabs, one of goods orders and one
 * of card recharges, and lets the user cancel an order. Each list keeps its own next-page number
 * and end flag. initData and initBankData send the next page as key/value pairs plus an uppercased
 * check value, tagged 203 or 217, and onExchange routes the reply by tag to dealWithData or
 * dealWithBankData, which append the rows and advance the page state. Cancelling stores the order
 * id, asks for confirmation, sends orderReverse with tag 228, and on success reloads the first
 * order page.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.BankBillAdapter;
import com.ixsalia.adapter.FoodOrderAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.BankBillListBean;
import com.ixsalia.bean.FoodOrderListBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemActionListener;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 充值记录页面
 *
 */
public class FoodBillAllActivity extends BaseActivity implements View.OnClickListener {
	//region
	// 页面控件声明
	Context mContext;
	/**
	 * Order list; it is visible at start, and the tabs toggle it against recyclerViewbank.
	 */
	SuperRecyclerView mRecyclerView;
	//消费记录LIST
	Boolean isEnd = false;
	/**
	 * Set true once a recharge page returns fewer than 10 rows; load-more then only hides its
	 * progress until a refresh clears it.
	 */
	Boolean isbankEnd = false;
	//加载更多
	int pageNum = 1;
	/**
	 * Next recharge page to request, starting at 1; it is advanced only after a full page arrives
	 * and reset to 1 on refresh, and page 1 replaces the list instead of appending.
	 */
	int pageNumbank = 1;
	//页面控件呢声明
	private TextView tv_foodbill;
	/**
	 * Tab labels; onClick swaps their text colours and the two indicator images below them.
	 */
	private TextView tv_bankbill;
	private ImageView mAccountBookImageViewAll;
	private ImageView mAccountBookImageViewOn;
	//消费记录列表
	ArrayList<FoodOrderListBean> fooddatalist = new ArrayList<FoodOrderListBean>();
	//消费记录列表Adapter
	private FoodOrderAdapter mMyAdapter;
	/**
	 * Recharge list, loaded the first time its tab is opened.
	 */
	SuperRecyclerView recyclerViewbank;
	//银行卡
	ArrayList<BankBillListBean> bankdatalist = new ArrayList<BankBillListBean>();
	private BankBillAdapter mbankAdapter;
	/**
	 * Id of the order awaiting cancel confirmation, written by the item action listener and read
	 * later by orderReverse.
	 */
	String mOrderInfoId;
	//inti数据
	private Boolean isfirst = true;
	//endregion

	//region初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expensebillall);
		mContext = this;
		initView();
	}

	/**
	 * 设置控件及数据初始化
	 */
	private void initView() {

		//region
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//消费记录列表
		tv_foodbill = (TextView) findViewById(R.id.tv_foodbill);
		//充值记录列表
		tv_bankbill = (TextView) findViewById(R.id.tv_bankbill);
		tv_bankbill.setOnClickListener(this);//充值记录
		tv_foodbill.setOnClickListener(this);//消费记录
		mAccountBookImageViewAll = (ImageView) findViewById(R.id.account_book_image_view_all);
		mAccountBookImageViewOn = (ImageView) findViewById(R.id.account_book_image_view_on);
		mRecyclerView = (SuperRecyclerView) findViewById(R.id.recycler_view);
		recyclerViewbank = (SuperRecyclerView) findViewById(R.id.recycler_viewbank);
		//endregion

		//region adapter初始化 订单Adapter
		mMyAdapter = new FoodOrderAdapter(this, fooddatalist, new OnItemClickListener() {
			@Override
			public void onItemClick(View view, String str) {
				// The tapped row's adapter position indexes fooddatalist directly, so the adapter
				// must show that list in the same order.
				int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(view);
				Intent intent = new Intent(mContext, OrderDetailStatActivity.class);
				intent.putExtra("goodsMerId", "" + fooddatalist.get(position).getOrderInfoId());
				startActivity(intent);
			}
		}, new OnItemActionListener() {
			@Override
			public void onItemClick(final int i, String str) {
				// Kept in a field because the request is sent only after the dialog answers,
				// through dialogOK.
				mOrderInfoId = fooddatalist.get(i).getOrderInfoId();
				// Dialog type 10086 is what dialogOK checks to start the cancel request.
				showDialogOKCancel(FoodBillAllActivity.this, "确认取消该笔订单吗？", "提示", 10086, "确认", "取消", false);
			}
		});
		mRecyclerView.setAdapter(mMyAdapter);
		LinearLayoutManager linearLayoutManager =
				new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {};
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.line_divider_decor));
		// Load-more fires near the list end; the second argument sets how close to the end that
		// happens.
		mRecyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				if ( ! isEnd) {
					// pageNum already points past the last full page, because dealWithData
					// advanced it.
					initData(false);
				} else {
					mRecyclerView.hideMoreProgress();
				}
			}
		}, 1);//刷新和加载更多
		//下拉刷新
		mRecyclerView.getSwipeToRefresh()
				.setColorSchemeResources(R.color.dl_blue);
		mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes dealWithData clear the old rows before adding the new
				// ones.
				isEnd = false;
				pageNum = 1;
				initData(false);
			}
		});
		//endregion
		//region 充值记录Adapter
		mbankAdapter = new BankBillAdapter(this, bankdatalist, new OnItemClickListener() {
			@Override
			public void onItemClick(View view, String str) {
				int position = recyclerViewbank.getRecyclerView().getChildAdapterPosition(view);
				Intent intent = new Intent(mContext, BankCardDetailActivity.class);
				// Each detail field is passed as a string; "" + value turns a null into the text
				// "null".
				intent.putExtra("tranmoney", "" + bankdatalist.get(position).getAmount());
				intent.putExtra("cardnum", "" + bankdatalist.get(position).getUsrCardNo());
				intent.putExtra("payway", "" + bankdatalist.get(position).getChargeType());
				intent.putExtra("trantime", "" + bankdatalist.get(position).getTransTime());
				intent.putExtra("ordernum", "" + bankdatalist.get(position).getOrderId());
				intent.putExtra("state", "" + bankdatalist.get(position).getTransDetail());
				intent.putExtra("stateNo", "" + bankdatalist.get(position).getTransState());
				startActivity(intent);
			}
		}, "0");
		recyclerViewbank.setAdapter(mbankAdapter);
		LinearLayoutManager linearLayoutManagerbank =
				new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {};
		recyclerViewbank.setLayoutManager(linearLayoutManagerbank);
		recyclerViewbank.addItemDecoration(new DividerItemDecoration(context, R.drawable.line_divider_decor));
		recyclerViewbank.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				// Same paging scheme as the order list, using the recharge counters.
				if ( ! isbankEnd) {
					initBankData(false);
				} else {
					recyclerViewbank.hideMoreProgress();
				}
			}
		}, 1);//刷新和加载更多
		//下拉刷新
		recyclerViewbank.getSwipeToRefresh().setColorSchemeResources(R.color.dl_blue);
		recyclerViewbank.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isbankEnd = false;
				pageNumbank = 1;
				initBankData(false);
			}
		});
		//endregion
		initData(true);
	}
	//endregion

	//region 获取数据
	final void initBankData(Boolean isshow) {
		//充值记录
		if (isshow) {
			dialogRemind("加载中，请稍候", false);
		}
		// Six pairs: five request values and the check value computed from them.
		String[][] param = new String[6][2];
		param[0][0] = "merId";
		param[0][1] = AppConfig.merchantId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getUserMobile();
		param[2][0] = "userId";
		param[2][1] = UserSession.getInstance().getUserId();
		param[3][0] = "pageNum";
		param[3][1] = "" + pageNumbank;
		param[4][0] = "pageSize";
		// The page size of 10 is what the "more than 9" test in dealWithBankData compares against.
		param[4][1] = "10";
		param[5][0] = "chkValue";
		// The check value is built from the five values in the order they sit in the array,
		// followed by the sign key, so adding or reordering fields changes it.
		param[5][1] = md5(param[0][1] + param[1][1] + param[2][1] + param[3][1] + param[4][1] + AppConfig.signKey);
		param[5][1] = param[5][1].toUpperCase();
		String param1 = getHttpStringNewHttp(param);
		// Tag 217 sends the reply to dealWithBankData through onExchange; 20000 is the timeout
		// argument.
		sendAsyncHttpRequestPayUrl("queryCardRechargeList", AppConfig.transEntryUrl, param1, "post", null,
				217, 20000);
	}

	/**
	 * Requests one page of goods orders at pageNum, showing a blocking dialog only when isshow is
	 * true.
	 */
	final void initData(Boolean isshow) {
		//商品订单
		if (isshow) {
			dialogRemind("加载中，请稍候", false);
		}
		String[][] param = new String[8][2];
		param[0][0] = "merId";
		param[0][1] = AppConfig.merchantId;
		param[1][0] = "usrMp";
		param[1][1] = UserSession.getInstance().getUserMobile();
		param[2][0] = "userId";
		param[2][1] = UserSession.getInstance().getUserId();
		param[3][0] = "loginRoleType";
		param[3][1] = "" + UserSession.getInstance().getLoginRoleType();
		param[4][0] = "orderStat";
		param[4][1] = "";
		param[5][0] = "pageNum";
		param[5][1] = "" + pageNum;
		param[6][0] = "pageSize";
		param[6][1] = "10";
		param[7][0] = "chkValue";
		// This check value covers seven values, including the empty orderStat, before the sign
		// key.
		param[7][1] = md5(
				param[0][1] + param[1][1] + param[2][1] + param[3][1] + param[4][1] + param[5][1] + param[6][1] +
						AppConfig.signKey);
		param[7][1] = param[7][1].toUpperCase();
		String param1 = getHttpStringNewHttp(param);
		// Tag 203 sends the reply to dealWithData.
		sendAsyncHttpRequestPayUrl("queryOrderInfoList", AppConfig.transEntryUrl, param1, "post", null,
				203, 20000);
	}
	//endregion

	//region 解析返回数据到展示页面
	private void dealWithBankData(HashMap<String, String> hashMap) {
		dialogDismiss();
		// Cleared on any reply, success or not, so opening the recharge tab again does not reload.
		isfirst = false;
		recyclerViewbank.hideMoreProgress();
		recyclerViewbank.setRefreshing(false);
		if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
			// Page 1 means a first load or a refresh, so old rows are dropped before the new page
			// is added.
			if (pageNumbank == 1) {
				bankdatalist.clear();
			}

			String listCollectStr = hashMap.get("cardRechargeList");
			List<BankBillListBean> listCollect = new ArrayList<>();
			if ( ! TextUtils.isEmpty(listCollectStr)) {
				Gson gson = new Gson();
				try {
					// If parsing throws, the error is only printed and listCollect stays empty, so
					// the reply counts as having no rows.
					JSONArray jsonArray = new JSONArray(listCollectStr);
					String jsonStr = jsonArray.toString();
					listCollect = gson.fromJson(jsonStr, new TypeToken<List<BankBillListBean>>() {}.getType());
					bankdatalist.addAll(listCollect);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// With 10 per page: 10 rows advance pageNumbank from 1 to 2 and keep loading, 7 rows
			// end paging, and 0 rows end it with "暂无数据" on page 1 or "加载完毕" on a later page.
			if (listCollect.size() == 0) {
				if (pageNumbank == 1) {
					showToast(this, "暂无数据", 2000);
				} else {
					showToast(this, "加载完毕", 2000);
				}

				isbankEnd = true;
			} else if (listCollect.size() > 9) {
				isbankEnd = false;
				pageNumbank++;
			} else {
				isbankEnd = true;
			}

			mbankAdapter.notifyDataSetChanged();

		} else {
			// On a failed status, the page number and end flag stay as they were, so the same page
			// is asked for again.
			showDialogOK(context, "" + hashMap.get("respMsg"), "提示", 100, "确认");
		}
	}

	/**
	 * Same logic as dealWithBankData for the order list, except that isfirst is left unchanged.
	 */
	private void dealWithData(HashMap<String, String> hashMap) {
		dialogDismiss();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
		if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
			if (pageNum == 1) {
				fooddatalist.clear();
			}

			String listCollectStr = hashMap.get("orderInfoList");
			List<FoodOrderListBean> listCollect = new ArrayList<>();
			if ( ! TextUtils.isEmpty(listCollectStr)) {
				Gson gson = new Gson();
				try {
					JSONArray jsonArray = new JSONArray(listCollectStr);
					String jsonStr = jsonArray.toString();
					listCollect = gson.fromJson(jsonStr, new TypeToken<List<FoodOrderListBean>>() {}.getType());
					fooddatalist.addAll(listCollect);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (listCollect.size() == 0) {
				if (pageNum == 1) {
					showToast(FoodBillAllActivity.this, "暂无数据", 2000);
				} else {
					showToast(FoodBillAllActivity.this, "加载完毕", 2000);
				}
				isEnd = true;
			} else if (listCollect.size() > 9) {
				isEnd = false;
				pageNum++;
			} else {
				isEnd = true;
			}
			mMyAdapter.notifyDataSetChanged();
		} else {
			showDialogOK(context, "" + hashMap.get("respMsg"), "提示", 100, "确认");
		}
	}

	/**
	 * Handles the cancel reply; on success it shows the server message and reloads orders from
	 * page 1.
	 */
	private void dealWithData2(HashMap<String, String> hashMap) {
		dialogDismiss();
		if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
			showToast(FoodBillAllActivity.this, "" + hashMap.get("respMsg"), 1);
			// The spinner stays on until dealWithData turns it off when the new page arrives.
			mRecyclerView.setRefreshing(true);
			isEnd = false;
			pageNum = 1;
			initData(false);
		} else {
			showDialogOK(context, "" + hashMap.get("respMsg"), "提示", 100, "确认");
		}
	}

	//获取失败 页面可以刷新
	@Override
	protected void httpError() {
		// The failed request is not identified, so both lists stop their spinners; page counters
		// stay, and the next attempt fetches the same page.
		super.httpError();
		dialogDismiss();
		mRecyclerView.setRefreshing(false);
		mRecyclerView.hideMoreProgress();
		recyclerViewbank.setRefreshing(false);
		recyclerViewbank.hideMoreProgress();
	}
	//endregion

	//选项卡转换
	@Override
	public void onClick(View v) {
		// Only the matching list is made visible; each list keeps its rows and paging state across
		// switches.
		switch (v.getId()) {
			case R.id.tv_foodbill:
				//消费记录列表
				mAccountBookImageViewAll.setBackgroundResource(R.color.account_book_image_on);
				mAccountBookImageViewOn.setBackgroundResource(R.color.account_book_image_off);
				tv_foodbill.setTextColor(getResources().getColor(R.color.orange));
				tv_bankbill.setTextColor(Color.parseColor("#494b53"));
				mRecyclerView.setVisibility(View.VISIBLE);
				recyclerViewbank.setVisibility(View.GONE);
				break;
			case R.id.tv_bankbill:
				//充值记录列表
				mAccountBookImageViewOn.setBackgroundResource(R.color.account_book_image_on);
				mAccountBookImageViewAll.setBackgroundResource(R.color.account_book_image_off);
				tv_foodbill.setTextColor(Color.parseColor("#494b53"));
				tv_bankbill.setTextColor(getResources().getColor(R.color.orange));
				mRecyclerView.setVisibility(View.GONE);
				recyclerViewbank.setVisibility(View.VISIBLE);
				// Recharge data loads only when the session card flag is "1"; otherwise the empty
				// list is shown with a notice.
				if (UserSession.getInstance().getCardFlag().equals("1")) {
					// Only the first open loads data; later updates come from pull-to-refresh and
					// load-more.
					if (isfirst) {
						initBankData(true);
					}
				} else {
					showToast(this, "该功能暂无法使用，敬请期待", 1);
				}
				break;
		}
	}

	//region
	//取消
	@Override
	public void dialogOK(int type) {
		super.dialogOK(type);
		// 10086 is the confirm dialog from an order row; other dialog types only get the base
		// handling.
		if (type == 10086) {
			orderReverse();
		}
	}

	/**
	 * Sends the cancel for mOrderInfoId, whose check value covers merId, userId and orderInfoId
	 * before the sign key.
	 */
	private void orderReverse() {
		dialogRemind("加载中，请稍候", false);
		String[][] param = new String[4][2];
		param[0][0] = "merId";
		param[0][1] = AppConfig.merchantId;
		param[1][0] = "userId";
		param[1][1] = UserSession.getInstance().getUserId();
		param[2][0] = "orderInfoId";
		param[2][1] = mOrderInfoId;
		param[3][0] = "chkValue";
		param[3][1] = md5(param[0][1] + param[1][1] + param[2][1] + AppConfig.signKey);
		param[3][1] = param[3][1].toUpperCase();
		String param1 = getHttpStringNewHttp(param);
		// Tag 228 sends the reply to dealWithData2.
		sendAsyncHttpRequestPayUrl("orderReverse", AppConfig.transEntryUrl, param1, "post", null,
				228, 20000);
	}
	//endregion

	@Override
	public void onExchange(HashMap<String, String> hashMap, int why) {
		// Replies are matched to their request by tag: 203 for orders, 217 for recharges, 228 for
		// cancel; other tags are ignored.
		dialogDismiss();
		if (why == 203) {
			dealWithData(hashMap);
		} else if (why == 217) {
			dealWithBankData(hashMap);
		} else if (why == 228) {
			dialogDismiss();
			dealWithData2(hashMap);
		}
	}
}
