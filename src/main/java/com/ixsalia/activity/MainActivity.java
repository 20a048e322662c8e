/*
 * Main screen that hosts two tab fragments and a center button. The selected tab's fragment is
 * shown and the others are hidden, adding each fragment to the container on first use. The center
 * button either opens the meal-pickup screen or, for login role "2", first asks the server whether
 * goods receipt needs confirmation, with the reply routed by callback id 205. New intents can
 * switch to the mine tab or show an alert text in a dialog.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.SureGoodsBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.home.HomeFragment;
import com.ixsalia.home.MineFragment;
import com.ixsalia.utils.AppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Static time of the previous back press; it is updated on every press, so exit needs two
	 * presses less than 2000 ms apart.
	 */
	private static long firstTime;
	public static boolean TORESULT = true;
	private RadioGroup mRadioGroup;
	private RadioButton walletRdo;
	private RadioButton mineRdo;
	private RadioButton placeRdo;
	private HomeFragment walletFragment;
	private MineFragment mineFragment;
	private ImageView main_takemeal;
	/**
	 * Index of the tab last chosen through the radio group; used to pick the fragment when saved
	 * state is present.
	 */
	private int tabIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		AppManager.getInstance().setMainActivity(this);
		findView();
		inintFragment();
		setTabParams();
		String message = getIntent().getStringExtra("message");
		if (savedInstanceState == null) {
			setFragmentSelection(0);
		} else {
			setFragmentSelection(tabIndex);
		}
	}

	private void findView() {
		mRadioGroup = ((RadioGroup) findViewById(R.id.main_group));
		walletRdo = ((RadioButton) findViewById(R.id.tab_wallet));
		mineRdo = ((RadioButton) findViewById(R.id.tab_mine));
		placeRdo = ((RadioButton) findViewById(R.id.tab_place));
		mRadioGroup.setOnCheckedChangeListener(this);
		main_takemeal = (ImageView) findViewById(R.id.main_takemeal);
		main_takemeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role "2" goes through the receipt check; every other role opens the pickup
				// screen directly.
				if (UserSession.getInstance().getLoginRoleType().equals("2")) {
					checkGoodReceive();
				} else {
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, TakeMealsActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/*
	 * 设置Tab参数
	 */
	private void setTabParams() {
		setTabParams(walletRdo);
		setTabParams(mineRdo);
		setTabParams(placeRdo);
	}

	/**
	 * Each tab gets a third of phoneXY[0] as its width, e.g. 1080 gives 360 per tab.
	 */
	private void setTabParams(RadioButton radioButton) {
		ViewGroup.LayoutParams params = radioButton.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = phoneXY[0] / 3;
		radioButton.setLayoutParams(params);
	}

	private void inintFragment() {
		walletFragment = HomeFragment.getInstance();
		mineFragment = MineFragment.getInstance();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		switch (checkedId) {
			case R.id.tab_wallet:
				tabIndex = 0;
				setFragmentSelection(0);
				break;
			case R.id.tab_mine:
				tabIndex = 1;
				setFragmentSelection(1);
				mineFragment.refresh();
				break;
			default:
				break;
		}
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// 两次返回间隔小于2秒时退出程序
		if (firstTime + 2000L > System.currentTimeMillis()) {
			finish();
			AppManager.getInstance().exitApp();
		} else {
			showToast(this, "再按一次退出程序", 3000);
		}
		firstTime = System.currentTimeMillis();
	}

	/**
	 * Set selected Fragment
	 * 
	 * @param tabIndex
	 */
	private void setFragmentSelection(int tabIndex) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		hideFragments(transaction);
		switch (tabIndex) {
			case 0:
				showFragment(walletFragment, transaction);
				break;
			case 1:
				showFragment(mineFragment, transaction);
				mineFragment.refresh();// 如果切换为个人中心，立即刷新
				break;
			default:
				break;
		}
		transaction.commit();
	}

	private void showFragment(Fragment fragment, FragmentTransaction transaction) {
		// A fragment is added to content_layout only the first time it is shown; after that it is
		// only shown again.
		if (!fragment.isAdded()) {
			transaction.add(R.id.content_layout, fragment);
			transaction.show(fragment);
		} else {
			transaction.show(fragment);
		}
	}

	/**
	 * Hide all fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (walletFragment != null && walletFragment.isAdded()) {
			transaction.hide(walletFragment);
		}
		if (mineFragment != null && mineFragment.isAdded()) {
			transaction.hide(mineFragment);
		}
	}

	@Override
	public void onExchange(HashMap<String, String> result, int whatCallBack) {
		// Only reply 205 from checkGoodReceive is handled here.
		if (whatCallBack == 205) {
			dealwithcheckgoods(result);
		}
	}

	@Override
	protected void httpError() {
		super.httpError();
		dialogDismiss();
	}

	final void checkGoodReceive() {
		dialogRemind("加载中，请稍候", false);
		String[][] params = new String[6][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merchantId;
		params[1][0] = "usrMp";
		params[1][1] = UserSession.getInstance().getUsrMp();
		params[2][0] = "loginRoleType";
		params[2][1] = "" + UserSession.getInstance().getLoginRoleType();
		params[3][0] = "orgId";
		params[3][1] = "" + UserSession.getInstance().getOrgId();
		params[4][0] = "cmpsId";
		params[4][1] = "" + UserSession.getInstance().getCmpsId();
		// Checksum covers merId, phone, role, org id, campus id and signKey in that order,
		// upper-cased.
		params[5][0] = "chkValue";// 校验值
		params[5][1] = md5(params[0][1] + params[1][1] + params[2][1]
				+ params[3][1] + params[4][1] + AppConfig.signKey).toUpperCase();
		String content = getHttpStringNewHttp(params);
		sendAsyncHttpRequestPayUrl("checkGoodReceive",
				AppConfig.transEntryUrl, content, "post", null, 205, 20000);
	}

	private void dealwithcheckgoods(HashMap<String, String> result) {
		dialogDismiss();
		if (result.containsKey("transStat")
				&& "S".equals(result.get("transStat"))) {
			try {
				// Missing fields become the text "null" here, so an absent confirmReceive falls
				// through to the scan screen.
				String confirmReceive = ""
						+ result.get("confirmReceive");
				String goodReceiveDate = ""
						+ result.get("goodReceiveDate");
				String foodlistdata = ""
						+ result.get("goodsDueChargeList");
				ArrayList<SureGoodsBean> foodlist = new ArrayList<SureGoodsBean>();
				// A list that cannot be parsed is caught and leaves foodlist empty, so the next
				// screen still opens.
				if (!TextUtils.isEmpty(foodlistdata)) {
					Gson gson = new Gson();
					try {
						JSONArray array_local = new JSONArray(foodlistdata);
						foodlist.addAll(gson.fromJson(array_local.toString(),
								new TypeToken<List<SureGoodsBean>>() {
								}.getType()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// "0" opens order-number confirmation with the date and parsed goods list; any
				// other value opens the scan screen.
				if (confirmReceive.equals("0")) {// 需要验证收货单号
					Intent intent = new Intent(this, SureOrderNumActivity.class);
					intent.putExtra("goodReceiveDate", goodReceiveDate);
					intent.putParcelableArrayListExtra("foodlist", foodlist);
					startActivity(intent);
				} else {
					startActivity(new Intent(this, CaptureActivity.class));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showDialogOK(this, "" + result.get("respMsg"),
					"提示", 100, "确认");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// tabIndex 3 checks the mine tab, which fires onCheckedChanged and switches the
			// fragment.
			if (intent.getIntExtra("tabIndex", 0) == 3) {
				mineRdo.setChecked(true);
			}
		}
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A non-empty alert string in the extras is shown in a dialog that closes only
				// through its button.
				String value = bundle.getString("cn.jpush.android.ALERT");
				if (!TextUtils.isEmpty(value)) {
					AlertDialog dialogNetError = new AlertDialog.Builder(context)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
														int which) {
											dialog.dismiss();
										}
									}).setCancelable(false).setTitle("美膳校园")
									.setMessage(value).show();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The center icon is chosen again on each resume, so it follows the current session's
		// role.
		if (UserSession.getInstance().getLoginRoleType().equals("2")) {
			main_takemeal.setImageResource(R.drawable.shouhuo08);
		} else {
			main_takemeal.setImageResource(R.drawable.shouhuo07);
		}
	}
}
