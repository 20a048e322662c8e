/*
 * Shows a paged, searchable list of transactions for one machine or for a campus. Search,
 * pull-to-refresh and scroll-to-end all set the query state and call initData, which signs and
 * posts a request tagged 246. The reply comes back through onExchange to dealWithData.
 * dealWithData fills the list shared with the adapter and moves pageNum and isEnd forward for the
 * next load.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.adapter.MachineTranDetailAdapter;
import com.ixsalia.bean.MachineTranDetailBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MachineTranDetailActivity extends BaseActivity {
	private Context mContext;
	SuperRecyclerView mRecyclerView;
	EditText mEt_search;
	/**
	 * Set once a page returns fewer than 10 rows, so further load-more requests are skipped until
	 * a new search or refresh clears it.
	 */
	Boolean isEnd = false;
	/**
	 * Page to request next; reset to 1 by every search or refresh, and it only advances after a
	 * full page arrives.
	 */
	int pageNum = 1;
	private MachineTranDetailAdapter mMyAdapter;
	/**
	 * Same list instance the adapter renders, so it is changed in place and the adapter notified,
	 * never replaced.
	 */
	private ArrayList<MachineTranDetailBean> fooddatalist = new ArrayList<MachineTranDetailBean>();
	/**
	 * Trimmed search text captured when a search or refresh starts; later load-more calls reuse it
	 * so later pages match the same filter.
	 */
	String mSearchName = "";

	/**
	 * Hides the keyboard only when the window's decor view already exists, because peekDecorView
	 * does not create it.
	 */
	public static void closeSoftKeyBoard(Activity activity) {
		// 关闭软键盘
		View view = activity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gain_food_detail_activity);
		mContext = this;
		initView();
	}

	private void initView() {
		findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		TextView header_title = (TextView) findViewById(R.id.tvHeaderTitle);
		header_title.setText("" + getIntent().getStringExtra("machineName"));
		mRecyclerView = (SuperRecyclerView) findViewById(R.id.gainFoodDetailList);
		mMyAdapter = new MachineTranDetailAdapter(this, fooddatalist,
				new OnItemClickListener() {
					@Override
					public void onItemClick(View view, String text) {
					}
				});
		mRecyclerView.setAdapter(mMyAdapter);
		LinearLayoutManager lm = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false) {
		};
		mRecyclerView.setLayoutManager(lm);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context,
				R.drawable.item_divider_horizontal));
		mRecyclerView.setupMoreListener(
				new OnMoreListener() {

					@Override
					public void onMoreAsked(int numberOfItems,
											int numberBeforeMore, int currentItemPos) {
						// After the last page, only the loading footer is hidden, so no empty
						// request is sent.
						if (!isEnd) {
							initData(false);
						} else {
							mRecyclerView.hideMoreProgress();
						}

					}
				}, 1);
		// 设置刷新颜色
		mRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.color_dad6d5);
		mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh re-reads the search box and restarts at page 1 without the blocking
				// dialog, since the swipe spinner already shows progress.
				mSearchName = mEt_search.getText().toString().trim();
				closeSoftKeyBoard(MachineTranDetailActivity.this);
				isEnd = false;
				pageNum = 1;
				initData(false);
			}
		});
		mEt_search = (EditText) findViewById(R.id.et_search);
		mEt_search.setFocusable(true);
		mEt_search.setFocusableInTouchMode(true);
		mEt_search.requestFocus();
		mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mSearchName = mEt_search.getText().toString().trim();
					closeSoftKeyBoard(MachineTranDetailActivity.this);
					isEnd = false;
					pageNum = 1;
					initData(true);
				}
				return true;
			}

		});
		findViewById(R.id.tv_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mSearchName = mEt_search.getText().toString().trim();
						closeSoftKeyBoard(MachineTranDetailActivity.this);
						isEnd = false;
						pageNum = 1;
						initData(true);
					}
				});
		closeSoftKeyBoard(this);
		initData(true);
	}

	final void initData(Boolean isShowDialog) {
		if (isShowDialog) {
			dialogRemind("加载中，请稍候", false);
		}
		String[][] params = new String[8][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merchantId;
		// type "1" filters by the machineId extra; any other value filters by the session's campus
		// id instead.
		if (getIntent().getStringExtra("type").equals("1")) {
			params[1][0] = "machineId";
			params[1][1] = "" + getIntent().getStringExtra("machineId");
		} else {
			params[1][0] = "cmpsId";
			params[1][1] = "" + UserSession.getInstance().getCmpsId();
		}
		// Slashes are stripped from the date extras, so "12/31" is sent as "1231".
		params[2][0] = "startDate";
		params[2][1] = ("" + getIntent().getStringExtra("startDate"))
				.replace("/", "");
		params[3][0] = "endDate";
		params[3][1] = ("" + getIntent().getStringExtra("endDate")).replace(
				"/", "");
		params[4][0] = "userName";
		params[4][1] = "" + mSearchName;
		params[5][0] = "pageNum";
		params[5][1] = "" + pageNum;
		params[6][0] = "pageSize";
		params[6][1] = "10";
		// Checksum covers merId, the id, both dates, pageNum, pageSize and signKey, in that order;
		// userName is not part of it.
		params[7][0] = "chkValue";// 校验值
		params[7][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[5][1] + params[6][1] + AppConfig.signKey)
				.toUpperCase();
		String content = getHttpStringNewHttp(params);
		// 246 is the callback id that onExchange uses to send the reply to dealWithData.
		sendAsyncHttpRequestPayUrl("queryMachineTransDetail",
				AppConfig.transEntryUrl, content, "post", null, 246, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> result, int whatCallBack) {
		dialogDismiss();
		switch (whatCallBack) {
			case 246:
				dealWithData(result);
				break;
			default:
				break;
		}
	}

	@Override
	protected void httpError() {
		// Clears both the swipe spinner and the load-more footer so the list can be refreshed or
		// scrolled again after a failure.
		super.httpError();
		dialogDismiss();
		mRecyclerView.setRefreshing(false);
		mRecyclerView.hideMoreProgress();
	}

	private void dealWithData(HashMap<String, String> result) {
		dialogDismiss();
		mRecyclerView.hideMoreProgress();
		mRecyclerView.setRefreshing(false);
		if (result.containsKey("transStat")
				&& "S".equals(result.get("transStat"))) {
			// Page 1 replaces the list; later pages append to it.
			if (pageNum == 1) {
				fooddatalist.clear();
			}
			String materType = result.get("machineList");
			List<MachineTranDetailBean> tampList = new ArrayList<MachineTranDetailBean>();
			if (!TextUtils.isEmpty(materType)) {
				Gson gson = new Gson();
				try {
					// If parsing throws, tampList stays empty and the reply counts as having no
					// rows.
					JSONArray array_local = new JSONArray(materType);
					// json转list
					tampList = gson.fromJson(array_local.toString(),
							new TypeToken<List<MachineTranDetailBean>>() {
							}.getType());
					// 如果服务端有值返回,就添加到本地集合
					if (tampList.size() > 0) {
						fooddatalist.addAll(tampList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Paging rule with pageSize 10: 10 rows sets pageNum to 2 and keeps loading open; 7
			// rows or 0 rows ends paging, and 0 rows on page 1 shows an empty-data toast.
			if (tampList.size() == 0) {
				if (pageNum == 1) {
					showToast(this, "暂无数据", 2000);
				} else {
					showToast(this, "加载完毕", 2000);
				}
				isEnd = true;
			} else if (tampList.size() > 9) {
				isEnd = false;
				pageNum++;
			} else {
				isEnd = true;
			}
			mMyAdapter.notifyDataSetChanged();
		} else {
			// Any status other than "S", or a missing status, shows the server's respMsg and
			// leaves the list and paging state unchanged.
			showDialogOK(context,
					"" + result.get("respMsg"),
					"提示", 100, "确认");
		}
	}
}
