/*
 * Shows the list of not-yet-received items for the meal type given in the launching intent's
 * "type" extra, with three order counts above it. onCreate sets the layout and calls initView.
 * initView wires the list, the adapter, pull-to-refresh and the header views, then fires
 * initData(true). initData posts a signed querySendMealList request tagged 210, and onExchange
 * routes that tag to dealWithData. dealWithData fills the counters and the shared fooddatalist
 * that the adapter reads.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.UnreceivedAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.UnRecieveBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 未领取餐单页面
 * 
 */
public class FoodBillManagerActivity extends BaseActivity {

	/**
	 * Assigned in onCreate before initView; the item-click handler uses it as the context of the
	 * detail Intent.
	 */
	Context mContext;
	// 列表控件
	SuperRecyclerView mRecyclerView;

	// 列表适配器
	private UnreceivedAdapter mMyAdapter;

	// 是否加载完毕
	Boolean isEnd = false;

	// 页数
	int pageNum = 1;

	/**
	 * Made visible only when a successful reply arrives.
	 */
	private LinearLayout mLl_content;
	private TextView mTv_totalbill;
	private TextView tv_norecievr_zhong;
	private TextView tv_hasreceive;

	// 列表数据
	ArrayList<UnRecieveBean> fooddatalist = new ArrayList<UnRecieveBean>();

	/**
	 * 处理返回的列表数据
	 * 
	 * @param data
	 */
	private void dealWithData(HashMap<String, String> data) {
		// Indicators are cleared before the status check, so both the success and the failure path
		// leave no spinner running.
		dialogDismiss();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
		if (data.containsKey("transStat")
				&& "S".equals(data.get("transStat"))) {
			// Page 1 replaces the rows and later pages append. The refresh listener resets pageNum
			// to 1, so a pull-to-refresh discards the old rows.
			if (pageNum == 1) {
				fooddatalist.clear();
			}

			mLl_content.setVisibility(View.VISIBLE);

			// Appending "" means a missing key shows the text null instead of passing a null
			// argument.
			mTv_totalbill.setText(data.get("orderAllCount")+"");
			tv_hasreceive.setText(data.get("orderReceiveCount")+"");
			tv_norecievr_zhong.setText(data.get("orderUnReceiveCount")+"");

			// The list arrives as a JSON array string. Malformed text throws and is caught, which
			// leaves tmp_datalist empty so the reply is handled like an empty page.
			String tasklist = data.get("orderUnReceiveCountList");
			List<UnRecieveBean> tmp_datalist = new ArrayList<UnRecieveBean>();
			if (!TextUtils.isEmpty(tasklist)) {
				Gson gson = new Gson();
				JSONArray array2;
				try {
					array2 = new JSONArray(tasklist);
					tmp_datalist = gson.fromJson(array2.toString(),
							new TypeToken<List<UnRecieveBean>>() {
							}.getType());
					fooddatalist.addAll(tmp_datalist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 0 rows shows the no-data toast on page 1 or the all-loaded toast on later pages, and
			// sets isEnd. 10 or more rows clear isEnd and move pageNum to the next page. 1 to 9
			// rows set isEnd.
			if (tmp_datalist.size() == 0) {
				if (pageNum == 1) {
					showToast(FoodBillManagerActivity.this, "暂无数据", 2000);
				} else {
					showToast(FoodBillManagerActivity.this, "加载完毕", 2000);
				}
				isEnd = true;

			} else if (tmp_datalist.size() > 9) {
				isEnd = false;
				pageNum++;
			} else {
				isEnd = true;
			}
			// The adapter was built over fooddatalist itself, so notifying after the in-place
			// changes is enough to redraw it.
			mMyAdapter.notifyDataSetChanged();

		} else {
			// On any transStat other than S, the reply's respMsg is shown and the list and
			// counters keep their earlier contents.
			showDialogOK(context, data.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * 加载未领取餐单数据
	 */
	final void initData(Boolean flag) {
		// The first load passes true and gets a blocking dialog. A refresh passes false because
		// the swipe indicator already shows progress.
		if (flag) {
			dialogRemind("加载中，请稍候", false);
		}

		String[][] paramsTmp = new String[4][2];
		paramsTmp[0][0] = "merId";
		paramsTmp[0][1] = AppConfig.merchantId;
		paramsTmp[1][0] = "cmpsId";
		paramsTmp[1][1] = UserSession.getInstance().getCmpsId();
		paramsTmp[2][0] = "mealType";
		// The "" prefix means a missing extra becomes the text null, and that text is both sent
		// and signed.
		paramsTmp[2][1] = "" + this.getIntent().getStringExtra("type");
		paramsTmp[3][0] = "chkValue";
		// chkValue is the uppercase MD5 of merId, cmpsId and mealType concatenated in that order,
		// followed by AppConfig.signKey.
		paramsTmp[3][1] = md5(paramsTmp[0][1] + paramsTmp[1][1]
				+ paramsTmp[2][1] + AppConfig.signKey).toUpperCase();

		// The tag 210 passed below is the one onExchange checks before handing the reply to
		// dealWithData.
		String orderParams = getHttpStringNewHttp(paramsTmp);
		// 加载订单信息
		sendAsyncHttpRequestPayUrl("querySendMealList", AppConfig.transEntryUrl,
				orderParams, "post", null, 210, 20000);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// 点击返回
		findViewById(R.id.ll_reback_head).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mRecyclerView = (SuperRecyclerView) findViewById(R.id.recyclerview);

		// 初始化适配器
		mMyAdapter = new UnreceivedAdapter(FoodBillManagerActivity.this,
				fooddatalist, new OnItemClickListener() {
					@Override
					public void onItemClick(View view, String mealName) {
						// The adapter position indexes fooddatalist directly, which holds because
						// the adapter was given this same list object.
						int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(
								view);
						// 点击跳转到详情
						Intent intent = new Intent(mContext,
								UnRecieveDetailActivity.class);
						// The detail screen gets the row's goodId plus the meal type this screen
						// was opened with.
						intent.putExtra("goodId", ""
								+ fooddatalist.get(position).getGoodId());
						intent.putExtra("mealType",
								FoodBillManagerActivity.this.getIntent().getStringExtra("type"));
						startActivity(intent);

					}
				}, "0");
		mRecyclerView.setAdapter(mMyAdapter);

		// 设置纵向线性布局
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
				context, LinearLayoutManager.VERTICAL, false) {

		};
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
				R.drawable.divider_dash_bg));

		// 上拉时只收起加载更多进度
		mRecyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore,
					int maxLastVisiblePosition) {
				if (!isEnd) {
					mRecyclerView.hideMoreProgress();

				} else {
					mRecyclerView.hideMoreProgress();
				}
			}
		}, 1);

		/**
		 * 刷新数据
		 */
		mRecyclerView.getSwipeToRefresh().setColorSchemeResources(
				R.color.bar_grey);
		mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 重新加载第一页
				isEnd = false;
				// pageNum must be 1 before the reply arrives so dealWithData clears the old rows
				// rather than appending to them.
				pageNum = 1;
				initData(false);
			}
		});

		mTv_totalbill = (TextView) findViewById(R.id.tv_total_bill);
		tv_norecievr_zhong = (TextView) findViewById(R.id.tv_norecievr_zhong);
		tv_hasreceive = (TextView) findViewById(R.id.tv_hasreceive);
		openPersonNumOnClick(tv_hasreceive, "3");
		openPersonNumOnClick(tv_norecievr_zhong, "1");
		TextView tv_label = (TextView) findViewById(R.id.tv_type);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		mLl_content = (LinearLayout) findViewById(R.id.ll_info_bill_unreceive);
		// Only the value 02 gets the first title; any other value gets the second.
		if(this.getIntent().getStringExtra("type").equals("02")){
			tv_title.setText("未领取中餐");
		}else{
			tv_title.setText("未领取晚餐");
		}
	
	
		// Called last, so every view that dealWithData touches is already found before a reply can
		// arrive.
		initData(true);
	}

	/**
	 * 请求出错处理
	 */
	@Override
	protected void httpError() {
		// Repeats the cleanup at the start of dealWithData, so a failed request also leaves no
		// dialog or spinner.
		super.httpError();
		dialogDismiss();
		mRecyclerView.setRefreshing(false);
		mRecyclerView.hideMoreProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_unrecievelist);
		mContext = this;
		initView();
	}

	/**
	 * 接收数据回调方法
	 */
	@Override
	public void onExchange(HashMap<String, String> data, int nTag) {
		// The dialog is dismissed for every tag, but only tag 210, the one initData sends, is
		// processed.
		this.dialogDismiss();

		if (nTag == 210) {
			dealWithData(data);
		}
	}
}
