/*
 * Lists per-area rows for the order status given in the launching intent's "orderStat" extra.
 * onCreate stores the context, builds the views in initView, then calls initData(true). initData
 * posts a signed queryTwoOrgOrderNum request tagged 221, which onExchange hands to dealWithData.
 * dealWithData replaces norecievelist, toggles the empty-state layout and redraws. No refresh or
 * load-more listener is attached, so the list loads once each time the screen is created.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.AreaPersonAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.AreaPersonBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 领餐人数概述
 * 
 */
public class FoodPersonNumActivity extends BaseActivity {
	// 上下文
	private Context context;
	// 列表控件
	private SuperRecyclerView mRecyclerView;
	// 列表适配器
	private AreaPersonAdapter needAdapter;
	// 是否加载完毕
	private Boolean isEnd = false;
	// 页数
	private int pageNum = 1;
	// 列表数据
	private ArrayList<AreaPersonBean> norecievelist = new ArrayList<AreaPersonBean>();

	/**
	 * Visible only when a successful reply leaves the list empty.
	 */
	private LinearLayout ll_nodata;

	/**
	 * 处理返回的列表数据
	 * 
	 * @param data
	 */
	private void dealWithData(HashMap<String, String> data) {
		dialogDismiss();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
		if (data.containsKey("transStat")
				&& "S".equals(data.get("transStat"))) {
			// Cleared on every success regardless of pageNum, so each reply replaces the whole
			// list.
			norecievelist.clear();

			List<AreaPersonBean> tmp_datalist = new ArrayList<AreaPersonBean>();
			String tasklist = data.get("orderInfoList");

			if (!TextUtils.isEmpty(tasklist)) {
				Gson gson = new Gson();
				JSONArray jsonarray;
				try {
					jsonarray = new JSONArray(tasklist);
					// If parsing throws, tmp_datalist stays empty and the list stays cleared.
					tmp_datalist = gson.fromJson(jsonarray.toString(),
							new TypeToken<List<AreaPersonBean>>() {
							}.getType());
					norecievelist.addAll(tmp_datalist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 0 rows toast and set isEnd, 10 or more rows advance pageNum, and 1 to 9 rows set
			// isEnd.
			if (tmp_datalist.size() == 0) {
				if (pageNum == 1) {
					showToast(FoodPersonNumActivity.this, "暂无数据", 2000);
				} else {
					showToast(FoodPersonNumActivity.this, "加载完毕", 2000);
				}
				isEnd = true;
			} else if (tmp_datalist.size() > 9) {
				isEnd = false;
				pageNum++;
			} else {
				isEnd = true;
			}
			// Driven by the list after replacement, so a failed parse or an empty reply both show
			// the no-data layout.
			if (norecievelist.size() == 0) {
				ll_nodata.setVisibility(View.VISIBLE);
			} else {
				ll_nodata.setVisibility(View.GONE);
			}
			needAdapter.notifyDataSetChanged();

		} else {
			// Any status other than S shows respMsg and leaves the list as it was.
			showDialogOK(context, data.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * 加载数据
	 */
	private void initData(Boolean flag) {
		if (flag) {
			dialogRemind("加载中，请稍候", false);
		}
		// The signature covers merId, loginRoleType, cmpsId and orderStat in that order, then
		// AppConfig.signKey, and is uppercased MD5.
		String[][] paramsTmp = new String[5][2];
		paramsTmp[0][0] = "merId";
		paramsTmp[0][1] = AppConfig.merchantId;
		paramsTmp[1][0] = "loginRoleType";
		// The "" prefix converts the role type to a string whatever its declared type.
		paramsTmp[1][1] = "" + UserSession.getInstance().getLoginRoleType();
		paramsTmp[2][0] = "cmpsId";
		paramsTmp[2][1] = UserSession.getInstance().getCmpsId();
		paramsTmp[3][0] = "orderStat";
		paramsTmp[3][1] = this.getIntent().getStringExtra("orderStat");
		paramsTmp[4][0] = "chkValue";
		paramsTmp[4][1] = md5(paramsTmp[0][1] + paramsTmp[1][1]
				+ paramsTmp[2][1] + paramsTmp[3][1] + AppConfig.signKey)
				.toUpperCase();

		String orderParams = getHttpStringNewHttp(paramsTmp);
		// 加载订单信息
		sendAsyncHttpRequestPayUrl("queryTwoOrgOrderNum",
				AppConfig.transEntryUrl, orderParams, "post", null, 221, 20000);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 点击返回
		findViewById(R.id.realNameImageViewBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerview);

		// 初始化适配器
		needAdapter = new AreaPersonAdapter(FoodPersonNumActivity.this,
				norecievelist, new OnItemClickListener() {

					@Override
					public void onItemClick(View view, String mealType) {

					}
				});
		// 设置纵向线性布局
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				context, LinearLayoutManager.VERTICAL, false) {

		};
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
				R.drawable.divider_dash_bg));
		mRecyclerView.setAdapter(needAdapter);

		// Only the refresh colour is set; no refresh listener is registered here.
		mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
				R.color.bar_grey);
	}

	/**
	 * 请求出错处理
	 */
	@Override
	protected void httpError() {
		// Mirrors the cleanup in dealWithData so a failed request leaves no dialog or spinner.
		super.httpError();
		dialogDismiss();
		mRecyclerView.setRefreshing(false);
		mRecyclerView.hideMoreProgress();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initView, because initView passes this field to the layout manager and
		// the divider.
		context = this;

		setContentView(R.layout.activity_person_num);
		initView();
		// Runs after initView so the list, adapter and empty-state view exist before the reply is
		// handled.
		initData(true);
	}

	@Override
	public void onExchange(HashMap<String, String> data, int nTag) {
		// 关闭加载中
		this.dialogDismiss();
		// Only tag 221, the one initData sends, is handled; other tags just dismiss the dialog.
		if (nTag == 221) {
			dealWithData(data);
		}
	}
}
