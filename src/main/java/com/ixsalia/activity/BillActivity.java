/*
 * Shows the signed-in user's transaction log as a paged list, with a pull-down header and a
 * drop-down panel that filters by transaction type. Every fetch goes through queryTransLogPage,
 * and onSucess handles the reply: when transStat is "S" it advances pageNum and calls initList,
 * which fills billOn and refreshes MyAdapter. The state they share is classify (the current
 * filter), pageNum (the next page to request), flag (which blocks load-more when it is 1) and
 * isShowDialog (whether a fetch shows the loading dialog). A category click, a pull refresh and
 * onResume all restart at page 1, while a touch scroll at the list bottom asks for pageNum as it
 * stands.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.model.TransLogItem;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.RefreshListView;
import com.ixsalia.view.ListRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账本界面
 */
public class BillActivity extends BaseActivity implements OnClickListener,
		ListRefreshListener {
	/**
	 * The category rows inside accountBookLinearLayoutAction act as filter buttons, and
	 * accountBookLinearLayoutTop shows or hides that panel.
	 */
	private LinearLayout accountBookLinearLayoutTop, accountBookLinearLayoutAlll,
			accountBookLinearLayoutBarcodepay, accountBookLinearLayoutPurchaseCard,
			accountBookLinearLayoutDonation, accountBookLinearLayoutRefund,accountBookLinearLayoutReward,
			accountBookLinearLayoutAction;
	private ImageView accountBookImageViewTop,accountRestDetailImageViewBack;
	private RefreshListView accountBookListView;
	/**
	 * Load-more on scroll is skipped only while this is 1; category clicks set it to 2.
	 */
	private int flag = 0;
	/**
	 * Holds 0 (all), 1, 8, 19, 30 or 50, which doQueryByClassify turns into the transType codes
	 * "", "01", "08", "19", "30" and "50".
	 */
	private int classify=0;                 //查询类型
	/**
	 * onSucess increments this after each accepted page, so it always names the next page to
	 * fetch.
	 */
	private int pageNum = 1;
	private MyAdapter myAdapter;
	List<TransLogItem> billOn;
	protected int lastVisibleIndex;
	private  TextView bill_title;
	JSONArray jsonArray;
	JSONObject jsonObj;
	/**
	 * Scroll and refresh loads set this to false so they fetch without the blocking dialog;
	 * category clicks set it back to true.
	 */
	private boolean isShowDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_accountbook);
		findViewById();
		// billOn must exist before setListener attaches the adapter, because getCount reads its
		// size.
		billOn = new ArrayList<TransLogItem>();
		setListener();
	}

	private void findViewById() {
		accountRestDetailImageViewBack=(ImageView) findViewById(R.id.accountRestDetailImageViewBack);
		accountBookLinearLayoutTop = (LinearLayout) findViewById(R.id.accountBookLinearLayoutTop);
		accountBookImageViewTop = (ImageView) findViewById(R.id.accountBookImageViewTop);
		accountBookListView = (RefreshListView) findViewById(R.id.accountBookListView);
		bill_title = (TextView) findViewById(R.id.bill_title);
		// 可见区域
		accountBookLinearLayoutAction = (LinearLayout) findViewById(R.id.accountBookLinearLayoutAction);
		accountBookLinearLayoutBarcodepay = (LinearLayout) findViewById(R.id.accountBookLinearLayoutBarcodepay);
		accountBookLinearLayoutPurchaseCard = (LinearLayout) findViewById(R.id.accountBookLinearLayoutPurchaseCard);
		accountBookLinearLayoutDonation = (LinearLayout) findViewById(R.id.accountBookLinearLayoutDonation);
		accountBookLinearLayoutRefund = (LinearLayout) findViewById(R.id.accountBookLinearLayoutRefund);
		accountBookLinearLayoutAlll = (LinearLayout) findViewById(R.id.accountBookLinearLayoutAlll);
		accountBookLinearLayoutReward = (LinearLayout) findViewById(R.id.accountBookLinearLayoutReward);

	}

	/** 填充账单列表，第一页时先清空 */
	private void initList() {
		// onSucess bumps pageNum before calling here, so a reply to page 1 arrives with pageNum 2
		// and the old rows are dropped. Example: a refresh sets pageNum to 1 and the reply makes
		// it 2, so the list is cleared; page 2's reply makes it 3, so its rows are appended.
		if (pageNum == 2) {
			billOn.clear();
		}
		try {
			// Reads transLogs from the inherited response, which is only used after super.onSucess
			// has run, and expects the value to be a Collection.
			jsonArray = new JSONArray((Collection<?>) response.get("transLogs"));
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObj = jsonArray.getJSONObject(i);
				String transTitMsg = jsonObj.optString("transTitile");
				String transTimeMsg = jsonObj.optString("transTime");
				String acctDate = jsonObj.optString("acctDate");
				String tradeSta = jsonObj.optString("transStatDesc");
				String tradeMon = jsonObj.optString("transAmt");
				// transAmt is read twice and passed as two separate constructor arguments.
				String money = jsonObj.optString("transAmt");
				String ordId = jsonObj.optString("orderId");
				String sysSeqId = jsonObj.optString("sysSeqId");
				String transType = jsonObj.optString("transType");
				String stat = jsonObj.optString("transStat");
				TransLogItem item = new TransLogItem(transTitMsg, transTimeMsg,
						tradeSta, tradeMon, ordId, sysSeqId, transType,
						acctDate, stat, money);
				billOn.add(item);

			}
		} catch (JSONException e) {
			// If one entry fails to parse, the rows already added stay in billOn, and the adapter
			// is still refreshed below.
			e.printStackTrace();
		}

		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds one row per billOn entry. getItem and getItemId are not used by the click handler,
	 * which reads billOn directly.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return billOn.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is ignored.
			View view = View.inflate(_activity, R.layout.item_bookaccount, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.itemSetImage);
			TextView accountBookTitle = (TextView) view.findViewById(R.id.accountBookTitle);
			TextView accountBookDatetime = (TextView) view.findViewById(R.id.accountBookDatetime);
			TextView accountBookDateDate = (TextView) view.findViewById(R.id.accountBookDateDate);
			TextView accountBookStatus = (TextView) view.findViewById(R.id.accountBookStatus);
			// transType picks the icon for "01", "08", "19", "30" and "50"; any other code leaves
			// the layout's default background.
			String Type_transaction = billOn.get(position).getTransType();
			// 按交易类型显示不同图标
			if ("01".equals(Type_transaction)) {
				imageView.setBackgroundResource(R.drawable.bill_icon_buycard);
			} else if ("08".equals(Type_transaction)) {
				imageView.setBackgroundResource(R.drawable.bill_icon_zhuanzeng);
			} else if ("19".equals(Type_transaction)) {
				imageView.setBackgroundResource(R.drawable.bill_icon_codepay);
			} else if ("30".equals(Type_transaction)) {
				imageView.setBackgroundResource(R.drawable.bill_icon_reback);
			} else if ("50".equals(Type_transaction)) {
				imageView.setBackgroundResource(R.drawable.bill_icon_reward);
			}
			accountBookTitle.setText(billOn.get(position).getTransTitle());
			accountBookDatetime.setText(billOn.get(position).getTransTime());
			accountBookDateDate.setText(billOn.get(position).getTransAmtDesc());

			String stat = billOn.get(position).getTransStat();
			// Only status "S" shows the server's status text, in grey; every other status shows a
			// fixed "transaction failed" text in red.
			if ("S".equals(stat)) {
				accountBookStatus.setTextColor(Color.parseColor("#7f8186"));
				accountBookStatus
						.setText(billOn.get(position).getTransStatDesc());
			} else {
				accountBookStatus.setTextColor(Color.parseColor("#e24b43"));
				accountBookStatus.setText("交易失败");
			}
			return view;
		}

	}

	private class MyListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list's position includes the pull-down header row, so billOn is indexed with
			// position minus one; a click on the first data row (position 1) opens billOn[0].
			Intent intent = new Intent(_activity, AccountBookDetailActivity.class);
			// 列表带有下拉刷新头部，位置需减一
			String tradeDesc = billOn.get(position - 1).getTransTitle();
			String acctDateDesc = billOn.get(position - 1).getTransTime();
			String acctDate = billOn.get(position - 1).getAcctDate();
			String transStatDesc = billOn.get(position - 1).getTransStatDesc();
			String transAmtDesc = billOn.get(position - 1).getTransAmtDesc();
			String ordId = billOn.get(position - 1).getOrderId();
			String sysSeqId = billOn.get(position - 1).getSysSeqId();
			String transType = billOn.get(position - 1).getTransType();
			String stat = billOn.get(position - 1).getTransStat();
			String transAmt = billOn.get(position - 1).getTransAmt();
			intent.putExtra("tradeDesc", tradeDesc);
			intent.putExtra("acctDateDesc", acctDateDesc);
			intent.putExtra("acctDate", acctDate);
			intent.putExtra("transStatDesc", transStatDesc);
			intent.putExtra("transAmtDesc", transAmtDesc);
			intent.putExtra("ordId", ordId);
			intent.putExtra("sysSeqId", sysSeqId);
			intent.putExtra("transType", transType);
			intent.putExtra("state", stat);
			intent.putExtra("transAmt", transAmt);
			startActivity(intent);
			
		}

	}

	private void setListener() {
		accountBookLinearLayoutTop.setOnClickListener(this);
		// Attaching the adapter here, after findViewById, relies on every view having been looked
		// up first.
		myAdapter = new MyAdapter();
		accountBookListView.setAdapter(myAdapter);
		accountBookListView.setonRefreshListener(this);
		accountBookListView.setOnItemClickListener(new MyListener());
		accountBookLinearLayoutAlll.setOnClickListener(this);
		accountBookLinearLayoutBarcodepay.setOnClickListener(this);
		accountBookLinearLayoutPurchaseCard.setOnClickListener(this);
		accountBookLinearLayoutDonation.setOnClickListener(this);
		accountBookLinearLayoutRefund.setOnClickListener(this);
		accountRestDetailImageViewBack.setOnClickListener(this);
		accountBookLinearLayoutReward.setOnClickListener(this);
	}

	/**
	 * Collapses the filter panel after a category is chosen and resets its arrow to the down icon.
	 */
	private void setVisible() {
		accountBookImageViewTop.setBackgroundResource(R.drawable.icon_down);
		accountBookLinearLayoutAction.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;
		case R.id.accountBookLinearLayoutTop:
			// Toggles the filter panel and flips the arrow icon to match its new state.
			if (accountBookLinearLayoutAction.getVisibility() == View.VISIBLE) {
				accountBookLinearLayoutAction.setVisibility(View.GONE);
				accountBookImageViewTop.setBackgroundResource(R.drawable.icon_down);
			} else {
				accountBookLinearLayoutAction.setVisibility(View.VISIBLE);
				accountBookImageViewTop.setBackgroundResource(R.drawable.icon_up);
			}
			break;
		case R.id.accountBookLinearLayoutAlll:
			// Every category case resets pageNum and requests page "1", so initList clears the
			// previous category's rows when the reply arrives.
			classify=0;
			pageNum = 1;
			flag = 2;
			isShowDialog = true;
			queryTransLogPage("","","1");
			setVisible();
			break;
		case R.id.accountBookLinearLayoutBarcodepay:
			isShowDialog = true;
			classify=19;
			flag = 2;
			pageNum = 1;
			queryTransLogPage("19", "", "1");
			setVisible();
			break;
		case R.id.accountBookLinearLayoutPurchaseCard:
			isShowDialog = true;
			classify=1;
			flag = 2;
			pageNum = 1;
			queryTransLogPage("01", "", "1");
			setVisible();
			break;
		case R.id.accountBookLinearLayoutDonation:
			isShowDialog = true;
			classify=8;
			flag = 2;
			pageNum = 1;
			queryTransLogPage("08", "", "1");
			setVisible();
			break;
		case R.id.accountBookLinearLayoutRefund:
			isShowDialog = true;
			classify=30;
			flag = 2;
			pageNum = 1;
			queryTransLogPage("30", "", "1");
			setVisible();
			break;
		case R.id.accountBookLinearLayoutReward:
			isShowDialog = true;
			classify=50;
			flag = 2;
			pageNum = 1;
			queryTransLogPage("50", "", "1");
			setVisible();
			break;
		}
	}

	@Override
	public void onError() {
		// Ends both the loading dialog and the pull-refresh animation, so neither stays on screen
		// after a failed request.
		dialogDismiss();
		accountBookListView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list restarts from page 1 each time the activity resumes, so returning from the
		// detail screen reloads it.
		pageNum = 1;
		String classifyNo=getIntent().getStringExtra("classify");
		if ("01".equals(classifyNo)) {
			bill_title.setText("购卡明细");
		} else if ("19".equals(classifyNo)) {
			bill_title.setText("支付明细");
		}
		// When the launching intent carries a classify code, the view is locked to that type and
		// the filter bar is hidden; for example, "19" parses to 19, the same value a barcode-pay
		// click stores.
		if(classifyNo!=null && !"".equals(classifyNo)){
			classify=Integer.parseInt(classifyNo);
			accountBookLinearLayoutTop.setVisibility(View.GONE);
			queryTransLogPage(classifyNo, "", "1");
		}else{
			doQueryByClassify();
		}
	}
	
	

	@Override
	public void onSucess(HttpHelperTag tag, Object responseObj) {
		super.onSucess(tag, responseObj);
		// The refresh header and the dialog are ended for every tag before the tag is checked.
		accountBookListView.onRefreshComplete();
		dialogDismiss();
		switch (tag) {
		case QUERYTRANSLOGPAGE:
			AppManager.getInstance().debugPrint(">>>>>>>>>responseObj:" + responseObj);
			// If transStat is anything but "S", pageNum stays where it was and billOn is not
			// touched.
			if ("S".equals(response.get("transStat"))) {
				pageNum++;
				initList();
			}
			break;
		}
	}

	@Override
	public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int lastYScroll) {
		// The index just past the last visible row, counted in list positions, which include the
		// header.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onMyScrollStateChanged(AbsListView view, int scrollState, int lastPosition) {
		// The extra one counts the header row. Example: 10 bills give 11 rows, and with
		// firstVisibleItem 3 and 8 rows visible, lastVisibleIndex is 11, so a touch scroll fetches
		// the next page.
		int adapterCount = myAdapter.getCount() + 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
				&& lastVisibleIndex == adapterCount && flag != 1) {
			isShowDialog = false;
			doQueryByClassify();
		}

	}

	@Override
	public void onRefresh(int refreshType) {
		// Resetting to page 1 means the reply clears the list in initList instead of appending to
		// it.
		pageNum = 1;
		isShowDialog = false;
		doQueryByClassify();

	}

	private void doQueryByClassify() {
		// Repeats the current filter's query at the current pageNum, for refresh, scroll loading
		// and resume without an intent filter.
		switch (classify) {
		case 0:
			queryTransLogPage("","",""+pageNum);
			break;
		case 1:
			queryTransLogPage("01","",""+ pageNum);
			break;
		case 8:
			queryTransLogPage("08","",""+pageNum);
			break;
		case 19:
			queryTransLogPage("19","",""+pageNum);
			break;
		case 30:
			queryTransLogPage("30","",""+ pageNum);
			break;
		case 50:
			queryTransLogPage("50","",""+ pageNum);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 流水查询页
	 */
	private void queryTransLogPage(String tranType,String tranTime,String pageNo) {
		// The dialog is not dismissed here; onSucess or onError closes it.
		if(isShowDialog){
			dialogRemind("加载中，请稍候", false);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("usrMp", UserSession.getInstance().getMobile()); // 手机号
		params.put("pageNum", pageNo); // 分页
		// An empty transType asks for every type.
		params.put("transType", tranType);  // 查询类型:为空是全部 
		HttpHelper.getInstance().sendRequest("queryTransLogPage", params,
				serviceHelperDelegate, HttpHelperTag.QUERYTRANSLOGPAGE);
	}


}
