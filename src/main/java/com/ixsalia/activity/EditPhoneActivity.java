/*
 * Changes the user's bound mobile number in two server round trips. Tapping the send-code view
 * checks the new 11-character number and posts a signed request with tag 4. A successful reply
 * starts the CanClickable countdown, which relabels that view every second through myHandler and
 * re-enables it when the countdown ends. The confirm button checks the code, the trade password
 * and the number, then posts the update with tag 5; onExchange routes each reply by its tag. On
 * success the session is logged out and the login screen is brought forward, and back navigation
 * cancels any running countdown before finishing.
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
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

import java.util.HashMap;

/**
 * 更换手机号页面
 */
public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Starting value of the countdown; with one-second sleeps the send-code view stays disabled
	 * for about 60 seconds.
	 */
	private static final int DEFAULTCOUNTDOWN = 60;

	EditText et_tranpwd;

	ImageView iv_tranpwd;
	private EditText et_phone;
	TextView forgetpassword_setpassword_sendcode;

	private EditText forgetpassword_setpassword_smgcode;

	private PreferenceStore sp;

	/**
	 * Starts false, so the first tap on the eye icon reveals the trade password.
	 */
	Boolean isshowPaw = false;
	/**
	 * Loop counter of the countdown, read as seconds remaining.
	 */
	int mFlag;
	/**
	 * The current countdown task; null until the first successful code request.
	 */
	private CanClickable canClickable;

	/**
	 * The trade password is sent as the uppercased md5 of password plus signKey. chkValue is the
	 * uppercased md5 of merId, userId, phone, authCode and that hashed password, concatenated in
	 * exactly that order, then signKey. Tag 5 routes the reply to dealWithEditPhone.
	 */
	private void EditTransPwd() {

		String datas[][] = new String[][] { {
												"merId",
												AppConfig.merchantId
											},
											{
												"userId",
												UserSession.getInstance().getUserId()
											},
											{
												"usrMp",
												et_phone.getText().toString().trim()
											},
											{
												"authCode",
												forgetpassword_setpassword_smgcode.getText().toString()
											},
											{
												"tradePwd",
												md5(et_tranpwd.getText().toString().trim() + AppConfig.signKey).toUpperCase()
											},
											{
												"chkValue",
												md5(AppConfig.merchantId
													+ UserSession.getInstance().getUserId() + et_phone.getText().toString().trim() + forgetpassword_setpassword_smgcode.getText().toString() + md5(et_tranpwd.getText().toString().trim() + AppConfig.signKey).toUpperCase()
													+ AppConfig.signKey).toUpperCase()
											}
		};
		String jsonString = getHttpStringNewHttp(datas);
		dialogRemind("正在加载中，请稍候", false);

		sendAsyncHttpRequestPayUrl("updateUserMp", AppConfig.transEntryUrl, jsonString, "post", null, 5, 20000);
	}

	private void dealWithEditPhone(HashMap<String, String> map) {
		dialogDismiss();
		// A reply missing either key is reported as a network or system error instead of being
		// read.
		if (map.containsKey("transStat") && map.containsKey("respMsg")) {
			if ("S".equals(map.get("transStat"))) {

				showToast(_activity, map.get("respMsg"), 0);
				// Stops the countdown so it no longer updates this screen's views after the user
				// is logged out.
				if (canClickable != null) canClickable.cancel(true);
				UserSession.getInstance().logout();
				Intent intent = new Intent(this, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing login activity in the task and
				// finishes the activities above it, rather than stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} else {
				showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
			}
		} else {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
		}
	}

	/**
	 * 获取短信验证码处理
	 */

	private void dealWithSmgCode(HashMap<String, String> map) {
		if ((map.containsKey("transStat")) && (map.containsKey("respMsg"))) {
			if ("S".equals(map.get("transStat"))) {

				// A new task is created for every successful send, because an AsyncTask instance
				// can be executed only once.
				canClickable = null;
				if (canClickable == null) {
					canClickable = new CanClickable();
				}
				canClickable.execute();
				forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.num_bg);
				forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));
				forgetpassword_setpassword_sendcode.setClickable(false);
				showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
			} else {
				showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
			}
		} else
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
	}

	private void initViews() {
		et_tranpwd = (EditText) findViewById(R.id._et_new_tran_password);
		et_phone = (EditText) findViewById(R.id._et_new_phone);
		iv_tranpwd = (ImageView) findViewById(R.id._iv_tran_pwd);
		// 后退按钮
		findViewById(R.id.nav_back_div).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canClickable != null) canClickable.cancel(true);
				finish();
			}
		});
		// 交易密码可见和不可见切换
		iv_tranpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isshowPaw = !isshowPaw;
				if (isshowPaw) {
					et_tranpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					iv_tranpwd.setImageResource(R.drawable.ic_eye_open);

				} else {
					et_tranpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					iv_tranpwd.setImageResource(R.drawable.ic_eye_close);

				}
			}
		});
		forgetpassword_setpassword_sendcode = (TextView) findViewById(R.id._tv_forgetpassword_setpassword_send_code);
		forgetpassword_setpassword_smgcode = (EditText) findViewById(R.id._et_forgetpassword_setpassword_smg_code);
		forgetpassword_setpassword_sendcode.setOnClickListener(this);
		findViewById(R.id._btn_ok).setOnClickListener(this);
	}

	/**
	 * 获取验证码倒计时
	 * 
	 */
	private class CanClickable extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The screen stops the countdown by cancelling the task; mFlag is this thread's alone.
				for (mFlag = DEFAULTCOUNTDOWN; mFlag > 0 && !isCancelled(); mFlag--) {

					publishProgress(new Integer[] { mFlag });

					SystemClock.sleep(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs only when the loop finishes uncancelled, since a cancelled AsyncTask calls
			// onCancelled instead.
			forgetpassword_setpassword_sendcode.setClickable(true);
			forgetpassword_setpassword_sendcode.setText("重发");
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.shape_round_corner_bg_red);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			forgetpassword_setpassword_sendcode.setClickable(false);
			forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.num_bg);
			forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#666666"));

			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// For example, a value of 42 becomes "42秒", and the handler shows it as "42秒后重发".
			String message = values[0] + "秒";
			msgSend(1, message);

			super.onProgressUpdate(values);
		}

	}

	/**
	 * handler，用来接收消息，更新UI线程
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 (countdown text) is handled; other codes are ignored.
			switch (msg.what) {
			case 1:
				if (msg.obj.toString() != null) {
					forgetpassword_setpassword_sendcode.setText(msg.obj.toString() + "后重发");
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 对handler发送数据
	 * 
	 */
	final void msgSend(int what, String params) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = params;
		myHandler.sendMessage(msg);
	}

	/**
	 * chkValue here is the uppercased md5 of merId, userId, phone and signKey, in that order. Tag
	 * 4 routes the reply to dealWithSmgCode.
	 */
	private void sentSmsCode() {

		String jsonParams[][] = new String[][] { {
													"merId",
													AppConfig.merchantId
												},
												{
													"userId",
													UserSession.getInstance().getUserId()
												},

												{
													"usrMp",
													et_phone.getText().toString().trim()
												},
												{
													"chkValue",
													md5(AppConfig.merchantId
														+ UserSession.getInstance().getUserId() + et_phone.getText().toString().trim() + AppConfig.signKey).toUpperCase()
												}
		};

		String jsonString = getHttpStringNewHttp(jsonParams);

		dialogRemind("正在发送短信验证码，请稍候", false);
		sendAsyncHttpRequestPayUrl("userSendMessage", AppConfig.transEntryUrl, jsonString, "post", null, 4, 20000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_div:
			finish();
			break;
		case R.id._btn_ok:
			// Checks run in a fixed order: the code, then the trade password, then the number.
			// Only the first failure is toasted, and a 10-character number such as "1380013800" is
			// rejected.
			if (TextUtils.isEmpty(forgetpassword_setpassword_smgcode.getText().toString().trim())) {
				showToast(this, "请输入验证码！", 1);
				break;
			} else if (TextUtils.isEmpty(et_tranpwd.getText().toString().trim())) {
				showToast(this, "请输入交易密码！", 1);
				break;
			} else if ((TextUtils.isEmpty(et_phone.getText().toString().trim()))
						|| (et_phone.getText().toString().trim().length() != 11)) {
				showToast(this, "请输入新的手机号码！", 1);
				break;
			} else {
				EditTransPwd();
				break;
			}
		case R.id._tv_forgetpassword_setpassword_send_code:
			// Only length is checked, so any 11-character text passes.
			if ((TextUtils.isEmpty(et_phone.getText().toString().trim()))
				|| (et_phone.getText().toString().trim().length() != 11)) {
				showToast(this, "请输入正确的新手机号码！", 1);

				break;
			}
			sentSmsCode();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_phone);
		initViews();
	}

	@Override
	public void onExchange(final HashMap<String, String> map, int requestTag) {
		super.onExchange(map, requestTag);
		dialogDismiss();
		switch (requestTag) {
		case 4:
			dealWithSmgCode(map);
			break;
		case 5:
			dealWithEditPhone(map);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cancels the countdown so its background loop ends instead of outliving the screen.
			if (canClickable != null) canClickable.cancel(true);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
