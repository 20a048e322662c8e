/*
 * Drives the SMS-verification step for either binding a bank card (type "1") or recharging a card
 * (type "2"). On entry it reads card, phone and transaction numbers from the launching Intent,
 * masks the phone number and starts a 60-second countdown that locks the resend button. Resend and
 * submit clicks build signed parameter arrays and send them through base-class HTTP helpers, each
 * with a request flag, and onExchange routes every reply back by that flag. A successful resend
 * restarts the countdown and refreshes flowNo or orderNo for the final submit, whose result opens
 * a result screen and closes this one.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.HashMap;

public class CheckSmsCodeActivity extends BaseActivity implements OnClickListener {

	/**
	 * 默认倒计时s数
	 */
	private static final int DEFAULTCOUNTDOWN = 60;
	/**
	 * Seconds left in the countdown; set to 60 and decremented by the CanClickable background
	 * thread.
	 */
	int mFlag;
	// 倒计时
	private CanClickable canClickable;

	TextView forgetpassword_setpassword_sendcode;

	private EditText forgetpassword_setpassword_smgcode;

	private String flowNo; // 流水号

	private String orderNo; // 订单号
	private String type; // 1 绑卡，2 充值

	private String mMBankCardNum; // 银行卡号

	private String mMPhoneNum; // 银行绑定的手机号

	private String bankCardNo; // 卡编号

	/**
	 * Receives each HTTP reply with the flag given to sendAsyncHttpRequestPayUrl: 213 bind result,
	 * 214 bind SMS code, 215 recharge SMS code, 216 recharge result; any other flag only dismisses
	 * the dialog.
	 */
	@Override
	public void onExchange(HashMap<String, String> result, int flag) {
		super.onExchange(result, flag);
		// Closes the loading dialog that dialogRemind opened before the request, whatever the
		// flag.
		dialogDismiss();
		switch (flag) {
		case 213:
			dealWithbankResult(result);
			break;
		case 214:
			dealWithSmgCode(result);
			break;
		case 215:
			dealWithRechargeSmgCode(result);
			break;
		case 216:
			dealWithchargeResult(result);
			break;
		}
	}

	/**
	 * 
	* @Title: dealWithbankResult
	* @Description: 绑定结果
	 */
	private void dealWithbankResult(HashMap<String, String> result) {

		// A reply missing either key is shown as a network or system error and the screen stays
		// open for another try.
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(CheckSmsCodeActivity.this, AddbankResultActivity.class);
		// Only transStat "S" counts as success; the result screen gets type "1" for success and
		// "2" for any other status.
		if ("S".equals(result.get("transStat"))) {
			intent.putExtra("type", "1");
		} else {
			intent.putExtra("type", "2");

		}
		intent.putExtra("respMsg", result.get("respMsg"));
		// Concatenating with "" turns a missing extra into the text "null" rather than a null
		// value.
		intent.putExtra("formtype", "" + getIntent().getStringExtra("formtype"));
		// Stops the countdown before leaving so the background loop ends instead of ticking for a
		// finished screen.
		canClickable.cancel(true);

		startActivity(intent);
		CheckSmsCodeActivity.this.finish();

	}

	/**
	 * 
	* @Title: dealWithchargeResult
	* @Description: 充值结果
	 */
	private void dealWithchargeResult(HashMap<String, String> result) {
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(CheckSmsCodeActivity.this, ChargrMoneyResultActivity.class);

		if ("S".equals(result.get("transStat"))) {
			intent.putExtra("type", "1");
		} else {
			intent.putExtra("type", "2");

		}
		intent.putExtra("respMsg", result.get("respMsg"));
		canClickable.cancel(true);
		// Passes the fromfood flag on to the result screen, defaulting to false when absent.
		intent.putExtra("fromfood", getIntent().getBooleanExtra("fromfood", false));
		startActivity(intent);
		CheckSmsCodeActivity.this.finish();
	}

	/**
	 * 
	* @Title: dealWithSmgCode
	* @Description: 获取短信验证码结果
	 */
	private void dealWithSmgCode(HashMap<String, String> result) {
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(result.get("transStat"))) {

			// 开启倒计时
			canClickable = null;
			// An AsyncTask instance can be executed only once, so a fresh CanClickable is built
			// for each countdown; the null reset makes this branch always taken.
			if (canClickable == null) {
				canClickable = new CanClickable(this);
			}
			canClickable.execute();
			// 发送按钮变灰
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.bg_code_gray);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
			forgetpassword_setpassword_sendcode.setClickable(false);

			// A resend yields a new flowNo that replaces the one from the Intent, and addBankCard
			// sends this latest value.
			flowNo = result.get("flowNo");
			showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
		} else {
			// On failure the server's respMsg is shown and the send button keeps its current
			// state.
			showDialogOK(_activity, result.get("respMsg"), "提示", 0, "确定");
		}

	}

	/**
	 * 
	* @Title: dealWithRechargeSmgCode
	* @Description: 获取短信验证码结果
	 */
	private void dealWithRechargeSmgCode(HashMap<String, String> result) {
		if (!result.containsKey("transStat") || !result.containsKey("respMsg")) {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
			return;
		}
		if ("S".equals(result.get("transStat"))) {

			// 开启倒计时
			canClickable = null;
			if (canClickable == null) {
				canClickable = new CanClickable(this);
			}
			canClickable.execute();
			// 发送按钮变灰
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.bg_code_gray);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
			forgetpassword_setpassword_sendcode.setClickable(false);

			// A resend yields a new orderNo that replaces the one from the Intent, and chargrMoney
			// sends this latest value.
			orderNo = result.get("orderNo");
			showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
		} else {
			showDialogOK(_activity, result.get("respMsg"), "提示", 0, "确定");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_checksmscode);

		initView();

	}

	private void initView() {
		// type chooses the bind or recharge path in every later step; any value other than "1" or
		// "2" makes submit and resend do nothing.
		type = getIntent().getStringExtra("type");
		flowNo = getIntent().getStringExtra("flowNo");
		orderNo = getIntent().getStringExtra("orderNo");

		// Missing extras become the string "null" here, so these fields are never null; a missing
		// phone has length 4 and skips the masking below.
		mMBankCardNum = "" + getIntent().getStringExtra("mBankCardNum");
		mMPhoneNum = "" + getIntent().getStringExtra("mPhoneNum");
		bankCardNo = "" + getIntent().getStringExtra("bankCardNo");
		findViewById(R.id.left_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancels the countdown before closing, as the back key does.
				canClickable.cancel(true);
				finish();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(this);

		forgetpassword_setpassword_sendcode = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
		forgetpassword_setpassword_smgcode = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);

		TextView forgetpassword_setpassword_shouhao = (TextView) findViewById(R.id.forgetpassword_setpassword_shouhao);

		// Only an 11-character number is masked, keeping the first three and last three
		// characters: 13812345678 shows as 138*****678.
		if (!TextUtils.isEmpty(mMPhoneNum) && mMPhoneNum.length() == 11) {
			forgetpassword_setpassword_shouhao
					.setText(mMPhoneNum.substring(0, 3) + "*****" + mMPhoneNum.substring(8, 11));
		}

		forgetpassword_setpassword_sendcode.setOnClickListener(this);
		// 开启倒计时
		canClickable = null;
		// The countdown starts as soon as the screen opens, so resend is locked for the first 60
		// seconds.
		if (canClickable == null) {
			canClickable = new CanClickable(this);
		}
		canClickable.execute();
		// 发送按钮变灰
		forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.bg_code_gray);
		forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
		forgetpassword_setpassword_sendcode.setClickable(false);
	}

	/**
	 * Runs on the main thread and writes the countdown label; what 1 carries text such as "60秒",
	 * shown as "60秒后重发".
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj.toString() != null) {

					forgetpassword_setpassword_sendcode.setText(msg.obj.toString() + "后重发");
				}
				break;
			default:
				break;

			}
		}
	};

	/**
	 * 向主线程发送消息
	 */
	final void msgSend(int msgType, String obj) {
		// Wraps the text in a Message so myHandler sets the label on the main thread.
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = obj;
		myHandler.sendMessage(msg);
	}

	/**
	 * 60秒倒计时，结束后恢复发送按钮
	 */
	private class CanClickable extends AsyncTask<Void, Integer, Void> {

		private final CheckSmsCodeActivity activity;

		CanClickable(CheckSmsCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The screen stops the countdown by cancelling the task; mFlag is this thread's alone.
			activity.mFlag = DEFAULTCOUNTDOWN;
			// Publishes 60, 59, down to 1, one second apart; a cancel is noticed at the next
			// check, so the loop ends within about one sleep.
			while (activity.mFlag > 0 && !isCancelled()) {
				publishProgress(new Integer[] { activity.mFlag });
				activity.mFlag--;
				try {
					SystemClock.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask calls onPostExecute only for a task that was not cancelled, so the button
			// returns to a red, clickable "重发" only after a full countdown.
			activity.forgetpassword_setpassword_sendcode.setClickable(true);
			activity.forgetpassword_setpassword_sendcode.setText("重发");
			activity.forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.bg_code_red);
			activity.forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			// 发送按钮变灰
			activity.forgetpassword_setpassword_sendcode.setClickable(false);
			activity.forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.bg_code_gray);
			activity.forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// A progress value of 42 becomes "42秒".
			String temp = values[0] + "秒";
			activity.msgSend(1, temp);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 
	* @Title: addBankCard
	* @Description: 添加银行卡
	 */
	private void addBankCard() {
		dialogRemind("加载中，请稍候", false);
		String[][] array = {

				{ "merId", AppConfig.merchantId }, { "cardNo", mMBankCardNum },
				{ "userId", UserSession.getInstance().getUserId() }, { "name", UserSession.getInstance().getName() },
				{ "idCard", UserSession.getInstance().getIdCard() }, { "phoneNo", mMPhoneNum },
				{ "smsCode", forgetpassword_setpassword_smgcode.getText().toString().trim() },
				{ "flowNo", flowNo }, { "chkValue", "" } };
		// chkValue is the uppercased MD5 of merId, cardNo, userId, idCard, phoneNo, smsCode and
		// flowNo in that order, followed by signKey; name is sent but not included.
		array[8][1] = md5(array[0][1] + array[1][1] + array[2][1] + array[4][1] + array[5][1] + array[6][1]
				+ array[7][1] + AppConfig.signKey).toUpperCase();

		String data = getHttpStringNewHttp(array);

		// Flag 213 routes the reply to dealWithbankResult.
		sendAsyncHttpRequestPayUrl("bankCardSigning", AppConfig.transEntryUrl, data, "post", null,
				213, 20000);

	}

	/**
	 * 
	* @Title: chargrMoney
	* @Description: 充值
	 */
	private void chargrMoney() {
		dialogRemind("加载中，请稍候", false);

		String[][] array = {

				{ "merId", AppConfig.merchantId }, { "orderNo", orderNo }, { "code", forgetpassword_setpassword_smgcode.getText().toString().trim() },
				{ "bankCardNo", bankCardNo }, { "cardNo", getIntent().getStringExtra("mCardCode") },
				{ "amount", getIntent().getStringExtra("amount") }, { "phone", mMPhoneNum },
				{ "idCard", UserSession.getInstance().getIdCard() }, { "chkValue", "" } };
		// The signature covers every field before chkValue in array order, followed by signKey,
		// then is uppercased.
		array[8][1] = md5(array[0][1] + array[1][1] + array[2][1] + array[3][1] + array[4][1] + array[5][1]
				+ array[6][1] + array[7][1] + AppConfig.signKey).toUpperCase();

		String data = getHttpStringNewHttp(array);

		// Flag 216 routes the reply to dealWithchargeResult.
		sendAsyncHttpRequestPayUrl("prepaidCardRecharge", AppConfig.transEntryUrl, data, "post", null,
				216, 20000);
	}

	/**
	 * 
	* @Title: reqSmgCode
	* @Description: 发送手机短信验证码
	 */
	private void reqSmgCode() {
		if (type.equals("1")) {
			// 鉴权绑卡请求
			String[][] array = {

					{ "merId", AppConfig.merchantId },

					{ "cardNo", mMBankCardNum },

					{ "name", UserSession.getInstance().getName() },

					{ "idCard", UserSession.getInstance().getIdCard() },

					{ "phoneNo", mMPhoneNum },

					{ "chkValue", "" } };
			// The bind SMS signature covers merId, cardNo, idCard and phoneNo, then signKey; name
			// is sent but not included.
			array[5][1] = md5(array[0][1] + array[1][1] + array[3][1] + array[4][1] + AppConfig.signKey).toUpperCase();
			String data = getHttpStringNewHttp(array);
			dialogRemind("正在发送短信验证码，请稍候", false);
			// Flag 214 routes the reply to dealWithSmgCode.
			sendAsyncHttpRequestPayUrl("bankCardSigningRequst", AppConfig.transEntryUrl, data, "post", null,
					214, 20000);

		} else if (type.equals("2")) {
			String[][] array = {

					{ "merId", AppConfig.merchantId },

					{ "cardNo", getIntent().getStringExtra("mCardCode") },

					{ "amount", getIntent().getStringExtra("amount") },

					{ "name", UserSession.getInstance().getName() },

					{ "phone", mMPhoneNum },

					{ "idCard", UserSession.getInstance().getIdCard() },

					{ "bankCardNo", bankCardNo },

					{ "chkValue", "" } };
			// The recharge SMS signature covers merId, cardNo, amount, phone, idCard and
			// bankCardNo, then signKey; name is sent but not included.
			array[7][1] = md5(array[0][1] + array[1][1] + array[2][1] + array[4][1] + array[5][1] + array[6][1] + AppConfig.signKey).toUpperCase();
			String data = getHttpStringNewHttp(array);
			dialogRemind("正在发送短信验证码，请稍候", false);
			// Flag 215 routes the reply to dealWithRechargeSmgCode.
			sendAsyncHttpRequestPayUrl("cardRechargeRequst", AppConfig.transEntryUrl, data, "post", null,
					215, 20000);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_next:
			// Only an empty code after trimming is rejected here; length and digits are left to
			// the server.
			if (TextUtils.isEmpty(forgetpassword_setpassword_smgcode.getText().toString().trim())) {
				showToast(this, "请输入获取到的短信验证码", Toast.LENGTH_LONG);
				return;
			}
			if (type.equals("1")) {
				addBankCard();
			} else if (type.equals("2")) {
				chargrMoney();
			}
			break;
		// The send button is clickable only after a countdown has run out, so a resend can start
		// at most once per 60 seconds.
		case R.id.forgetpassword_setpassword_sendcode:
			reqSmgCode();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back also cancels the countdown before finishing, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			canClickable.cancel(true);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
