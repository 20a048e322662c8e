/*
 * Collects a bank card number and the phone number reserved with the bank, signs them with an MD5
 * check value, and posts a card-binding request. The reply arrives in onExchange under request
 * code 213 and is passed on to a result screen. The user's name and a masked id card number are
 * prefilled from UserSession, but the request takes them from the session, not from these fields.
 * checkData must pass before reqSmgCode sends anything, and this screen finishes once a
 * well-formed reply has been handed on.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.HashMap;

public class AddBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	private String mBankCardNum;
	private String mPhoneNum;

	private EditText et_bandcard, et_phonenumber;
	private EditText mEt_name, mEt_idcard_number;

	private void checkData() {
		mBankCardNum = et_bandcard.getText().toString().trim();
		mPhoneNum = et_phonenumber.getText().toString().trim();
		// The card number is checked first, so at most one message shows per tap; only emptiness
		// is checked, not format.
		if (TextUtils.isEmpty(mBankCardNum)) {
			showToast(this, "请输入银行卡卡号", 1);
		} else if (TextUtils.isEmpty(mPhoneNum)) {
			showToast(this, "请输入银行卡预留手机号", 1);
		} else {
			reqSmgCode();
		}
	}

	private void dealWithData(HashMap<String, String> obj) {
		// A reply lacking either key is treated as a network or system error, and the screen stays
		// open.
		if (obj.containsKey("transStat") && obj.containsKey("respMsg")) {
			// S F 区别显示文字 转到结果页面
			Intent intent = new Intent();
			intent.setClass(AddBankCardActivity.this,
					AddbankResultActivity.class);
			// "S" maps to type "1" (success) on the result screen; any other status maps to "2",
			// and respMsg is shown there as the reason.
			if ("S".equals(obj.get("transStat"))) {
				intent.putExtra("type", "1");

			} else {
				intent.putExtra("type", "2");
			}
			intent.putExtra("respMsg", obj.get("respMsg"));
			startActivity(intent);
			finish();
		} else {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	private void findViewById() {
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.tips).setOnClickListener(this);

		mEt_name = (EditText) findViewById(R.id.et_name);
		mEt_name.setText("" + UserSession.getInstance().getUserName());
		mEt_idcard_number = (EditText) findViewById(R.id.et_idcard_number);
		// Masks the id card as its first and last characters with sixteen asterisks between them,
		// so an 18-character id still displays as 18 characters; the full number is sent from the
		// session.
		mEt_idcard_number.setText(UserSession.getInstance().getIdCard()
				.substring(0, 1)
				+ "****************"
				+ UserSession.getInstance()
						.getIdCard()
						.substring(
								UserSession.getInstance().getIdCard()
										.length() - 1));
		et_bandcard = (EditText) findViewById(R.id.et_bandcard);
		et_phonenumber = (EditText) findViewById(R.id.et_phonenumber);

	}

	/**
	 * 提交银行卡签约请求
	 */
	private void reqSmgCode() {
		dialogRemind("加载中，请稍候", false);
		String[][] params = new String[7][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merchantId;
		params[1][0] = "cardNo";
		params[1][1] = mBankCardNum;
		params[2][0] = "userId";
		params[2][1] = UserSession.getInstance().getUserId();
		params[3][0] = "name";
		params[3][1] = UserSession.getInstance().getUserName();
		params[4][0] = "idCard";
		params[4][1] = UserSession.getInstance().getIdCard();
		params[5][0] = "phoneNo";
		params[5][1] = mPhoneNum;
		params[6][0] = "chkValue";
		// The check value is the upper-cased MD5 of merId, cardNo, userId, idCard and phoneNo
		// joined in that order, followed by the signing key; name is left out, and changing the
		// set or order of fields changes the digest.
		params[6][1] = md5(
				params[0][1] + params[1][1] + params[2][1] + params[4][1]
						+ params[5][1] + AppConfig.signKey).toUpperCase();
		String strRequest = getHttpStringNewHttp(params);
		sendAsyncHttpRequestPayUrl("bankCardSigning", AppConfig.transEntryUrl,
				strRequest, "post", null, 213, 20000);
	}

	@Override
	protected void httpError() {
		super.httpError();
		dialogDismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			checkData();
			break;
		case R.id.tips:
			Intent intent = new Intent();
			intent.putExtra("url", AppConfig.bindCardUrl);
			intent.setClass(AddBankCardActivity.this, WebviewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bankcard);
		findViewById();
	}

	/**
	 * 请求响应
	 */
	@Override
	public void onExchange(HashMap<String, String> obj, int requestCode) {
		dialogDismiss();
		switch (requestCode) {
		// 213 is the code passed to sendAsyncHttpRequestPayUrl in reqSmgCode.
		case 213:
			dealWithData(obj);
			break;
		default:
			break;
		}
	}
}
