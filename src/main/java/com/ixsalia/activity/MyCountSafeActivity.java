/*
 * Shows the account security screen: real-name, phone, trade-password and gesture-lock state, plus
 * entry points to the screens that change them and a logout button. onCreate binds views through
 * the no-argument findViewById overload. Every onResume calls showAccountStateInfo, which masks
 * and displays session data and reads the gesture flag into haveGestrue. onClick uses that flag
 * either to turn the gesture lock off in PreferenceStore or to start PatternLockActivity. Logout
 * goes through a confirm dialog whose request code 1 is handled in dialogOK.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;

public class MyCountSafeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView countSafeImageViewBack;
	private ImageView countSafeImageViewShoushiPasswordArrow;
	private ImageView countSafeImageViewShoushiPassworswitch;
	private ImageView countSafeTextViewSetRealNameArrow;
	private ImageView countSafeImageViewTradePasswordArrow;
	private RelativeLayout countSafeRelativeLayoutRealName;
	private RelativeLayout countSafeRelativeLayoutTelphone;
	private RelativeLayout countSafeRelativeLayoutTradePassword;
	private RelativeLayout countSafeRelativeLayoutShoushiPassWord;
	private RelativeLayout countSafeRelativeLayoutPaySet;
	private TextView countSafeTextViewSetRealName;
	private TextView countSafeTextViewSetTelphone;
	private TextView countSafeTextViewSetTradePassword;
	private Button countSafeButtonExit;
	private PreferenceStore preferenceStore;
	/**
	 * Cached gesture-lock flag; showAccountStateInfo refreshes it from preferences, and the switch
	 * sets it to false when it turns the lock off.
	 */
	private boolean haveGestrue;

	/**
	 * Overloads the framework method with no arguments. The calls inside resolve to the Activity's
	 * findViewById(int), so this must run after setContentView. It also wires the clickable views
	 * to onClick and opens the preference store named gestrue, which holds the per-user gesture
	 * keys.
	 */
	private void findViewById() {
		countSafeImageViewBack = (ImageView) findViewById(R.id.mycountsafe_img_back);
		// 实名认证的控件
		countSafeRelativeLayoutRealName = (RelativeLayout) findViewById(R.id.mycountsafe_realname);
		countSafeRelativeLayoutTelphone = (RelativeLayout) findViewById(R.id.mycountsafe_modifytelphone);
		countSafeRelativeLayoutTradePassword = (RelativeLayout) findViewById(R.id.mycountsafe_tradepassword);
		countSafeRelativeLayoutShoushiPassWord = (RelativeLayout) findViewById(R.id.mycountsafe_shoushi);
		countSafeRelativeLayoutPaySet = (RelativeLayout) findViewById(R.id.mycountsafe_payset);
		countSafeTextViewSetRealName = (TextView) findViewById(R.id.mycountsafe_text_set_realname);
		countSafeTextViewSetTelphone = (TextView) findViewById(R.id.mycountsafe_text_set_telphone);
		countSafeTextViewSetTradePassword = (TextView) findViewById(R.id.mycountsafe_modify_tradepassword);
		countSafeImageViewTradePasswordArrow = (ImageView) findViewById(R.id.mycountsafe_img_tradepassword_arraw);
		countSafeTextViewSetRealNameArrow = (ImageView) findViewById(R.id.mycountsafe_img_realname_arrow);
		countSafeButtonExit = (Button) findViewById(R.id.mycountsafe_exit);
		countSafeImageViewShoushiPassworswitch = (ImageView) findViewById(R.id.mycountsafe_img_shoushipassword_switch);
		countSafeImageViewBack.setOnClickListener(this);

		countSafeImageViewShoushiPassworswitch.setOnClickListener(this);
		countSafeRelativeLayoutRealName.setOnClickListener(this);
		countSafeRelativeLayoutTelphone.setOnClickListener(this);
		countSafeRelativeLayoutTradePassword.setOnClickListener(this);
		countSafeRelativeLayoutShoushiPassWord.setOnClickListener(this);
		countSafeRelativeLayoutPaySet.setOnClickListener(this);
		countSafeImageViewTradePasswordArrow.setOnClickListener(this);
		countSafeButtonExit.setOnClickListener(this);
		preferenceStore = new PreferenceStore(_activity,
				"gestrue");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.mycountsafe_img_back:
			finish();
			break;
		case R.id.mycountsafe_realname:
			Intent RealNameIntent = new Intent(MyCountSafeActivity.this, RealNameActivity.class); 
			startActivity(RealNameIntent);
			break;
		case R.id.mycountsafe_modifytelphone:
			Intent modifyTelphoneIntent = new Intent(MyCountSafeActivity.this, ChangeCellPhoneActivity.class); 
			startActivity(modifyTelphoneIntent);
			break;
			
		// The arrow and the whole row both open the trade password screen. showAccountStateInfo
		// hides the arrow and disables the row once a password exists.
		case R.id.mycountsafe_img_tradepassword_arraw:
		case R.id.mycountsafe_tradepassword:
			startActivity(new Intent(MyCountSafeActivity.this, SetTradePassWordActivity.class));
			break;
		case R.id.mycountsafe_payset:
			
			Intent paySettingsIntent = new Intent(MyCountSafeActivity.this, PaymentSettingsActivity.class);
			startActivity(paySettingsIntent);
			break;
		// Turning the lock off clears both per-user keys, userId plus have_gestrue and userId plus
		// gestrue, and updates the icon at once. Turning it on is left to PatternLockActivity, and
		// the new state is read back from preferences on the next onResume.
		case R.id.mycountsafe_img_shoushipassword_switch:
			if (haveGestrue) {
				countSafeImageViewShoushiPassworswitch.setImageResource(R.drawable.secret_off);
				preferenceStore.putBoolean(UserSession.getInstance()
						.getUserId() + "have_gestrue", false);
				preferenceStore.putString(UserSession.getInstance().getUserId()
						+ "gestrue", "");
				haveGestrue = false;
			} else {
				intent = new Intent();
				intent.setClass(MyCountSafeActivity.this,
						PatternLockActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.mycountsafe_exit:
			showDialogOKCancel(_activity,
					"确认退出当前账户？", "提示", 1, "确定", "取消",false);
			break;
		}

	}

	/**
	 * Request code 1 is the logout confirmation from onClick. After the session logout,
	 * LoginActivity is started with CLEAR_TOP and SINGLE_TOP, which clear the activities above an
	 * existing LoginActivity in the task, and this screen finishes.
	 */
	@Override
	public void dialogOK(int requestCode) {
		super.dialogOK(requestCode);
		switch (requestCode) {
		case 1:

			// 退出登陆
			UserSession.getInstance().logout();

			Intent intent = new Intent(MyCountSafeActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_count_safe);
		findViewById();
	}

	/**
	 * Rows are only ever disabled here and never re-enabled, so once the real name or trade
	 * password is set, that row stays unclickable for this screen instance.
	 */
	private void showAccountStateInfo() {
		// The ID mask keeps the first 3 characters, since length minus substring(3).length() is 3,
		// then adds 11 asterisks and appends from index 14. An 18-character number shows 3 + 11 +
		// 4 characters and a 15-character one 3 + 11 + 1. The length check keeps substring(14) in
		// range.
		if (UserSession.getInstance().getIdCard() != null
				&& UserSession.getInstance().getIdCard().length() >= 15) {
			countSafeRelativeLayoutRealName.setClickable(false);
			countSafeTextViewSetRealName.setText(UserSession.getInstance()
					.getUserName()
					+ "("
					+ UserSession
							.getInstance()
							.getIdCard()
							.substring(
									0,
									UserSession.getInstance().getIdCard()
											.length()
											- UserSession
													.getInstance()
													.getIdCard()
													.substring(3).length())
					+ "***********"
					+ UserSession.getInstance().getIdCard().substring(14) + ")");
			countSafeTextViewSetRealNameArrow.setVisibility(View.INVISIBLE);
		}

		if (UserSession.getInstance().hasTradePassword()) {
			countSafeRelativeLayoutTradePassword.setClickable(false);
			countSafeTextViewSetTradePassword.setText(getResources().getString(
					R.string.isset));
			countSafeImageViewTradePasswordArrow.setVisibility(View.INVISIBLE);
		}
		// An 11-digit phone keeps characters 0 to 2, puts 5 asterisks over indexes 3 to 7 and
		// keeps the last 3 from index 8, so the masked text stays 11 characters long.
		if (UserSession.getInstance().getPhone() != null
				&& UserSession.getInstance().getPhone().length() == 11) {
			countSafeTextViewSetTelphone.setText(UserSession.getInstance()
					.getPhone()
					.substring(
							0,
							UserSession.getInstance().getPhone().length()
									- UserSession.getInstance().getPhone()
											.substring(3).length())
					+ "*****"
					+ UserSession.getInstance().getPhone().substring(8));
		}

		// The gesture flag is stored per user under userId plus have_gestrue and defaults to
		// false, so a user with no saved entry sees the switch off.
		if (preferenceStore.getBoolean(UserSession.getInstance().getUserId()
				+ "have_gestrue", false)) {
			haveGestrue = true;
			countSafeImageViewShoushiPassworswitch
					.setImageResource(R.drawable.secret_on);
		} else {
			haveGestrue = false;
			countSafeImageViewShoushiPassworswitch
					.setImageResource(R.drawable.secret_off);
		}

	}

	/**
	 * Refreshes on every resume so changes made in the screens opened from here, such as a new
	 * trade password or gesture lock, show on return.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		showAccountStateInfo();
	}
}
