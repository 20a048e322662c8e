/*
 * Shows the coupons held under the session user's mobile number as a paged list with pull-down
 * refresh and pull-up loading. onCreate builds the views and sends the first query. The reply
 * arrives in onSucess or onError; parseCoupons appends the new page to coupons, and updateList
 * refreshes the adapter, swaps in the empty view when nothing was collected and decides whether
 * another page may follow. CouponListAdapter reads the coupons list directly, and the loading flag
 * keeps a refresh and a load-more from overlapping. Tapping a coupon whose link starts with "http"
 * opens it in WebviewActivity.
 */
package com.ixsalia.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.activity.BaseActivity;
import com.ixsalia.activity.WebviewActivity;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.DateFormatter;
import com.ixsalia.view.XListViewListener;
import com.ixsalia.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询用户名下所拥有的优惠券列表
 */
public class AllTicketsListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, XListViewListener {
	private ImageView backButton;// 返回按钮
	private TextView helpButton;// 帮助
	private XListView couponListView;// 优惠券列表
	private RelativeLayout emptyLayout;// 无数据时显示
	private CouponListAdapter adapter;// 优惠券列表适配器

	/**
	 * Next page to request, starting at 1; updateList advances it only after a full page of 20,
	 * and onRefresh resets it.
	 */
	private int pageNum = 1;// 页码
	/**
	 * Coupons from all pages loaded so far. It is package-private because CouponListAdapter reads
	 * it as its data, so change it only where a notifyDataSetChanged call follows.
	 */
	ArrayList<Map<String, String>> coupons = new ArrayList<Map<String, String>>();
	/**
	 * Guards against a second request while one is in flight. It is set in requestCoupons and
	 * cleared in updateList, on a refused reply or in onError.
	 */
	private boolean loading = false;// 加载中标示

	private void initViews() {// 初始化控件
		setContentView(R.layout.all_ticketslist_layout);

		backButton = (ImageView) findViewById(R.id.nav_back_button);
		
		couponListView = (XListView) findViewById(R.id.tickets_listview);
		helpButton = (TextView) findViewById(R.id.nav_right_button);
		emptyLayout = (RelativeLayout) findViewById(R.id.network_error_layout);

		adapter = new CouponListAdapter(this);
		couponListView.setAdapter(adapter);
		// Load-more starts enabled; after each reply updateList turns it on or off from the size
		// of that page.
		couponListView.setPullLoadEnable(true);// 设置可以上拉加载
		couponListView.setXListViewListener(this);// 实现下拉刷新和上啦加载的监听
		couponListView.setOnItemClickListener(this);

		backButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
	}

	/**
	 * 查询用户名下所拥有的优惠券列表
	 */
	private void requestCoupons() {
		loading = true;
		dialogRemind("加载中，请稍候", false);
		// The request carries the session mobile number, the current pageNum as a string and a
		// fixed "havaCouponsRate" flag of "Y"; the QUERYCOUPONSLIST tag routes the reply back to
		// onSucess.
		Map<String, String> map = new HashMap<String, String>();
		map.put("usrMp", UserSession.getInstance().getUserMobile());
		map.put("pageNum", "" + this.pageNum);
		map.put("havaCouponsRate", "Y");
		HttpHelper.getInstance().sendRequest("queryCouponsList", map, serviceHelperDelegate,
				HttpHelperTag.QUERYCOUPONSLIST);
	}

	private void parseCoupons() {
		// Any transStat other than "S" shows respMsg, leaves the list unchanged and clears the
		// loading flag, so the user can pull again.
		if ("S".equals(response.get("transStat"))) {
			try {
				// Each reply entry is copied into a fresh map holding nine keys, so coupons keeps
				// none of the reply's own maps.
				ArrayList<Map<String, String>> couponslist = (ArrayList<Map<String, String>>) response
						.get("couponsList");
				for (int i = 0; i < couponslist.size(); i++) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("couponsId", couponslist.get(i).get("couponsId"));
					item.put("stat", couponslist.get(i).get("stat"));
					item.put("couponsName",
							couponslist.get(i).get("couponsName"));
					item.put("faceValue", couponslist.get(i).get("faceValue"));
					item.put("validDate", couponslist.get(i).get("validDate"));
					item.put("useCond", couponslist.get(i).get("useCond"));
					item.put("merCustName",
							couponslist.get(i).get("merCustName"));
					item.put("couponsModus",
							couponslist.get(i).get("couponsModus"));
					item.put("clickUrl", couponslist.get(i).get("clickUrl"));
					this.coupons.add(item);
				}
			} catch (Exception e) {
				// If an entry throws, the entries copied before it stay in coupons and updateList
				// still runs.
				e.printStackTrace();
			}

			updateList();
		} else {
			showToast(this, "" + response.get("respMsg"),Toast.LENGTH_SHORT);
			loading = false;
		}
	}
	/**
	 * Ends both list animations, stamps the current time in yyyy-MM-dd HH:mm:ss form as the last
	 * refresh time and dismisses the dialog; it leaves the loading flag alone, so each caller
	 * clears that flag itself.
	 */
	private void finishLoading(){
		couponListView.stopRefresh();
		couponListView.stopLoadMore();
		couponListView
				.setRefreshTime(DateFormatter.format(new Date(),
						"yyyy-MM-dd HH:mm:ss"));
		dialogDismiss();
	}
	/**
	 * 显示列表
	 */
	public void updateList() {
		finishLoading();		
		if (this.pageNum == 1) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
		// The empty layout replaces the list whenever nothing has been collected, including after
		// a refresh that returns no entries.
		if (coupons.size() == 0) {
			couponListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			couponListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}

		// This check reads the raw reply, not coupons. With exactly 20 entries on page 1,
		// load-more is enabled and pageNum becomes 2. With 7 entries, load-more is disabled and
		// pageNum stays the same.
		if (((List<String>) response.get("couponsList")).size() == 20) {
			couponListView.setPullLoadEnable(true);
			this.pageNum++;
		} else {
			couponListView.setPullLoadEnable(false);
		}
		couponListView.setmUpReflushing(false);
		loading = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			finish();
			break;
		case R.id.nav_right_button:
			startActivity(new Intent(this, AllticketHelpActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		requestCoupons();
	}

	@Override
	public void onError() {
		super.onError();
		// Clears the flag so the user can pull again; coupons and pageNum keep their values, so a
		// retry asks for the same page.
		loading = false;
		finishLoading();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the entry at position - 1; a tap opens a page only when clickUrl is non-null and
		// starts with "http", and does nothing otherwise.
		if (coupons.get(position - 1).get("clickUrl") != null
				&& coupons.get(position - 1).get("clickUrl").startsWith("http")) {
			Intent intent = new Intent();
			intent.setClass(this, WebviewActivity.class);
			intent.putExtra("url", coupons.get(position - 1).get("clickUrl"));
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for pageNum as updateList last left it; a pull made while a request is in flight is
		// dropped.
		if (!loading) {
			requestCoupons();
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			// Goes back to page 1 and empties the list before sending, so page 1 is not appended
			// after stale rows; load-more stays off until updateList sees a full page.
			this.pageNum = 1;
			coupons.clear();
			adapter.notifyDataSetChanged();
			couponListView.setPullLoadEnable(false);
			requestCoupons();
		}
	}

	@Override
	public void onSucess(HttpHelperTag tag, Object data) {
		super.onSucess(tag, data);
		// Stops the animations and the dialog for every reply before dispatching by tag; only
		// QUERYCOUPONSLIST is handled.
		finishLoading();
		switch (tag) {
		case QUERYCOUPONSLIST:
			parseCoupons();
			break;
		default:
			break;
		}
	}
}
