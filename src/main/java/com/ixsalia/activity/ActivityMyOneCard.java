/*
 * Shows the user's prepaid card account. On creation, and again whenever a child screen returns,
 * it posts a "myPrepayment" query for the session's mobile number, and onSucess parses the JSON
 * reply to fill the card-number and balance views. Each button opens another screen with request
 * code 1, so coming back from any of them triggers a fresh query through onActivityResult. acctBal
 * holds the balance text from the last successful query, or an empty string before one arrives,
 * and is passed on to the donation screen.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityMyOneCard extends BaseActivity implements View.OnClickListener {

	private TextView tv_bankcard_number, tv_balance;

	private RelativeLayout myonecard_cardRel;

	private String usrName;
	private String havaIdChk;
	private String bindCardCount;
	/**
	 * These start empty, so the donation screen gets "" rather than null if it is opened before
	 * the first reply.
	 */
	private String acctId = "";
	private String acctBal = "";

	private void initView() {
		((ImageView) this.findViewById(R.id.back))
				.setOnClickListener(ActivityMyOneCard.this);

		tv_bankcard_number = (TextView) findViewById(R.id.tv_bankcard_number);
		tv_balance = (TextView) findViewById(R.id.tv_balance);

		myonecard_cardRel = (RelativeLayout) findViewById(R.id.myonecard_cardRel);
		myonecard_cardRel.setOnClickListener(ActivityMyOneCard.this);
		((TextView) findViewById(R.id.fastPay1))
				.setOnClickListener(ActivityMyOneCard.this);
		((TextView) findViewById(R.id.donation))
				.setOnClickListener(ActivityMyOneCard.this);
		((TextView) findViewById(R.id.In_Bank))
				.setOnClickListener(ActivityMyOneCard.this);
		((RelativeLayout) findViewById(R.id.Relativated_Account_Count))
				.setOnClickListener(ActivityMyOneCard.this);
		((RelativeLayout) findViewById(R.id.Rechange_Account_Count))
				.setOnClickListener(ActivityMyOneCard.this);
	}

	/**
	 * 查询预付卡
	 */
	private void reqmyPrepayment() {
		// The request body holds the session's mobile number and a fixed module code; the reply
		// comes back to onSucess tagged MYPREPAYMENT.
		Map<String, String> params = new HashMap<String, String>();
		params.put("usrMp", UserSession.getInstance().getUsrMp());
		params.put("module", "Z");
		// The loading dialog is shown before the request is sent.
		dialogRemind("获取中..", true);
		AppManager.getInstance().debugPrint("request:" + params);
		HttpHelper.getInstance().request("myPrepayment", params,
				serviceHelperDelegate, HttpHelperTag.MYPREPAYMENT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs for every returning child, whatever the requestCode or resultCode, so the
		// balance after a payment, donation or top-up is read again from the server.
		reqmyPrepayment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fastPay1:
			Intent intent = new Intent();
			intent.setClass(_activity, BarCodePayActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.donation:
			Intent intent2 = new Intent();
			intent2.setClass(_activity, DonationActivity.class);
			// The donation screen receives the balance text exactly as last displayed.
			intent2.putExtra("acctBal", acctBal);
			startActivityForResult(intent2, 1);
			break;
		case R.id.Relativated_Account_Count:
			Intent intent3 = new Intent();
			// Both bill entries open the same screen; only the classify extra ("01" here, "19"
			// below) tells it which list to show.
			intent3.putExtra("classify", "01");
			intent3.setClass(_activity, BillActivity.class);
			startActivityForResult(intent3, 1);
			break;
		case R.id.Rechange_Account_Count:
			Intent intent4 = new Intent();
			intent4.setClass(_activity, BillActivity.class);
			intent4.putExtra("classify", "19");
			startActivityForResult(intent4, 1);
			break;
		case R.id.In_Bank:
			Intent intent5 = new Intent();
			intent5.setClass(_activity, ActivityBuyCard.class);
			startActivityForResult(intent5, 1);
			break;
		case R.id.myonecard_cardRel:
			Intent intent6 = new Intent();
			intent6.setClass(_activity,
					AccountRestDetailActivity.class);
			startActivityForResult(intent6, 1);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myonecard);
		initView();
		reqmyPrepayment();
	}

	@Override
	public void onSucess(HttpHelperTag tag, Object response) {
		super.onSucess(tag, response);
		switch (tag) {
		case MYPREPAYMENT:
			// The reply is parsed into a map. A transStat of "S" means success, and any other
			// value, or a missing key, shows the server's respMsg instead.
			Map<String, String> map = JsonUtils.fromJson(response.toString(),
					Map.class);
			if (map.containsKey("transStat")
					&& "S".equals(map.get("transStat"))) {
				// On success each of these fields is read with toString(), so each one must be
				// present in the reply.
				acctId = map.get("acctId").toString();
				acctBal = map.get("acctBal").toString();
				bindCardCount = map.get("bindCardCount").toString();
				havaIdChk = map.get("havaIdChk").toString();
				usrName = map.get("usrName").toString();
				acctId = map.get("acctId").toString();

				// An 18-character account id is split 6-4-4-4 for display, so "123456789012345678"
				// becomes "123456 7890 1234 5678"; an id of any other length is shown unchanged.
				if (null != acctId && acctId.length() == 18) {
					StringBuffer sb = new StringBuffer();
					sb.append(acctId.substring(0, 6) + " ")
							.append(acctId.substring(6, 10) + " ")
							.append(acctId.substring(10, 14) + " ")
							.append(acctId.substring(14, 18));
					tv_bankcard_number.setText(sb.toString());
				} else {
					tv_bankcard_number.setText(acctId);
				}
				// The balance is shown as the raw string from the reply, with no formatting.
				tv_balance.setText(acctBal);
			} else {
				showToast(_activity, map.get("respMsg").toString(), 200);
			}
			break;
		default:
			break;
		}
	}
}
