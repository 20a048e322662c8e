/*
 * Lists the user's balance history one page at a time in a pull-to-refresh list. Each request is
 * signed and posted with response id 30, and onExchange parses the JSON array of records into
 * list. MyAdapter then draws each row. pageNum is shared state: a successful page moves it
 * forward, scrolling past the end asks for the next page, and a pull refresh resets it to 1 so the
 * list is rebuilt.
 */
package com.ixsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.RefreshListView;
import com.ixsalia.view.ListRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRestDetailActivity extends BaseActivity implements View.OnClickListener , ListRefreshListener{
	private ImageView accountRestDetailImageViewBack,acccountRestDetailTextViewBottom;
	private RefreshListView accountRestDetailListView;
	private MyAdapter myAdapter;
	/**
	 * Number of the next page to request; page 1 means the list is cleared when the response
	 * arrives.
	 */
	private int pageNum = 1;
	/**
	 * Position one past the last visible item, updated on every scroll and checked when a touch
	 * scroll starts.
	 */
	protected int lastVisibleIndex;
	
	/**
	 * Rows shared with MyAdapter, one map per record with the keys acctDate, avlBal, transAmt and
	 * transDesc.
	 */
	List<Map<String, String>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountrestdetail);
		
		accountRestDetailImageViewBack = (ImageView)findViewById(R.id.accountRestDetailImageViewBack);
		accountRestDetailListView = (RefreshListView)findViewById(R.id.accountRestDetailListView);
        acccountRestDetailTextViewBottom = (ImageView) findViewById(R.id.acccountRestDetailTextViewBottom);
		
		
		accountRestDetailImageViewBack.setOnClickListener(this);

		list = new ArrayList<Map<String,String>>();
		myAdapter = new MyAdapter();
		accountRestDetailListView.setonRefreshListener(this);
		accountRestDetailListView.setAdapter(myAdapter);
		queryTransRecode(pageNum+"");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountRestDetailImageViewBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void queryTransRecode(String pageNum) {
		dialogRemind("数据获取中，请稍候", false);
		// Four name/value pairs passed to getHttpStringNewHttp to build the request body.
		String reqParams[][] = new String[4][2];
		reqParams[0][0] = "merId";
		reqParams[0][1] = AppConfig.merchantId;
		reqParams[1][0] = "usrMp";
		reqParams[1][1] = UserSession.getInstance().getUserMobile();
		reqParams[2][0] = "pageNum";
		reqParams[2][1] = pageNum;
		reqParams[3][0] = "chkValue";
		// Check value: the inherited md5 of merchant id, mobile, page number and sign key
		// concatenated in that order, then upper-cased.
		reqParams[3][1] = md5(reqParams[0][1] + reqParams[1][1] + reqParams[2][1] + AppConfig.signKey).toUpperCase();
		String req = getHttpStringNewHttp(reqParams);
		AppManager.getInstance().debugPrint("req:"+req);
		// The 30 given here comes back as responseId, which is how onExchange recognises this
		// reply.
		sendAsyncHttpRequestPayUrl("queryTransRecode",AppConfig.transEntryUrl,req, "post", null, 30,20000);
	}
	
	@Override
	public void onExchange(HashMap<String, String> result, int responseId) {
		super.onExchange(result, responseId);
		dialogDismiss();
		accountRestDetailListView.onRefreshComplete();
		// The list is cleared before parsing only when page 1 was asked for, so a refresh replaces
		// rows and later pages are appended.
		if(pageNum == 1){
            list.clear();
        }
		
		if (result != null) {
			switch (responseId) {
			case 30:
				String transStat = result.get("transStat");
				if("S".equals(transStat)){
					// The counter moves on before parsing, so a value of 2 below means the page
					// just received was the first one.
					pageNum++;
					try {
						JSONArray ja = new JSONArray(result.get("transRecodes"));
						// An empty first page shows the bottom image and stops here. Any non-empty
						// page hides it.
						if(ja.length() == 0 && pageNum==2){
							acccountRestDetailTextViewBottom.setVisibility(View.VISIBLE);
							myAdapter.notifyDataSetChanged();
							return;
						}else{
							acccountRestDetailTextViewBottom.setVisibility(View.GONE);
						}
						// An empty later page means no more records remain, so the user gets a
						// toast saying loading is finished.
						if(ja.length() == 0){
							showToast(this, "加载完毕！", Toast.LENGTH_SHORT);
						}
						int size = ja.length();
						for(int i=0;i<size;i++){
							JSONObject jo = ja.getJSONObject(i);
							// optString returns "" for a missing key, so every stored value is
							// non-null.
							String acctDate = jo.optString("acctDate");
							String avlBal = jo.optString("avlBal");
							String transAmt = jo.optString("transAmt");
							String transDesc = jo.optString("transDesc");
							
							Map<String, String> oneData = new HashMap<String, String>();
							oneData.put("acctDate", acctDate);
							oneData.put("avlBal", avlBal);
							oneData.put("transAmt", transAmt);
							oneData.put("transDesc", transDesc);
							
							list.add(oneData);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showToast(this, result.get("respMsg"), Toast.LENGTH_SHORT);
					
				}
				myAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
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
			// A new row view is inflated on each call and convertView is not reused.
			convertView = View.inflate(AccountRestDetailActivity.this, R.layout.activity_accountrestdetail_item, null);
			TextView accountrestdetail_title = (TextView) convertView.findViewById(R.id.accountrestdetail_title);
			TextView accountrestdetail_time = (TextView) convertView.findViewById(R.id.accountrestdetail_time);
			TextView accountrestdetail_rest = (TextView) convertView.findViewById(R.id.accountrestdetail_rest);
			TextView accountrestdetail_istitle = (TextView) convertView.findViewById(R.id.accountrestdetail_istitle);
			
			accountrestdetail_title.setText(list.get(position).get("transDesc"));
			accountrestdetail_time.setText(list.get(position).get("acctDate"));
			accountrestdetail_rest.setText(list.get(position).get("avlBal"));
			
			// An amount containing "+" is shown green; any other amount, including "", is shown
			// red.
			if(list.get(position).get("transAmt").contains("+")){
				accountrestdetail_istitle.setTextColor(Color.parseColor("#00ff00"));
			}else{
				accountrestdetail_istitle.setTextColor(Color.parseColor("#ff0000"));
			}
			accountrestdetail_istitle.setText(list.get(position).get("transAmt"));
			return convertView;
		}
		
	}
	
	@Override
	public void onMyScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int headerViewsCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount ;
	}

	@Override
	public void onMyScrollStateChanged(AbsListView view, int scrollState,int headerViewsCount) {
		int actualLast = myAdapter.getCount();
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			// Loads the next page when a touch scroll starts and the visible end is one past the
			// row count. For example, with 10 rows, first visible 5 and 6 visible, the index is
			// 11, so the next page is requested.
			if (lastVisibleIndex == actualLast + 1) {
				queryTransRecode(pageNum+"");
			}
		}
	}


	@Override
	public void onRefresh(int index) {
		// Resets to page 1 so the response handler clears the list and rebuilds it from the first
		// page.
		pageNum = 1;
		queryTransRecode(pageNum+"");
	}

	@Override
	protected void httpError() {
		super.httpError();
		accountRestDetailListView.onRefreshComplete();
		// After a failed page-1 request the old rows are dropped too, matching what a successful
		// refresh would do.
		if(pageNum == 1){
            list.clear();
        }
	}
}
