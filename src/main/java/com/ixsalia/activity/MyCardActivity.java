/*
 * Shows the user's bound bank cards in a list and lets them open a card's limits page or add a new
 * card. Each resume sends a queryBindCard request. The success callback stores the response in
 * data, and initCards rebuilds Cards from its queryBindCardResults entries and notifies MyAdapter.
 * The adapter renders one row per card plus a trailing add-card row. onItemClick uses the same
 * position split to choose between LimitsExplainActivity and the add-card flow, which first
 * requires a trade password.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.d.BankCard;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCardActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageView myCardImageViewBack;
	private ListView myCardListView;
	private MyAdapter myAdapter;
	/**
	 * Backing list for both MyAdapter and onItemClick. It is created in onCreate before the
	 * adapter is set, because getCount reads its size, and initCards refills it in place.
	 */
	List<BankCard> Cards = null;
	/**
	 * Last successful queryBindCard response; only initCards reads it.
	 */
	private Map<String, Object> data;

	/**
	 * Rebuilds Cards from the queryBindCardResults list in data. Each entry's bankId, payId and
	 * payMethod become one BankCard, together with the session user name and an empty third
	 * argument. Clearing first keeps repeated resumes from piling up duplicate rows. If reading an
	 * entry throws, the exception is printed and the cards added so far stay in the list; the
	 * adapter is notified in both cases.
	 */
	@SuppressWarnings("unchecked")
	private void initCards() {
		Cards.clear();
		List<Map<String, String>> mss;
		try {
			mss = (ArrayList<Map<String, String>>) data.get("queryBindCardResults");
			for (int i = 0; i < mss.size(); i++) {
				String bankId = mss.get(i).get("bankId");
				String payId = mss.get(i).get("payId");
				String payMethod = mss.get(i).get("payMethod");

				Cards.add(new BankCard(payMethod, UserSession.getInstance()
						.getUserName(), "", payId, bankId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks the server for the cards bound to the session phone number, with isAcctBalPay set to N
	 * and an empty cardType. The reply arrives in onSucess tagged QUERYBINDCARD, which dismisses
	 * the loading dialog shown here.
	 */
	private void queryBindCard() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrMp", UserSession.getInstance().getPhone());
		map.put("isAcctBalPay", "N");
		map.put("cardType", "");

		dialogRemind("正在加载，请稍候", false);
		HttpHelper.getInstance().sendRequest("queryBindCard", map,
				serviceHelperDelegate, HttpHelperTag.QUERYBINDCARD);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myCard_imageView_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * For QUERYBINDCARD, a transStat of S stores the inherited response map in data and refreshes
	 * the list. Any other status shows respMsg in an OK dialog and leaves the list with its
	 * previous contents.
	 */
	@Override
	public void onSucess(HttpHelperTag flag, Object objData) {
		super.onSucess(flag, objData);
		dialogDismiss();
		switch (flag) {

		case QUERYBINDCARD:
			if ("S".equals(response.get("transStat"))) {
				data = response;
				initCards();
			} else {
				showDialogOK(MyCardActivity.this, "" + response.get("respMsg"),
						"提示", 0, "确定");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Queries on every resume rather than once in onCreate, so a card added in AddBankCardActivity
	 * appears when the user comes back.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		queryBindCard();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card);
		Cards = new ArrayList<BankCard>();
		myCardImageViewBack = (ImageView) findViewById(R.id.myCard_imageView_back);
		myCardListView = (ListView) findViewById(R.id.myCard_listView);
		myCardImageViewBack.setOnClickListener(this);
		myAdapter = new MyAdapter();
		myCardListView.setAdapter(myAdapter);

		myCardListView.setOnItemClickListener(this);

	}

	/**
	 * Positions below Cards.size() are card rows; they pass that card's bankId, bankName, userName
	 * and payId to LimitsExplainActivity. The one remaining position is the add row. Without a
	 * trade password it shows a dialog with request code 666, which dialogCancel handles;
	 * otherwise it opens AddBankCardActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < Cards.size()) {
			Intent intent = new Intent(MyCardActivity.this,
					LimitsExplainActivity.class);
			intent.putExtra("bankId", Cards.get(position).getBankId());
			intent.putExtra("bankName", Cards.get(position).getBankName());
			intent.putExtra("userName", Cards.get(position).getUserName());
			intent.putExtra("payId", Cards.get(position).getPayId());
			startActivity(intent);
		} else {
			if (!UserSession.getInstance().hasTradePassword()) {
				showDialogOKCancel(_activity, "该操作前必须先设置交易密码！", "提示",
						666, "取消", "去设置", false);
			} else {
				startActivity(new Intent(MyCardActivity.this,
						AddBankCardActivity.class));
			}
		}

	}

	/**
	 * Lists Cards followed by one extra add-card row, so with 2 cards getCount returns 3 and
	 * position 2 is the add row. getItem and getItemId return fixed placeholders, and callers work
	 * from positions instead.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Cards.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new row view on each call, using either the card layout or the add layout,
		 * chosen by the same position test as onItemClick.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (position < Cards.size()) {
				view = View.inflate(MyCardActivity.this,
						R.layout.item_activity_my_card, null);
				ImageView logo = (ImageView) view
						.findViewById(R.id.item_my_card_logo);
				TextView bank = (TextView) view
						.findViewById(R.id.item_my_card_bank);
				TextView cardNum = (TextView) view
						.findViewById(R.id.item_my_card_cardNum);
				// 工商（0102）
				// 农业（0103）
				// 中行（0104）
				// 建行（0105）
				// 交通（0301）
				// 招行（0302）
				// 浦发（0303）
				// 民生（0304）
				// 兴业（0308）
				// 光大（0309）
				// 华夏（0310）
				// 银联（0313）0011
				// 广发（031344）02
				// 平安（0402）0031
				// 邮储（0403）
				// 上海（0305）
				// 银联（0313）0031
				// 北京（0306）
				// 东亚（0313）0032
				// 银联（031332）01
				// 银联（031333）02
				// 银联（0313）33
				// 渤海（0316）
				// 浙商（0318）
				// 汇丰（078135）01
				// 银联（131333）07
				// 中信（313161）00
				// 大连（313261）02
				// 杭州（313452）00
				// 恒丰（313791）03

				String bankId = Cards.get(position).getBankId();
				// Maps the card's bankId to a logo drawable by exact string match. An id with no
				// matching branch hides the logo with GONE, so the row collapses that space.
				if (bankId.equals("01020000")) {// 工行
					logo.setImageResource(R.drawable.bank_ico_icbc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("01030000")) {// 农行
					logo.setImageResource(R.drawable.bank_ico_abc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("01040000")) {// 中行
					logo.setImageResource(R.drawable.bank_ico_boc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("01050000")) {// 建行
					logo.setImageResource(R.drawable.bank_ico_ccb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03010000")) {// 交行
					logo.setImageResource(R.drawable.bank_ico_bcm);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03020000")) {// 招行
					logo.setImageResource(R.drawable.bank_ico_cmb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03030000")) {// 浦发
					logo.setImageResource(R.drawable.bank_ico_spdb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03040000")) {// 民生
					logo.setImageResource(R.drawable.bank_ico_cmbc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03080000")) {// 兴业
					logo.setImageResource(R.drawable.bank_ico_cib);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03090000")) {// 光大
					logo.setImageResource(R.drawable.bank_ico_ceb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03100000")) {// 华夏
					logo.setImageResource(R.drawable.bank_ico_hxb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03130011")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_0011);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03134402")) {// 广发
					logo.setImageResource(R.drawable.bank_ico_gdb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("04020031")) {// 平安
					logo.setImageResource(R.drawable.bank_ico_pab);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("04030000")) {// 邮储
					logo.setImageResource(R.drawable.bank_ico_psbc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03050000")) {// 上海
					logo.setImageResource(R.drawable.bank_ico_bosc);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03130031")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_0031);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03060000")) {// 北京
					logo.setImageResource(R.drawable.bank_ico_bob);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03130032")) {// 东亚
					logo.setImageResource(R.drawable.bank_ico_bea);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03133201")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_3201);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03133302")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_3302);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03133301")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_3301);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03160000")) {// 渤海
					logo.setImageResource(R.drawable.bank_ico_bhb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("03180000")) {// 浙商
					logo.setImageResource(R.drawable.bank_ico_czb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("07813501")) {// 汇丰
					logo.setImageResource(R.drawable.bank_ico_hsb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("13133307")) {// 银联
					logo.setImageResource(R.drawable.bank_ico_unionpay_3307);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("31316100")) {// 中信
					logo.setImageResource(R.drawable.bank_ico_citic);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("31326102")) {// 大连
					logo.setImageResource(R.drawable.bank_ico_bod);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("31345200")) {// 杭州
					logo.setImageResource(R.drawable.bank_ico_hzb);
					logo.setVisibility(View.VISIBLE);
				} else if (bankId.equals("31379103")) {// 恒丰
					logo.setImageResource(R.drawable.bank_ico_hfb);
					logo.setVisibility(View.VISIBLE);
				} else {
					logo.setVisibility(View.GONE);
				}

				// Splits a bank name of the form name(digits). The text before the first ( becomes
				// the bank label, and the text between it and the last character becomes the tail
				// number, so Bank(1234) shows Bank and 尾号1234.
				String bankName = Cards.get(position).getBankName();
				bank.setText(bankName.subSequence(0, bankName.indexOf("(")));
				cardNum.setText("尾号"
						+ bankName.subSequence(bankName.indexOf("(") + 1,
								bankName.length() - 1));
			} else {
				view = View.inflate(MyCardActivity.this,
						R.layout.item_activity_my_card_add, null);
			}

			return view;
		}

	}

	/**
	 * Request code 666 comes from the missing-trade-password dialog in onItemClick. This callback
	 * opens SetTradePassWordActivity for result with the same code.
	 */
	@Override
	public void dialogCancel(int requestCode) {
		super.dialogCancel(requestCode);
		if (requestCode == 666) {
			startActivityForResult(new Intent(_activity,
					SetTradePassWordActivity.class), 666);
		}
	}

}
