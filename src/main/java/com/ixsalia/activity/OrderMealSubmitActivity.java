/*
 * Shows a one-item order built from the launching intent's extras, with the quantity fixed at 1,
 * and runs its payment. Tapping the order button first asks the server whether the user has a
 * bound card. When the answer is transStat "S" with haveCard "Y", PayService collects payment
 * details and reqBuyCard posts a goodsPay request. Both server replies come back through onSucess,
 * which chooses a handler by HttpHelperTag. Each handler reads the inherited response map only
 * after super.onSucess has run. dealWithPayResult then either shows a retry dialog or opens
 * PaySuccess with the outcome.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.service.PayCallback;
import com.ixsalia.service.PayService;

import java.util.HashMap;
import java.util.Map;

public class OrderMealSubmitActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 商品名称
	 */
	private TextView goodSubmit_name;

	/**
	 * 单价
	 */
	private TextView onePrice;

	/**
	 * 总价
	 */
	private TextView allPrice;

	private TextView orderTime;

	/**
	 * 数量
	 */
	private TextView count;

	/**
	 * Read from intent extras in onCreate and null when the extra is absent; goodsPrice is shown
	 * with a "¥" prefix and sent unchanged as transAmt.
	 */
	private String goodsName;

	private String goodsPrice;

	private String receiveDate;

	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermealsubmit);
		// Extras are read before initView and initData because initData writes these values
		// straight into the views.
		goodsName = getIntent().getStringExtra("goodsName");
		goodsPrice = getIntent().getStringExtra("goodsPrice");
		receiveDate = getIntent().getStringExtra("receiveDate");
		goodsId = getIntent().getStringExtra("goodsId");

		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btnOrder).setOnClickListener(this);

		goodSubmit_name = (TextView) findViewById(R.id.goodSubmit_name);
		onePrice = (TextView) findViewById(R.id.onePrice);
		allPrice = (TextView) findViewById(R.id.allPrice);
		count = (TextView) findViewById(R.id.count);
		orderTime = (TextView) findViewById(R.id.orderTime);
	}

	/**
	 * 初始化当前页面的数据
	 */
	private void initData() {
		goodSubmit_name.setText(goodsName);
		onePrice.setText("¥" + goodsPrice);
		// The total is the unit price as is, which holds only while count stays "1".
		allPrice.setText("¥" + goodsPrice);
		orderTime.setText(receiveDate);
		// reqBuyCard reads this text back as buyNum, so the displayed quantity is what gets
		// ordered.
		count.setText("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnOrder:
			// The order button does not pay directly; payment starts only after the card check
			// succeeds.
			queryIsCardAndIdChkNoToken();
			break;
		default:
			break;
		}
	}

	private void queryIsCardAndIdChkNoToken() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrMp", UserSession.getInstance().getUsrMp());
		// The same transType "01" is passed to PayService.pay later in the flow.
		map.put("transType", "01");
		HttpHelper.getInstance().request("queryIsCardAndIdChkNoToken", map, serviceHelperDelegate, HttpHelperTag.QUERYISCARDANDIDCHKNOTOKEN);
	}

	private void dealWithQueryIsCardResult() {
		// Only transStat "S" counts as a successful query. Any other result shows the server's
		// respMsg instead, or a general error when it sent none.
		if (response.containsKey("transStat") && "S".equals(response.get("transStat"))) {
			if (response.get("haveCard").equals("Y")) {
				// When permissionValiidate(false, true) returns true, the flow stops here and no
				// payment starts.
				if (permissionValiidate(false, true)) {
					return;
				}
				String transAmt = goodsPrice.toString();
				// PayService gathers the payment input; onPayFinish hands its parameter map to
				// reqBuyCard, and onChangedCard only prints an empty line.
				PayService.getInstance().pay(this, "01", transAmt, new PayCallback() {
					@Override
					public void onPayFinish(Map<String, String> params) {
						reqBuyCard(params);
					}

					@Override
					public void onChangedCard(Map<String, String> params) {
						System.out.println("");
					}
				});
			} else {
				// Dialog id 15 is the one dialogOK maps to opening AddBankCardActivity.
				showDialogOKCancel(_activity, "操作之前请完成绑卡", "提示", 15, "确定", "取消", false);
			}
		}else {
			showToast(_activity, response.containsKey("respMsg") ? "" + response.get("respMsg") : "网络或系统错误", 2000);
		}

	}

	/**
	 * Merges order data (goodsId, the count text, a fresh getOrderId value and the price) with
	 * eight keys copied from the payment parameters. Keys missing from params are stored as null,
	 * because HashMap.get returns null.
	 */
	protected void reqBuyCard(Map<String, String> params) {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("usrMp", UserSession.getInstance().getUsrMp());
		postData.put("goodsId", goodsId);
		postData.put("buyNum", count.getText().toString().trim());
		postData.put("ordId", getOrderId());
		postData.put("transAmt", goodsPrice);
		postData.put("payId", params.get("payId"));
		postData.put("transPwd", params.get("transPwd"));
		postData.put("isNeedReBind", params.get("isNeedReBind"));
		postData.put("authCode", params.get("authCode"));
		postData.put("acctDate", params.get("acctDate"));
		postData.put("sysSeqId", params.get("sysSeqId"));
		postData.put("gateId", params.get("gateId"));
		postData.put("smsSeq", params.get("smsSeq"));
		// The progress dialog is shown before the request, so it is up while goodsPay is in
		// flight.
		dialogRemind("正在支付，请稍候", false);
		HttpHelper.getInstance().request("goodsPay", postData, serviceHelperDelegate, HttpHelperTag.GOODSPAY);
	}

	private void dealWithPayResult() {
		// Both transStat and respMsg must be present; otherwise only a generic error dialog is
		// shown.
		if (!response.containsKey("transStat") || !response.containsKey("respMsg")) {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
		} else {

			// transStat "T" keeps the user on this page with dialog id 11 (with a forgot-password
			// button); dialogOK here handles only id 15 and passes other ids to super.
			if ("T".equals(response.get("transStat"))) {
				showDialogOKCancel(_activity, "" + response.get("respMsg"), "提示", 11, "确定", "忘记密码", false);
			} else {

				// Any other transStat opens the result page, and issuccess is true only for "S";
				// for example "F" shows the failure icon with the server's respMsg.
				Intent intent = new Intent();
				intent.setClass(OrderMealSubmitActivity.this, PaySuccess.class);
				intent.putExtra("transStat", "" + response.get("transStat"));
				intent.putExtra("issuccess", "S".equals(response.get("transStat")));
				intent.putExtra("respMsg", "" + response.get("respMsg"));
				startActivity(intent);
				// Finishing removes the order form, so back from the result page cannot return to
				// it.
				finish();
			}
		}
	}

	@Override
	public void dialogOK(int dialogId) {
		super.dialogOK(dialogId);
		if (dialogId == 15) {
			startActivity(new Intent(_activity, AddBankCardActivity.class));
		}
	}

	@Override
	public void onSucess(HttpHelperTag tag, Object data) {
		// super.onSucess runs first, and both handlers below read response afterwards.
		super.onSucess(tag, data);
		switch (tag) {
		case QUERYISCARDANDIDCHKNOTOKEN:
			dealWithQueryIsCardResult();
			break;
		case GOODSPAY:
			dealWithPayResult();
			System.out.println(data.toString());
			break;
		default:
			break;
		}
	}

}
