/*
 * Walks the user through resetting a trade password in four on-screen steps: pick a bound bank
 * card, enter holder name and ID to request an SMS code, enter the new password twice plus the
 * code, then see a success page. Which step is active is held only by the visibility of four step
 * layouts, and the single bottom button's click handler branches on that visibility. Each server
 * call goes through HttpHelper with a tag, and onSucess routes the reply to the matching dealWith
 * method, which advances the step or shows the server message. Text watchers enable the button
 * only once the current step's fields are non-empty.
 */
package com.ixsalia.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.d.BankCard;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.IdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class forgetTradePassWordActivity extends BaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Adapter over Cards; attached to the list in doListen, so it must exist before doListen runs.
	 */
	private MyAdapter myAdapter = null;
	private CanClickable canClickable;
	private Map<String, Object> data = null;
	List<BankCard> Cards = null;
	/**
	 * Index into Cards of the selected card; -1 means nothing chosen yet, which blocks leaving
	 * step 1.
	 */
	int pos = -1;
	/**
	 * Seconds the resend link stays disabled after a code is sent.
	 */
	public static final int DEFAULTCOUNTDOWN = 60;
	/**
	 * Non-empty flags for the five inputs, kept by the text watchers and combined to decide if the
	 * button is enabled.
	 */
	boolean hasName = false;
	boolean hasId = false;
	boolean hasPassWord = false;
	boolean hasRePass = false;
	boolean hasCode = false;
	private EditText forgetTradePasswordEditTextCardHolder;
	private EditText forgetTradePasswordEditTextCardHolderId;
	private EditText forgetTradePasswordEditTextCardNum;
	private EditText forgetTradePasswordEditTextPassword;
	private EditText forgetTradePasswordEditTextRePassword;
	private EditText forgetTradePasswordEditTextVerificationCode;
	private ImageView forgetTradePasswordImageViewBack;
	private ImageView forgetTradePasswordImageViewStep1;
	private ImageView forgetTradePasswordImageViewStep2;
	private ImageView forgetTradePasswordImageViewStep3;
	private ImageView forgetTradePasswordImageViewSuccess;
	private LinearLayout forgetTradePasswordLinearLayoutStep1;
	private LinearLayout forgetTradePasswordLinearLayoutStep2;
	private LinearLayout forgetTradePasswordLinearLayoutStep3;
	private LinearLayout forgetTradePasswordLinearLayoutStep4;
	private ListView forgetTradePasswordListView;
	Button forgetTradePasswordButton;
	TextView forgetTradePasswordTextViewSend;
	private TextView forgetTradePasswordTextViewSuccess;

	/**
	 * Validates holder name and ID, then asks the server to check the card binding and send an SMS
	 * code. Reached from the step 2 button and from the resend link in step 3; the step 2 fields
	 * are only hidden, not cleared, so a resend reuses them.
	 */
	private void checkBindCard() {
		String cardHolder = forgetTradePasswordEditTextCardHolder.getText()
				.toString().trim();
		String cardHolderId = forgetTradePasswordEditTextCardHolderId.getText()
				.toString().trim();
		// Assumes a card was chosen in step 1, so pos indexes Cards.
		String payId = Cards.get(pos).getPayId();
		// Checks run name, then ID presence, then ID format, and only the first failure is
		// reported.
		if (cardHolder != null && !"".equals(cardHolder)) {
			if (cardHolderId != null && !"".equals(cardHolderId)) {
				if (!IdCardUtils.isValidIdCard(cardHolderId)) {
					showToast(this, "输入的身份证号不正确，请重新输入", 0);
				} else {

					if (payId != null && !"".equals(payId)) {
						Map map = new HashMap();
						map.put("usrMp", UserSession.getInstance().getMobile());
						map.put("cardName", cardHolder);
						// Letters in the ID are sent upper-case, for example a trailing x goes out
						// as X.
						map.put("certId", cardHolderId.toUpperCase());
						map.put("payId", payId);
						dialogRemind("正在发送短信验证码，请稍候", false);
						HttpHelper.getInstance().request("checkBindCard", map,
								serviceHelperDelegate, HttpHelperTag.CHECKBINDCARD);
					} else {
						showToast(this, "错误", 0);
					}
				}
			} else {
				showToast(this, "请输入身份证号", 0);
			}
		} else {
			showToast(this, "请输入姓名", 0);
		}

	}

	/**
	 * The dealWith methods read the inherited response map; the super call runs before them and
	 * the progress dialog is closed whatever the tag.
	 */
	@Override
	public void onSucess(HttpHelperTag tag, Object result) {
		super.onSucess(tag, result);
		dialogDismiss();
		switch (tag) {
		case QUERYBINDCARD:
			dealWithQueryBindCard();
			break;
		case CHECKBINDCARD:
			dealWithCheckBindCard();
			break;
		case FORGETTRANSPWD:
			dealWithForgetTransPWD();
			break;
		}
	}

	/**
	 * On a "S" status, moves from step 2 to step 3 and starts the resend countdown; any other
	 * status shows the server's respMsg in a dialog.
	 */
	private void dealWithCheckBindCard() {
		if ("S".equals(response.get("transStat"))) {
			showToast(this, "短信发送成功，请查收", 0);
			// The button stays disabled in step 3 until the password, confirmation and code
			// watchers all report text.
			forgetTradePasswordButton.setClickable(false);
			forgetTradePasswordButton.setBackgroundColor(getResources()
					.getColor(R.color.btn_plain_border_disable));
			forgetTradePasswordLinearLayoutStep2.setVisibility(View.GONE);
			forgetTradePasswordLinearLayoutStep3.setVisibility(View.VISIBLE);

			// An AsyncTask instance can run only once, so every successful send builds a new
			// countdown task.
			canClickable = null;
			if (canClickable == null) {
				canClickable = new CanClickable();
			}
			canClickable.execute();
		} else {
			showDialogOK(this, response.get("respMsg") + "", "提示", 0, "确定");
		}
	}

	/**
	 * The main button acts on whichever step layout is visible, checked in order 1 to 4.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetTradePassword_imageView_back:
			finish();
			break;
		case R.id.forgetTradePassword_button:
			if (forgetTradePasswordLinearLayoutStep1.getVisibility() == View.VISIBLE) {
				// pos is only set by onItemClick, so the first press without a selection shows a
				// prompt instead of advancing.
				if (pos < 0) {
					showToast(this, "请先选择银行卡", 0);
				} else {
					forgetTradePasswordLinearLayoutStep1.setVisibility(View.GONE);
					// Step indicator colours: the finished step goes grey and the current one
					// orange.
					forgetTradePasswordImageViewStep1
							.setBackgroundColor(Color.parseColor("#E9E9E9"));
					forgetTradePasswordImageViewStep2
							.setBackgroundColor(Color.parseColor("#E34D18"));
					// Disabled again for step 2 until both name and ID watchers have seen text.
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border_disable));
					forgetTradePasswordLinearLayoutStep2.setVisibility(View.VISIBLE);
					// Shows the selected card's number in step 2 for the user to confirm.
					forgetTradePasswordEditTextCardNum.setText(Cards.get(pos).getCardNum());
				}
			} else if (forgetTradePasswordLinearLayoutStep2.getVisibility() == View.VISIBLE) {
				checkBindCard();
			} else if (forgetTradePasswordLinearLayoutStep3.getVisibility() == View.VISIBLE) {
				forgetTransPwd();
			} else if (forgetTradePasswordLinearLayoutStep4.getVisibility() == View.VISIBLE) {
				finish();
			}
			break;
		case R.id.forgetTradePassword_textView_send:
			checkBindCard();
			break;
		}
	}

	/**
	 * Countdown that blocks the resend link for DEFAULTCOUNTDOWN seconds. doInBackground publishes
	 * 60, 59 and so on down to 1, sleeping one second after each, so about 60 seconds pass before
	 * onPostExecute re-enables the link with the resend label. An interrupt during sleep ends the
	 * loop early.
	 */
	class CanClickable extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			int time = forgetTradePassWordActivity.DEFAULTCOUNTDOWN;
			while (time > 0) {
				publishProgress(time);
				time--;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			forgetTradePasswordTextViewSend.setClickable(true);
			forgetTradePasswordTextViewSend.setText("重发验证码");
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			forgetTradePasswordTextViewSend.setClickable(false);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			// For a value of 60 the text becomes "60秒后重发"; it is handed to myHandler, which sets
			// it on the link.
			String text = values[0].intValue() + "秒后重发";
			msgSend(1, text);
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Wraps the text in a Message with what = msgid and queues it on myHandler.
	 */
	final void msgSend(int msgid, String msg) {
		Message message = new Message();
		message.what = msgid;
		message.obj = msg;
		myHandler.sendMessage(message);
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * creating thread's looper and its updates to the link happen there. Only what = 1 is handled.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj.toString() != null) {
					forgetTradePasswordTextViewSend.setText(msg.obj.toString());
				}
				break;
			}
		}
	};

	/**
	 * Lists the bound cards by number; getItem and getItemId are not used by the rest of this
	 * class.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Cards.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates a new row each call rather than reusing the passed view.
			View v = View.inflate(forgetTradePassWordActivity.this, R.layout.listview_card,
					null);
			TextView cardNum = (TextView) v
					.findViewById(R.id.card_textView_cardNum);
			ImageView imageViewSelect = (ImageView) v
					.findViewById(R.id.card_imageView_select);
			cardNum.setText(Cards.get(position).getCardNum());
			imageViewSelect.setVisibility(View.GONE);
			// Only the row at pos shows the selection mark; notifyDataSetChanged from onItemClick
			// redraws rows so the mark moves.
			if (pos >= 0 && pos == position) {
				imageViewSelect.setVisibility(View.VISIBLE);
			}
			return v;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_forget_transpwd);
		findViewById();
		myAdapter = new MyAdapter();
		// Cards is created before doListen attaches the adapter, since getCount reads it.
		Cards = new ArrayList<BankCard>();
		doListen();
		// Nothing is selected yet, so the button starts disabled.
		forgetTradePasswordButton.setClickable(false);
		forgetTradePasswordButton.setBackgroundColor(getResources().getColor(
				R.color.btn_plain_border_disable));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The card list is reloaded each time the screen returns to the foreground, for example
		// after adding a card or setting a trade password.
		queryBindCard();
	}

	private void doListen() {
		forgetTradePasswordImageViewBack.setOnClickListener(this);
		forgetTradePasswordListView.setAdapter(myAdapter);
		forgetTradePasswordListView.setOnItemClickListener(this);
		forgetTradePasswordButton.setOnClickListener(this);
		forgetTradePasswordTextViewSend.setOnClickListener(this);
		// Step 2 watchers: the button is enabled only when both name and ID hold text, and
		// emptying either disables it.
		forgetTradePasswordEditTextCardHolder.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0) {
					hasName = true;
					if (hasId) {
						forgetTradePasswordButton.setClickable(true);
						forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
					}
				} else {
					hasName = false;
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border_disable));
				}
			}
		});

		forgetTradePasswordEditTextCardHolderId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0) {
					hasId = true;
					if (hasName) {
						forgetTradePasswordButton.setClickable(true);
						forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
					}
				} else {
					hasId = false;
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border_disable));
				}
			}
		});

		// Step 3 watchers: enabling needs all three of password, confirmation and code to be
		// non-empty; emptying any one disables the button.
		forgetTradePasswordEditTextPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0) {
					hasPassWord = true;
					if (hasRePass && hasCode) {
						forgetTradePasswordButton.setClickable(true);
						forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
					}
				} else {
					hasPassWord = false;
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border_disable));
				}
			}
		});

		forgetTradePasswordEditTextRePassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0) {
					hasRePass = true;
					if (hasPassWord && hasCode) {
						forgetTradePasswordButton.setClickable(true);
						forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
					}
				} else {
					hasRePass = false;
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources()
							.getColor(R.color.btn_plain_border_disable));
				}
			}
		});

		forgetTradePasswordEditTextVerificationCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0) {
					hasCode = true;
					if (hasPassWord && hasRePass) {
						forgetTradePasswordButton.setClickable(true);
						forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
					}
				} else {
					hasCode = false;
					forgetTradePasswordButton.setClickable(false);
					forgetTradePasswordButton.setBackgroundColor(getResources()
							.getColor(R.color.btn_plain_border_disable));
				}
			}
		});
	}

	/**
	 * On a "S" status, switches to step 4, marks the third indicator and hides the back arrow, so
	 * the button labelled 确定 is the way out and finishes the activity in onClick.
	 */
	private void dealWithForgetTransPWD() {
		if ("S".equals(response.get("transStat"))) {
			forgetTradePasswordLinearLayoutStep3.setVisibility(View.GONE);
			forgetTradePasswordLinearLayoutStep4.setVisibility(View.VISIBLE);
			forgetTradePasswordImageViewStep2
					.setBackgroundColor(Color.parseColor("#E9E9E9"));
			forgetTradePasswordImageViewStep3
					.setBackgroundColor(Color.parseColor("#E34D18"));
			forgetTradePasswordTextViewSuccess.setText(R.string.forgetTradePasswordSuccess);
			forgetTradePasswordImageViewBack.setVisibility(View.GONE);
			forgetTradePasswordButton.setText("确定");
		} else {
			showDialogOK(this, response.get("respMsg") + "", "提示", 0, "确定");
		}
	}

	/**
	 * Validates the step 3 inputs before submitting the reset. Checks run presence of password,
	 * confirmation and code, then that each is exactly 6 characters, then that both passwords
	 * match; for example a 5-character password stops at the length check before matching is
	 * tested.
	 */
	private void forgetTransPwd() {
		String transPwd1 = forgetTradePasswordEditTextPassword.getText()
				.toString().trim();
		String transPwd2 = forgetTradePasswordEditTextRePassword.getText()
				.toString().trim();
		String authCode = forgetTradePasswordEditTextVerificationCode.getText()
				.toString().trim();
		if (transPwd1 != null && !"".equals(transPwd1)) {
			if (transPwd2 != null && !"".equals(transPwd2)) {
				if (authCode != null && !"".equals(authCode)) {
					if (transPwd1.length() != 6) {
						showToast(this, "密码长度不正确", 0);
					} else if (transPwd2.length() != 6) {
						showToast(this, "密码长度不正确", 0);
					} else if (authCode.length() != 6) {
						showToast(this, "短信验证码长度不正确", 0);
					} else if (!transPwd1.equals(transPwd2)) {
						showToast(this, "两次输入的密码不一致，请重新输入", 0);
					} else {
						Map map = new HashMap();
						map.put("usrMp", UserSession.getInstance().getMobile());
						// the password is sent as the upper-case MD5 of password + sign key
						map.put("transPwd", md5((transPwd1+AppConfig.signKey)).toUpperCase());
						map.put("authCode", authCode);
						dialogRemind("处理中，请稍候", false);
						HttpHelper.getInstance().request("forgetTransPwd", map,
								serviceHelperDelegate, HttpHelperTag.FORGETTRANSPWD);
					}
				} else {
					showToast(this, "请短信验证码", 0);
				}
			} else {
				showToast(this, "请确认密码", 0);
			}
		} else {
			showToast(this, "请输入密码", 0);
		}
	}

	/**
	 * Loads the user's bound cards for the mobile number in the session; the reply is handled by
	 * dealWithQueryBindCard.
	 */
	private void queryBindCard() {
		Map map = new HashMap();
		map.put("usrMp", UserSession.getInstance().getMobile());
		map.put("isAcctBalPay", "N");
		map.put("cardType", "D");
		dialogRemind("正在加载，请稍候", false);
		HttpHelper.getInstance().request("queryBindCard", map,
				serviceHelperDelegate, HttpHelperTag.QUERYBINDCARD);
	}

	/**
	 * Keeps the successful reply in data so initCards can read the card list from it.
	 */
	private void dealWithQueryBindCard() {
		if ("S".equals(response.get("transStat"))) {
			data = response;
			initCards();
		} else {
			showDialogOK(this, response.get("respMsg") + "", "提示", 0, "确定");
		}
	}

	private void findViewById() {
		forgetTradePasswordImageViewBack = (ImageView) findViewById(R.id.forgetTradePassword_imageView_back);
		forgetTradePasswordImageViewStep1 = (ImageView) findViewById(R.id.forgetTradePassword_imageView_step1);
		forgetTradePasswordImageViewStep2 = (ImageView) findViewById(R.id.forgetTradePassword_imageView_step2);
		forgetTradePasswordImageViewStep3 = (ImageView) findViewById(R.id.forgetTradePassword_imageView_step3);
		forgetTradePasswordLinearLayoutStep1 = (LinearLayout) findViewById(R.id.forgetTradePassword_linearLayout_step1);
		forgetTradePasswordLinearLayoutStep2 = (LinearLayout) findViewById(R.id.forgetTradePassword_linearLayout_step2);
		forgetTradePasswordLinearLayoutStep3 = (LinearLayout) findViewById(R.id.forgetTradePassword_linearLayout_step3);
		forgetTradePasswordLinearLayoutStep4 = (LinearLayout) findViewById(R.id.forgetTradePassword_linearLayout_step4);
		forgetTradePasswordListView = (ListView) findViewById(R.id.forgetTradePassword_listView);
		forgetTradePasswordEditTextCardHolder = (EditText) findViewById(R.id.forgetTradePassword_editText_cardHolder);
		forgetTradePasswordEditTextCardHolderId = (EditText) findViewById(R.id.forgetTradePassword_editText_cardHolderId);
		forgetTradePasswordEditTextCardNum = (EditText) findViewById(R.id.forgetTradePassword_editText_cardNum);
		forgetTradePasswordEditTextPassword = (EditText) findViewById(R.id.forgetTradePassword_editText_password);
		forgetTradePasswordEditTextRePassword = (EditText) findViewById(R.id.forgetTradePassword_editText_rePassword);
		forgetTradePasswordEditTextVerificationCode = (EditText) findViewById(R.id.forgetTradePassword_editText_verificationCode);
		forgetTradePasswordTextViewSend = (TextView) findViewById(R.id.forgetTradePassword_textView_send);
		forgetTradePasswordImageViewSuccess = (ImageView) findViewById(R.id.forgetTradePassword_imageView_success);
		forgetTradePasswordTextViewSuccess = (TextView) findViewById(R.id.forgetTradePassword_textView_success);
		forgetTradePasswordButton = (Button) findViewById(R.id.forgetTradePassword_button);
	}

	/**
	 * Rebuilds Cards from data. Clearing first keeps repeated loads from onResume from appending
	 * duplicates.
	 */
	private void initCards() {
		Cards.clear();
		try {
			// If the key is missing or has another type, the exception is caught below, Cards
			// stays empty and the list is still refreshed.
			List<Map<String, Object>> lists = (ArrayList<Map<String, Object>>) data
					.get("queryBindCardResults");
			// An empty list raises dialog 5, which dialogOK and dialogCancel handle.
			if (lists.size() == 0) {
				showDialogOKCancel(this, "操作该功能之前需要绑定银行卡", "提示", 5, "确定",
						"取消", false);
			}
			for (int i = 0; i < lists.size(); i++) {
				String bankId = (String) lists.get(i).get("bankId");
				String payId = (String) lists.get(i).get("payId");
				// The payMethod field is what the list shows as the card number.
				String cardNum = (String) lists.get(i).get("payMethod");
				BankCard card = new BankCard(cardNum, UserSession.getInstance()
						.getUserName(), "", payId, bankId);
				this.Cards.add(card);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Dialog 5 (no bound card): if the session has no trade password, chains to dialog 666;
	 * otherwise opens the add-card screen. Any other id just closes the dialog.
	 */
	@Override
	public void dialogOK(int arg) {
		switch (arg) {
		case 5:
			super.dialogOK(arg);
			viewdialogdissmiss();
			if (!UserSession.getInstance().hasTradePassword()) {
				showDialogOKCancel(_activity, "该操作前必须先设置交易密码！", "提示", 666,
						"取消", "去设置", false);
			} else {
				startActivity(new Intent(this, AddBankCardActivity.class));
			}
			break;

		default:
			viewdialogdissmiss();
			break;
		}
	}

	/**
	 * Dialog 666 cancel opens the set-trade-password screen with request code 666; cancelling any
	 * other dialog, such as dialog 5, closes this screen too.
	 */
	@Override
	public void dialogCancel(int arg) {
		super.dialogCancel(arg);
		if (arg == 666) {
			startActivityForResult(new Intent(_activity,
					SetTradePassWordActivity.class), 666);
		} else {
			viewdialogdissmiss();
			finish();
		}
	}

	/**
	 * Records the tapped row as the chosen card, enables the button for step 1 and redraws the
	 * list to move the selection mark.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pos = position;
		if (pos >= 0) {
			forgetTradePasswordButton.setClickable(true);
			forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border));
		} else {
			forgetTradePasswordButton.setClickable(false);
			forgetTradePasswordButton.setBackgroundColor(getResources().getColor(R.color.btn_plain_border_disable));
		}
		myAdapter.notifyDataSetChanged();
	}
}
