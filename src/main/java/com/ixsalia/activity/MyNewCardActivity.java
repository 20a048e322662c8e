/*
 * Lists the user's prepaid cards and sends top-up requests to ChargeMoneyActivity. On each resume,
 * unless the stored bind-card flag is "2", it posts a signed queryPrepaidCardList request tagged
 * 207. onExchange routes each reply by its tag: dealWithData handles 207 and dealWithBankList
 * handles 211. dealWithData refills cardInfolist, which the adapter shares, records
 * bindBankcardFlg, and switches between the card panel and the fallback panel. Tapping a row or
 * the add-card button needs the recharge-open flag "1" and bindBankcardFlg "1"; otherwise the user
 * gets a bind-bank-card dialog or a toast.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.MyCardAdapter;
import com.ixsalia.bean.MyBankCardListBean;
import com.ixsalia.bean.MyCardListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.data.UserInfoManager;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyNewCardActivity extends BaseActivity{
	private Context mContext;
	private RecyclerView mRecyclerView;
	private MyCardAdapter mMyAdapter;
	private Boolean isEnd = false;
	private int pageNum = 1;
	private LinearLayout mLl_hascard;
	private LinearLayout ll_replace;
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<MyCardListBean> cardInfolist=new ArrayList<MyCardListBean>();
	private ArrayList<MyBankCardListBean> bankInfolist=new ArrayList<MyBankCardListBean>();
	/**
	 * Set to the first card's code after a successful load, overwritten when a row is tapped, and
	 * passed on by dealWithBankList.
	 */
	String mCardCode ="";
	/**
	 * Stays null until the first successful query. The "1".equals checks are null-safe, so taps
	 * before any reply show the bind-bank-card dialog.
	 */
	String mBindBankcardFlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_layout);
		initview();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// "2" means no card is bound, so there is nothing to query
		if(!UserInfoManager.getInstance().getBindCardFlag().equals("2")) {
			// Runs on every resume, so the list is fetched again after returning from the charge
			// screen.
			initData(true);
		}
	}

	private void initview() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mMyAdapter = new MyCardAdapter(MyNewCardActivity.this,cardInfolist,new OnItemClickListener() {
			@Override
			public void onItemClick(View view, String s) {
				if(UserInfoManager.getInstance().getRechargeOpenFlag().equals("1")){
					if("1".equals(mBindBankcardFlg)){
						Intent intent = new Intent();
						// getChildAdapterPosition turns the tapped view into an index into
						// cardInfolist. This is only correct while the list and the adapter stay
						// in step.
						mCardCode = cardInfolist.get(mRecyclerView.getChildAdapterPosition(view)).getCardCode() + "";
						intent.putExtra("mCardCode", mCardCode);
						intent.setClass(MyNewCardActivity.this, ChargeMoneyActivity.class);
						startActivity(intent);
					}else{
						showDialogOKCancel(_activity,"该操作前必须先绑定银行卡！","提示",12,"取消","去设置",false);
					}

				}else{
					showToast(MyNewCardActivity.this,"该功能暂无法使用，敬请期待",1);
				}
			}
		});
		mRecyclerView.setAdapter(mMyAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
		};
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.shape_recyclerview_item_divider));
		mLl_hascard = (LinearLayout) findViewById(R.id.ll_hascard);
		ll_replace = (LinearLayout) findViewById(R.id.ll_replace);
		findViewById(R.id.ll_add_mycard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserInfoManager.getInstance().getRechargeOpenFlag().equals("1")){
					if("1".equals(mBindBankcardFlg)){
						Intent intent = new Intent();
						// Sends type "1" and no mCardCode extra, unlike the row tap, which sends
						// the tapped card's code.
						intent.putExtra("type", "1");
						intent.setClass(MyNewCardActivity.this, ChargeMoneyActivity.class);
						startActivity(intent);
					}else{
						showDialogOKCancel(_activity,"该操作前必须先绑定银行卡！","提示",12,"取消","去设置",false);
					}
				}else{
					showToast(MyNewCardActivity.this,"该功能暂无法使用，敬请期待",1);
				}
			}
		});

	}

	@Override
	protected void httpError() {
		super.httpError();
		// Closes the loading dialog opened by initData so a failed request does not leave it on
		// screen.
		dialogDismiss();
	}

	private void initData(boolean isShow) {
		dialogRemind("加载中，请稍候",true);
		String[][] smap = new String[3][2];
		smap[0][0] = "merId";
		smap[0][1] = AppConfig.merchantId;
		smap[1][0] = "userId";
		smap[1][1] = UserInfoManager.getInstance()
				.getUserId() + "";
		smap[2][0] = "chkValue";
		// The checksum is the upper-cased MD5 of merId, then userId, then signKey, joined in that
		// order. The sign key goes into the hash but is not sent as a parameter.
		smap[2][1] = md5(smap[0][1] + smap[1][1] + AppConfig.signKey).toUpperCase();

		String params = getHttpStringNewHttp(smap);
		// Tag 207 makes onExchange pass the reply to dealWithData.
		sendAsyncHttpRequestPayUrl("queryPrepaidCardList", AppConfig.transEntryUrl, params,
				"post", null, 207, 20000);
	}

	@Override
	public void onExchange(HashMap<String, String> responseObj, int tag) {
		dialogDismiss();
		if (tag == 207) {
			dealWithData(responseObj);
		}
		else if (tag == 211) {
			dealWithBankList(responseObj);
		}
	}

	private void dealWithBankList(HashMap<String, String> responseObj) {
		dialogDismiss();
		// The request counts as a success only when transStat is exactly "S". Any other value
		// shows respMsg in a dialog.
		if (responseObj.containsKey("transStat")&& "S".equals(responseObj.get("transStat"))) {
			String bankList = responseObj.get("bindBankcardList");
			if (!TextUtils.isEmpty(bankList)) {
				JSONArray mjsonarr;
				try {
					mjsonarr = new JSONArray(bankList);
					Gson gson = new Gson();
					List<MyBankCardListBean> messages = gson.fromJson(mjsonarr.toString(),
							new TypeToken<List<MyBankCardListBean>>() {
							}.getType());
					bankInfolist.addAll(messages);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Opens the charge screen for mCardCode only if at least one bank card has been
			// collected. Otherwise it asks the user to bind one.
			if (bankInfolist != null && bankInfolist.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("mCardCode", mCardCode);
				intent.setClass(MyNewCardActivity.this, ChargeMoneyActivity.class);
				startActivity(intent);
			}else{
				showDialogOKCancel(_activity,"充值前您需先绑定银行卡！","提示",12,"取消","去设置",false);
			}
		} else {
			showDialogOK(MyNewCardActivity.this, "" + responseObj.get("respMsg"), "提示", 100, "确认");
		}
	}

	private void dealWithData(HashMap<String, String> responseObj) {
		dialogDismiss();
		if (responseObj.containsKey("transStat") && "S".equals(responseObj.get("transStat"))) {
			// Recorded before the card list is parsed, so the click handlers see the new flag even
			// if parsing fails.
			mBindBankcardFlg = responseObj.get("bindBankcardFlg");
				cardInfolist.clear();
				// Parsing happens only when the bind-card flag is "1". For any other value the
				// list stays cleared and the two panels keep their current visibility.
				if(UserInfoManager.getInstance().getBindCardFlag().equals("1")){
					String aa = responseObj.get("userCardList");
					if (!TextUtils.isEmpty(aa)) {
						JSONArray mjsonarr;
						try {
							mjsonarr = new JSONArray(aa);
							Gson gson = new Gson();
							List<MyCardListBean> messages = gson.fromJson(mjsonarr.toString(),
									new TypeToken<List<MyCardListBean>>() {
									}.getType());
							cardInfolist.addAll(messages);
							// An empty array such as "[]" leaves the list empty and shows the
							// fallback panel instead of the card panel.
							if (cardInfolist.size()>0) {
								// The first card's code until a row is tapped; a tapped row tops up its own card.
								mCardCode = cardInfolist.get(0).getCardCode()+"";
								mLl_hascard.setVisibility(View.VISIBLE);
								ll_replace.setVisibility(View.GONE);
							}else{
								mLl_hascard.setVisibility(View.GONE);
								ll_replace.setVisibility(View.VISIBLE);
							}
							mMyAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed JSON string is treated like an empty list: the fallback
							// panel is shown.
							mLl_hascard.setVisibility(View.GONE);
							ll_replace.setVisibility(View.VISIBLE);
						}
					}else{
						mLl_hascard.setVisibility(View.GONE);
						ll_replace.setVisibility(View.VISIBLE);
					}
				}
		} else {
			mLl_hascard.setVisibility(View.GONE);
			ll_replace.setVisibility(View.VISIBLE);
			showDialogOK(MyNewCardActivity.this, "" + responseObj.get("respMsg"), "提示", 100, "确认");
		}
	}

}
