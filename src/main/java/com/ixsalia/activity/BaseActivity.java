package com.ixsalia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.adapter.BankCardAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.config.ExchangeListener;
import com.ixsalia.config.NetworkUtils;
import com.ixsalia.http.DataCallback;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.net.response.ResponseHandlerFactory;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.JsonUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Base of the app's screens: the two request paths (sendAsyncHttpRequestPayUrl with replies in
 * onExchange, HttpHelper with replies in onSucess through serviceHelperDelegate), the progress and
 * OK / OK-Cancel dialogs whose buttons report to dialogOK / dialogCancel, toasts and small helpers.
 */
public class BaseActivity extends FragmentActivity implements ExchangeListener {

	/** Dialog flags of permissionValiidate; the second button opens the screen that lifts the block. */
	private static final int REAL_NAME_DIALOG = 13;
	/**
	 * Opens SetTradePassWordActivity for a result with request code 666; see dialogCancel.
	 */
	private static final int TRADE_PASSWORD_DIALOG = 14;
	/** Flag of the screens' "wrong trade password" dialogs; their "忘记密码" opens forgetTradePassWordActivity. */
	private static final int TRADE_PASSWORD_WRONG_DIALOG = 11;
	/** Flag of the screens' "bind a bank card first" dialogs; its second button opens AddBankCardActivity. */
	private static final int BANK_CARD_DIALOG = 12;

	public Activity _activity;
	public Context context;
	/** The last HttpHelper reply, parsed (nested lists and maps are real objects). */
	public Map<String, Object> response;
	/** A reply kept by the screen (the address form). */
	public HashMap<String, String> _jsonData;
	/** A dialog built by the screen itself, or the pay-method dialog; closed by viewdialogdissmiss. */
	public AlertDialog viewDialog;
	/** Screen width and height in pixels. */
	public int[] phoneXY;

	/**
	 * Receives HttpHelper results on the UI thread: either way the progress dialog closes; a reply is
	 * parsed into response and handed to onSucess, a failure shows the message and calls onError.
	 */
	public DataCallback serviceHelperDelegate = new DataCallback() {

		@Override
		public void gainDataStart(HttpHelperTag tag) {
		}

		@Override
		public void gainDataSuccess(final HttpHelperTag tag, final Object result) {
			// runOnUiThread runs the block at once on the UI thread and posts it from any other
			// thread, so the dialogs, toasts and callbacks below always run on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null result, or one JsonUtils turns into null, goes to failed with the
					// generic message, and response is then null.
					response = result == null ? null
							: (Map<String, Object>) JsonUtils.fromJson(result.toString(), Map.class);
					if (response != null) {
						// The spinner closes before onSucess, so a spinner that onSucess opens for
						// a follow-up request is not closed by this line.
						dialogDismiss();
						onSucess(tag, result);
					} else {
						failed("网络或系统异常");
					}
				}
			});
		}

		@Override
		public void gainDataFailed(HttpHelperTag tag, final String msg) {
			// On either failure kind, response keeps the previous reply.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					failed(msg);
				}
			});
		}

		@Override
		public void validateFailed(HttpHelperTag tag, final String msg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					failed(msg);
				}
			});
		}
	};

	/** Failure messages (what 0) of sendAsyncHttpRequestPayUrl. */
	@SuppressLint("HandlerLeak")
	private final Handler failureHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				dialogDismiss();
				httpError();
				showToast(_activity, msg.obj + "", 2000);
			}
		}
	};

	private ProgressDialog progressDialog;
	private Toast toast;
	private AlertDialog okDialog;
	private AlertDialog okCancelDialog;
	/** Time of the last accepted checkClick per request tag. */
	private final HashMap<Integer, Long> clickTimes = new HashMap<Integer, Long>();

	/**
	 * Subclasses call super.onCreate first, because _activity, context and phoneXY are set only
	 * here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_activity = this;
		context = this;
		phoneXY = getPhoneXY();
	}

	private void failed(String msg) {
		dialogDismiss();
		showToast(_activity, msg, 2000);
		onError();
	}

	/** An HttpHelper reply; response already holds it parsed. */
	public void onSucess(HttpHelperTag tag, Object result) {
	}

	/** An HttpHelper request failed. */
	public void onError() {
	}

	/** A sendAsyncHttpRequestPayUrl reply. */
	@Override
	public void onExchange(HashMap<String, String> responseMsg, int responseCode) {
	}

	/** A sendAsyncHttpRequestPayUrl request failed; the progress dialog is already closed. */
	protected void httpError() {
	}

	/**
	 * The first button of every OK and OK-Cancel dialog ends here with its flag; this default does
	 * nothing.
	 */
	public void dialogOK(int flag) {
	}

	/**
	 * The second button of the OK-Cancel dialog. The four flags here open their screens and other
	 * flags do nothing, so an override that does not call super loses these.
	 */
	public void dialogCancel(int flag) {
		switch (flag) {
		case TRADE_PASSWORD_WRONG_DIALOG:
			startActivity(new Intent(this, forgetTradePassWordActivity.class));
			break;
		case BANK_CARD_DIALOG:
			startActivity(new Intent(this, AddBankCardActivity.class));
			break;
		case REAL_NAME_DIALOG:
			startActivity(new Intent(this, RealNameActivity.class));
			break;
		case TRADE_PASSWORD_DIALOG:
			startActivityForResult(new Intent(this, SetTradePassWordActivity.class), 666);
			break;
		default:
			break;
		}
	}

	public String getVersion() {
		String versionName = "";
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/** Shows a spinner with the message; cancelable lets the back key close it. */
	public void dialogRemind(String msg, boolean cancelable) {
		// The old spinner is closed before the field is replaced; once its reference is lost,
		// dialogDismiss can no longer reach it.
		dialogDismiss();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(cancelable);
		progressDialog.setMessage(msg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	/**
	 * Does nothing when no spinner shows, so every reply and failure path may call it.
	 */
	public void dialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void viewdialogdissmiss() {
		if (viewDialog != null && viewDialog.isShowing()) {
			viewDialog.dismiss();
		}
	}

	/** MD5 of the text as 32 lower-case hex digits. */
	public String md5(String str) {
		// A null text comes back as null; if MD5 is unavailable, the text comes back unchanged.
		if (str != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(str.getBytes(Charset.forName("UTF-8")));
				// BigInteger drops leading zeros. A digest whose first byte is 0x0f gives 31 hex
				// digits, and the loop pads it back to "0f…" with 32.
				String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
				while (md5.length() < 32)
					md5 = "0" + md5;
				str = md5;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * The request data {"name":"value",...} in array order: quotes are removed from the values,
	 * backslashes doubled and ampersands removed. Null for no pairs.
	 */
	public String getHttpStringNewHttp(String[][] params) {
		String jsonArray = null;
		// Null or an empty array gives null, not "{}". Each row needs at least two entries.
		if (params != null && params.length != 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("{\"");
			for (int i = 0; i < params.length; i++) {
				// Keys go in as they are. Only values lose their quotes, and a null value becomes
				// "".
				sb.append(params[i][0]);
				sb.append("\":\"");
				sb.append(params[i][1] == null ? "" : params[i][1].replaceAll("\"", ""));
				if (i == params.length - 1) {
					sb.append("\"}");
				} else
					sb.append("\",\"");
			}
			// Applied to the whole text, keys included: each backslash is doubled and each &
			// dropped, so the value c:\d&e ends up as c:\\de.
			jsonArray = sb.toString().replaceAll("\\\\", "\\\\\\\\").replaceAll("&", "");
		}
		return jsonArray;
	}

	/**
	 * Posts (type "post") or gets (type "get") cmdId, reqData and the session token to url. The
	 * parsed reply comes to onExchange with tag; a failure closes the progress dialog, calls
	 * httpError and shows the message.
	 */
	public void sendAsyncHttpRequestPayUrl(String cmdId, String url, String reqData, String type,
			Handler handler, int tag, int timeoutMillis) {
		// Without a network no request is made, yet the caller sees the spinner close and
		// httpError called, as on a failed request.
		if (NetworkUtils.isNetworkAvailable(this)) {
			AppManager.getInstance().debugPrint(
					"sendAsyncHttpRequestPayUrl >>>>>>>params:" + reqData);
			RequestParams params = new RequestParams();
			params.put("cmdId", cmdId);
			params.put("reqData", reqData);
			if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
				params.put("token", UserSession.getInstance().getToken());
			} else {
				params.put("token", "");
			}
			AsyncHttpClient client = AppManager.getInstance().getHttpClient(timeoutMillis);
			// Failures come to failureHandler; this activity, as ExchangeListener, gets the
			// replies in onExchange.
			AsyncHttpResponseHandler responseHandler = ResponseHandlerFactory.getInstance()
					.createHandler(failureHandler, handler, this);
			// tag comes back as the second argument of onExchange, so one screen can tell its
			// requests apart.
			responseHandler.setRequestCode(tag);
			// type must not be null. A type other than post or get, in any case, sends nothing,
			// and no callback follows.
			if (type.equalsIgnoreCase("post")) {
				client.post(this, url, params, responseHandler);
			} else if (type.equalsIgnoreCase("get")) {
				client.get(this, url, params, responseHandler);
			}
		} else {
			dialogDismiss();
			httpError();
			showToast(this, "网络未连接", 2000);
		}
	}

	/** Shows msg for at least 2000 ms; the toast is reused, so a new text replaces the shown one. */
	public void showToast(Context context, String msg, int duration) {
		if (context == null || msg == null) {
			return;
		}
		// Raised to 2000 also for the 0 and the 1 (Toast.LENGTH_LONG) that the screens pass.
		if (duration < 2000) {
			duration = 2000;
		}
		// The toast is built once with the first context given; later context arguments are not
		// used.
		if (toast == null) {
			toast = Toast.makeText(context, msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/** A centred toast with an icon above the text. */
	public void showNewToast(Context context, String msg, int duration, int iconRes) {
		if (context == null || msg == null) {
			return;
		}
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.parseColor("#B0000000"));
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconRes);
		layout.addView(icon);
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setText(msg);
		layout.addView(text);
		Toast iconToast = new Toast(context);
		iconToast.setView(layout);
		iconToast.setGravity(Gravity.CENTER, 0, 0);
		// Over 2000 ms shows long, else short: 3000 is long, 2000 is short.
		iconToast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		iconToast.show();
	}

	/** A message with one button; the button reports dialogOK(flag). */
	public void showDialogOK(Context context, String msg, String title, final int flag, String btn) {
		if (okDialog != null && okDialog.isShowing()) {
			okDialog.dismiss();
		}
		okDialog = new AlertDialog.Builder(context)
				.setPositiveButton(btn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialogOK(flag);
					}
				}).setCancelable(false).setTitle(title).setMessage(msg).show();
	}

	/** A message with two buttons: the first reports dialogOK(flag), the second dialogCancel(flag). */
	public void showDialogOKCancel(Context context, String msg, String title, final int flag,
			String ok, String cancel, boolean cancelable) {
		if (okCancelDialog != null && okCancelDialog.isShowing()) {
			okCancelDialog.dismiss();
		}
		okCancelDialog = new AlertDialog.Builder(context)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialogOK(flag);
					}
				})
				.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialogCancel(flag);
					}
				}).setCancelable(cancelable).setTitle(title).setMessage(msg).show();
	}

	/** The OK-Cancel dialog, closable with the back key. */
	public void showMyDialog(Context context, String msg, String title, int flag, String ok,
			String cancel) {
		showDialogOKCancel(context, msg, title, flag, ok, cancel, true);
	}

	/** The number with two decimals, half up: "20" gives "20.00", "37.5" gives "37.50". */
	public String StringFormatWith2Decimal(String number) {
		// Rounds half up, e.g. "2.345" gives "2.35" and "0.005" gives "0.01". A null or
		// non-numeric text throws.
		return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * True when the user may not go on: without real-name checks (checkRealName) or without a trade
	 * password (checkTradePassword). The user is then shown why, with a button to the screen that
	 * fixes it (see dialogCancel).
	 */
	public boolean permissionValiidate(boolean checkRealName, boolean checkTradePassword) {
		UserSession session = UserSession.getInstance();
		// The real-name check comes first, so a user lacking both sees only that dialog. An id
		// card shorter than 15 characters counts as not verified.
		if (checkRealName && session.getIdCard().length() < 15) {
			// The labels run against the callbacks: the first button reads 取消 and reports
			// dialogOK, and the second carries the action and reports dialogCancel, which opens
			// the screen. The dialog ignores the back key.
			showDialogOKCancel(this, "该操作前必须先完成实名认证！", "提示", REAL_NAME_DIALOG,
					"取消", "去认证", false);
			return true;
		}
		if (checkTradePassword && !session.hasTradePassword()) {
			showDialogOKCancel(this, "该操作前必须先设置交易密码！", "提示", TRADE_PASSWORD_DIALOG,
					"取消", "去设置", false);
			return true;
		}
		return false;
	}

	/** A new order number: the time to the millisecond and three random digits. */
	public String getOrderId() {
		// 17 time digits and 3 random ones make 20 characters; two calls in the same millisecond
		// match with a chance of 1 in 1000. The time is in the device's zone.
		String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
		return time + String.format(Locale.US, "%03d", new Random().nextInt(1000));
	}

	/** {width, height} of the screen in pixels. */
	public int[] getPhoneXY() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/** Shows the logo of the bank with this code ("wallet" for the wallet); hides it for others. */
	public void findBankicon(ImageView icon, String bankCode) {
		// 0 means no match. Unknown and null codes hide the icon with GONE, so it takes no space.
		int res = 0;
		if ("wallet".equals(bankCode)) {
			res = R.drawable.bank_wallet;
		} else if ("01020000".equals(bankCode)) {// 工行
			res = R.drawable.bank_ico_icbc;
		} else if ("01030000".equals(bankCode)) {// 农行
			res = R.drawable.bank_ico_abc;
		} else if ("01040000".equals(bankCode)) {// 中行
			res = R.drawable.bank_ico_boc;
		} else if ("01050000".equals(bankCode)) {// 建行
			res = R.drawable.bank_ico_ccb;
		} else if ("03010000".equals(bankCode)) {// 交行
			res = R.drawable.bank_ico_bcm;
		} else if ("03020000".equals(bankCode)) {// 招行
			res = R.drawable.bank_ico_cmb;
		} else if ("03030000".equals(bankCode)) {// 浦发
			res = R.drawable.bank_ico_spdb;
		} else if ("03040000".equals(bankCode)) {// 民生
			res = R.drawable.bank_ico_cmbc;
		} else if ("03080000".equals(bankCode)) {// 兴业
			res = R.drawable.bank_ico_cib;
		} else if ("03090000".equals(bankCode)) {// 光大
			res = R.drawable.bank_ico_ceb;
		} else if ("03100000".equals(bankCode)) {// 华夏
			res = R.drawable.bank_ico_hxb;
		} else if ("03130011".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_0011;
		} else if ("03134402".equals(bankCode)) {// 广发
			res = R.drawable.bank_ico_gdb;
		} else if ("04020031".equals(bankCode)) {// 平安
			res = R.drawable.bank_ico_pab;
		} else if ("04030000".equals(bankCode)) {// 邮储
			res = R.drawable.bank_ico_psbc;
		} else if ("03050000".equals(bankCode)) {// 上海
			res = R.drawable.bank_ico_bosc;
		} else if ("03130031".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_0031;
		} else if ("03060000".equals(bankCode)) {// 北京
			res = R.drawable.bank_ico_bob;
		} else if ("03130032".equals(bankCode)) {// 东亚
			res = R.drawable.bank_ico_bea;
		} else if ("03133201".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_3201;
		} else if ("03133302".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_3302;
		} else if ("03133301".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_3301;
		} else if ("03160000".equals(bankCode)) {// 渤海
			res = R.drawable.bank_ico_bhb;
		} else if ("03180000".equals(bankCode)) {// 浙商
			res = R.drawable.bank_ico_czb;
		} else if ("07813501".equals(bankCode)) {// 汇丰
			res = R.drawable.bank_ico_hsb;
		} else if ("13133307".equals(bankCode)) {// 银联
			res = R.drawable.bank_ico_unionpay_3307;
		} else if ("31316100".equals(bankCode)) {// 中信
			res = R.drawable.bank_ico_citic;
		} else if ("31326102".equals(bankCode)) {// 大连
			res = R.drawable.bank_ico_bod;
		} else if ("31345200".equals(bankCode)) {// 杭州
			res = R.drawable.bank_ico_hzb;
		} else if ("31379103".equals(bankCode)) {// 恒丰
			res = R.drawable.bank_ico_hfb;
		}
		if (res != 0) {
			icon.setImageResource(res);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
	}

	/**
	 * The pay-method chooser in viewDialog: a title bar whose right button (tv_dialog_right) and a
	 * list of the cards (BankCardAdapter rows: bankId, payMethod, payFlag) both report to listener,
	 * which must be a View.OnClickListener and an AdapterView.OnItemClickListener; the listener
	 * closes the dialog with viewdialogdissmiss.
	 */
	public void showExchangePayMethodDialg(String title, List<HashMap<String, String>> list,
			Activity context, Activity listener) {
		// A chooser already shown is closed before viewDialog is replaced.
		viewdialogdissmiss();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView titleText = new TextView(context);
		titleText.setText(title);
		titleText.setTextColor(Color.parseColor("#333333"));
		titleText.setPadding(padding, padding, padding, padding);
		bar.addView(titleText, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		TextView rightText = new TextView(context);
		rightText.setId(R.id.tv_dialog_right);
		rightText.setText("取消");
		rightText.setTextColor(Color.parseColor("#1d84ee"));
		rightText.setPadding(padding, padding, padding, padding);
		// The casts throw ClassCastException while building if listener lacks either interface.
		rightText.setOnClickListener((View.OnClickListener) listener);
		bar.addView(rightText);
		root.addView(bar);
		ListView listView = new ListView(context);
		listView.setAdapter(new BankCardAdapter(context, list));
		listView.setOnItemClickListener((AdapterView.OnItemClickListener) listener);
		root.addView(listView);
		// The content is set after show(), because AlertDialog installs its own layout when first
		// shown, which would replace content set earlier.
		viewDialog = new AlertDialog.Builder(context).create();
		viewDialog.setCanceledOnTouchOutside(true);
		viewDialog.show();
		viewDialog.getWindow().setContentView(root);
	}

	/** Hides the soft keyboard. */
	public void hindSoftInputMode() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Guards a submit against double taps: false when the request with this tag was accepted less
	 * than a second ago, otherwise records the time and returns true.
	 */
	public boolean checkClick(int tag) {
		long now = System.currentTimeMillis();
		Long last = clickTimes.get(tag);
		// A refused tap does not move the time: accepted at t, a tap at t+800 ms is refused and
		// one at t+1000 ms accepted. Each tag is timed on its own.
		if (last != null && now - last < 1000) {
			return false;
		}
		clickTimes.put(tag, now);
		return true;
	}

	/** Asks the server (cmdId) to text a verification code to phone; the reply comes to onExchange with tag. */
	public void sendSmsCode(String cmdId, String phone, int tag) {
		// The signature is the MD5 of merId, phone and signKey joined in that order, in upper-case
		// hex. The phone is not checked here.
		String[][] params = new String[][] {
				{ "merId", AppConfig.merchantId },
				{ "usrMp", phone },
				{ "chkValue", md5(AppConfig.merchantId + phone + AppConfig.signKey).toUpperCase() }
		};
		dialogRemind("正在发送短信验证码，请稍候", false);
		sendAsyncHttpRequestPayUrl(cmdId, AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, tag, 20000);
	}

	/** The code was sent: says so, and the send button counts down 60 s before it can resend. */
	public void startResendCountdown(final TextView sendButton) {
		showToast(this, "短信验证码发送成功，请注意查收", 2000);
		sendButton.setClickable(false);
		new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				sendButton.setText("重发验证码");
				sendButton.setClickable(true);
			}
		}.start();
	}

	/** A staff screen's 已领取 / 未领取 count: a tap opens the pick-up counts per organisation (FoodPersonNumActivity) for orderStat. */
	public void openPersonNumOnClick(View count, final String orderStat) {
		count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, FoodPersonNumActivity.class).putExtra("orderStat", orderStat));
			}
		});
	}
}
