/*
 * Lets the user pick a card product from a grid, choose a quantity and pay for it.
 * queryCardProductList loads the products, and onSucess routes each reply by tag to the matching
 * dealWith method. Each product is a string map in datalist whose "canBuy" flag ("0" unbuyable,
 * "1" buyable, "2" selected) is shared with the grid adapter. selectPosition and cardcount drive
 * the quantity buttons, the total and the purchase request. Buying first checks for a bound bank
 * card, then shows the terms, runs PayService and sends buyCardTrans.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.adapter.MealOptionAdapter;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.service.PayCallback;
import com.ixsalia.service.PayService;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买新一卡通
 * 
 *
 */
public class ActivityBuyCard extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	/**
	 * Handed to MealOptionAdapter in init, so it is cleared and refilled in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
	private MyGridView mygridView;//卡信息GridView
	private MealOptionAdapter gridViewAdapter;
	private ImageView mobilerecharge_navback;
	TextView onecardbuy_totalamount;//总购买金额
	
	private LinearLayout onecardbuy_buyBt;//购买按钮

	/**
	 * The plus and minus handlers keep this at 1 or more and within stock and the daily limit, and
	 * it is reset to 1 whenever a card is selected.
	 */
	private int cardcount = 1;// 卡购买数量
	
	/**
	 * Index into datalist that starts at 0. The buy button stays unclickable until
	 * changeSelect(true) runs after a selection.
	 */
	private int selectPosition;// 选中的卡
	
	/**
	 * Optional extra; when it matches a loaded product, that card is selected automatically after
	 * loading.
	 */
	private String productSeq;
	
	private TextView tv_count;//购买数量 自定义布局 
	private ImageView iv_plus,iv_subtractl;//自定义布局++-- 按钮
	private TextView tv_stock,onecardbuy_limit;// 库存  限购
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(ActivityBuyCard.this);
		setContentView(R.layout.activity_onecardbuy);
		init();
		// Runs with false while datalist is still empty, which only hides the labels and disables
		// the buttons; the true branch would index into the empty list.
		changeSelect(false);
		queryCardProductList();
	}
	
	private void init(){
		
		productSeq = getIntent().getStringExtra("productSeq");
		mygridView = (MyGridView) findViewById(R.id.mygridView);
		gridViewAdapter = new MealOptionAdapter(this, datalist);
		mygridView.setAdapter(gridViewAdapter);
		mygridView.setOnItemClickListener(this);
		
		onecardbuy_buyBt = (LinearLayout) findViewById(R.id.onecardbuy_buyBt);
		onecardbuy_buyBt.setOnClickListener(this);
		
		mobilerecharge_navback = (ImageView) findViewById(R.id.mobilerecharge_navback);
		mobilerecharge_navback.setOnClickListener(this);
		
		tv_count=(TextView) findViewById(R.id.counttextview);
		onecardbuy_limit=(TextView) findViewById(R.id.onecardbuy_limit);
		iv_subtractl=(ImageView) findViewById(R.id.cardbuy_subtraction);
		iv_plus=(ImageView) findViewById(R.id.cardbuy_add);
		iv_plus.setOnClickListener(this);
		iv_subtractl.setOnClickListener(this);
		tv_stock=(TextView) findViewById(R.id.cardstock);
		onecardbuy_totalamount = (TextView) findViewById(R.id.onecardbuy_totalamount);
		// All quantity and buy controls start unclickable, and changeSelect enables them once a
		// card with stock is chosen.
		iv_subtractl.setClickable(false);
		iv_plus.setClickable(false);
		onecardbuy_buyBt.setClickable(false);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mobilerecharge_navback:
			finish();
			break;
		case R.id.cardbuy_add:
			// Increment first, then undo it if the new count would exceed the stock, a limit of
			// "0" or the daily limit; a missing or empty limit means there is no limit.
			cardcount++;
			// Example: with surplusNumber "3" and cardcount raised to 4, 3 - 4 < 0, so the count
			// drops back to 3.
			if (Double.valueOf(datalist.get(selectPosition).get("surplusNumber"))
					- cardcount < 0) {
				cardcount--;
			} else {
				if (datalist.get(selectPosition).get("custMaxNumber") != null && datalist.get(selectPosition).get("custMaxNumber").length() > 0) {
					if ("0".equals(datalist.get(selectPosition).get("custMaxNumber"))) {
						cardcount--;
					} else {
						if (Double.valueOf(datalist.get(selectPosition).get(
								"custMaxNumber"))
								- cardcount < 0) {
							cardcount--;
						} else {
							// plusOrSubtract redraws the buttons, count and total for the accepted
							// count.
							plusOrSubtract();
						}
					}
				} else {
					plusOrSubtract();
				}
			}
			break;
		case R.id.cardbuy_subtraction:
			cardcount--;
			// Undoes the decrement, so the count never goes below 1.
			if (cardcount < 1) {
				cardcount++;
			} else {
				plusOrSubtract();
			}
			break;
		case R.id.onecardbuy_buyBt:
			// Payment is not started here; the first step is a server check for a bound card, and
			// its reply decides what happens next.
			queryIsCardAndIdChkNoToken();
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectCard(position);
	}
	
	/**
	 * With show true, applies the selected card: it resets the count to 1, shows stock, shows the
	 * daily limit only if custMaxNumber is non-empty, then sets the buttons and total. With false
	 * it just hides the labels and disables the quantity buttons.
	 */
	private void changeSelect(boolean show) {
		if (show) {
			onecardbuy_limit.setVisibility(View.VISIBLE);
			tv_stock.setVisibility(View.VISIBLE);
			cardcount = 1;
			tv_count.setText(cardcount+"");
		//库存
			tv_stock.setText("库存: "+ datalist.get(selectPosition).get("surplusNumber")+"份");
			
			if (datalist.get(selectPosition).get("custMaxNumber")	 != null	&& datalist.get(selectPosition).get("custMaxNumber").length() > 0) {
				
				onecardbuy_limit.setText("每个账号单日限购"	+ datalist.get(selectPosition).get("custMaxNumber")	+ "张");
				onecardbuy_limit.setVisibility(View.VISIBLE);
				
			} else {
				
				onecardbuy_limit.setVisibility(View.GONE);
				
			}
			// A card missing surplusNumber or custSurplusNumber gets every control disabled and a
			// total of 0.00.
			if (datalist.get(selectPosition).get("surplusNumber") == null || datalist.get(selectPosition).get("custSurplusNumber") == null){
				iv_subtractl.setClickable(false);
				iv_plus.setClickable(false);
				onecardbuy_buyBt.setClickable(false);
				
				iv_subtractl.setImageResource(R.drawable.normal33);
				iv_plus.setImageResource(R.drawable.normal22);
				onecardbuy_buyBt.setBackgroundColor(getResources().getColor(R.color.disable_color));
				onecardbuy_totalamount.setText("0.00");
				
			}else if(Integer.valueOf(datalist.get(selectPosition).get("surplusNumber"))<=0
					||Integer.valueOf(datalist.get(selectPosition).get("custSurplusNumber"))<=0
					){
				// Zero or negative stock, or no remaining allowance for this user, disables
				// everything the same way.
				iv_subtractl.setClickable(false);
				iv_plus.setClickable(false);
				
				iv_subtractl.setImageResource(R.drawable.normal33);
				iv_plus.setImageResource(R.drawable.normal22);
				onecardbuy_buyBt.setClickable(false);
				onecardbuy_buyBt.setBackgroundColor(getResources().getColor(R.color.disable_color));
				onecardbuy_totalamount.setText("0.00");
				
			}else {
				// Minus starts disabled at count 1. Plus is enabled only if both stock and
				// remaining allowance exceed 1, so stock "5" with allowance "1" keeps it disabled.
				iv_subtractl.setClickable(false);
				iv_subtractl.setImageResource(R.drawable.normal33);
				if(Integer.valueOf(datalist.get(selectPosition).get("surplusNumber"))<=1
						||Integer.valueOf(datalist.get(selectPosition).get("custSurplusNumber"))<=1
						){
					iv_plus.setClickable(false);
					iv_plus.setImageResource(R.drawable.normal22);
				}else {
					iv_plus.setClickable(true);
					iv_plus.setImageResource(R.drawable.normal11);
				}
				onecardbuy_buyBt.setClickable(true);
				onecardbuy_buyBt.setBackgroundColor(getResources().getColor(R.color.btn_bg_color));
			
				
				// At count 1 the total is just the unit price in "amt", passed through
				// StringFormatWith2Decimal.
				onecardbuy_totalamount.setText(StringFormatWith2Decimal(Double.valueOf(datalist.get(selectPosition).get("amt"))
						+ ""));
			}
		} else {
			onecardbuy_limit.setVisibility(View.GONE);
			tv_stock.setVisibility(View.GONE);
			iv_subtractl.setClickable(false);

			iv_plus.setClickable(false);
		}
	}
	
	/**
	 * Recomputes the buttons for the current cardcount. Plus stays usable while stock minus count
	 * is above 0 and, when a daily limit exists, the limit minus count is above 0; stock 5, limit
	 * 2 and count 2 disables it. Minus is usable only above 1.
	 */
	private void plusOrSubtract() {

		if (Double.valueOf(datalist.get(selectPosition).get("surplusNumber")) - cardcount > 0) {
			if (datalist.get(selectPosition).get("custMaxNumber") != null && datalist.get(selectPosition).get("custMaxNumber").length() > 0) {
				// 当选中的某张卡 客户单日限购大于当前数量时 可以点击加号
				if (Double.valueOf(datalist.get(selectPosition).get(
						"custMaxNumber"))
						- cardcount > 0) {

					iv_plus.setClickable(true);

					iv_plus.setImageResource(R.drawable.normal11);

				} else {

					iv_plus.setClickable(false);

					iv_plus.setImageResource(R.drawable.normal22);
				}
			} else {
				// 当选中的某张卡 无单日限购时 可以点击加号
				iv_plus.setClickable(true);

				iv_plus.setImageResource(R.drawable.normal11);
			}
		} else {
			// 当选中的某张卡 库存不足时 不可点击加号
			iv_plus.setClickable(false);
			iv_plus.setImageResource(R.drawable.normal22);
		}

		// 当选中的某张卡 数量大于1时 可以点击减号

		if (cardcount > 1) {

			iv_subtractl.setClickable(true);

			iv_subtractl.setImageResource(R.drawable.normal44);

		} else {

			iv_subtractl.setClickable(false);

			iv_subtractl.setImageResource(R.drawable.normal33);

		}
		tv_count.setText(cardcount+"");
		// numberFormat writes the product without grouping first, so amt "12.5" at count 3 gives
		// "37.5".
		onecardbuy_totalamount.setText(StringFormatWith2Decimal(numberFormat(Double
				.valueOf(datalist.get(selectPosition).get("amt"))
				* cardcount)
				+ ""));
		
	}

	/**
	 * 处理商品列表回调
	 */
	private void dealWithCardInfo() {
		// Only an "S" reply rebuilds datalist; any other reply shows respMsg in a dialog and keeps
		// the old list.
		if ("S".equals(response.get("transStat"))) {
			datalist.clear();
			try {
				// If the cast or a number parse throws, the empty catch leaves the products added
				// so far in datalist without calling notifyDataSetChanged.
				List<Map<String, String>> list = (ArrayList<Map<String, String>>) response
						.get("queryCardProductListResult");
				for (int i = 0; i < list.size(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("productSeq", list.get(i).get("productSeq"));
					map.put("value", list.get(i).get("value"));
					map.put("amt", list.get(i).get("amt"));
					map.put("totalNumber", list.get(i).get("totalNumber"));
					map.put("surplusNumber", list.get(i).get("surplusNumber"));
					map.put("custMaxNumber", list.get(i).get("custMaxNumber"));
					map.put("custSurplusNumber",list.get(i).get("custSurplusNumber"));
					// A product is buyable ("1") only with a non-empty, positive surplusNumber and
					// a custMaxNumber other than "0". For example, surplusNumber "10" with
					// custMaxNumber "0" gives "0".
					if (list.get(i).get("surplusNumber") != null && list.get(i).get("surplusNumber").length() > 0 && Double.valueOf(list.get(i).get("surplusNumber")) >0&& !"0".equals(list.get(i).get("custMaxNumber"))) {
						map.put("canBuy", "1");
					} else {
						map.put("canBuy", "0");
					}

					datalist.add(map);
				}
				gridViewAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				
			}
			// The loop keeps going after a match, so if several products share the productSeq, the
			// last one ends up selected.
			if (productSeq != null) {
				for (int i = 0; i < datalist.size(); i++) {
					if (productSeq.equals(datalist.get(i).get("productSeq"))) {
						selectCard(i);
					}
				}
			}

		} else {
			showDialogOK(this, response.get("respMsg") + "", "提示", 0, "确定");
		}
	}
	
	/**
	 * 选择卡
	 */
	private void selectCard(int position) {
		// Taps on cards flagged "0" do nothing and leave the current selection as it is.
		if (!"0".equals(datalist.get(position).get("canBuy"))) {
			// This drops the old selection ("2") back to "1" before marking the new one "2", so at
			// most one card shows as selected and an unbuyable card stays "0".
			if ("2".equals(datalist.get(selectPosition).get("canBuy"))) {
				datalist.get(selectPosition).put("canBuy", "1");
			}
			datalist.get(position).put("canBuy", "2");
			selectPosition = position;
			gridViewAdapter.notifyDataSetChanged();
			changeSelect(true);
		}
	}
	/**
	 * Uses the default locale's NumberFormat with grouping off, so 1234.5 comes out as "1234.5".
	 * Its default limit of three fraction digits rounds anything longer.
	 */
	private String numberFormat(double value) {
		java.text.NumberFormat numFormat = java.text.NumberFormat.getInstance();
		numFormat.setGroupingUsed(false);// 设置不使用组
		return numFormat.format(value);
	}
	/**
	 * 去查询
	 */
	private void queryCardProductList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrMp", UserSession.getInstance().getUserMobile());
		// The loading dialog is dismissed in onSucess before the reply is handled.
		dialogRemind("正在加载，请稍候", false);
		HttpHelper.getInstance().sendRequest("queryCardProductList", map, serviceHelperDelegate,
				HttpHelperTag.QUERYCARDPRODUCTLIST);
	}
	
	/**
	 * 处理回调
	 */
	private void dealWithPayResult() {
		// Both keys must be present; if either is missing, a generic network or system error
		// dialog is shown instead.
		if (response.containsKey("transStat")
				&& response.containsKey("respMsg")) {
			// "T" keeps the user on this screen with respMsg in a two-button dialog tagged 11,
			// whose second button reads "忘记密码".
			if ("T".equals(response.get("transStat"))) {
				showDialogOKCancel(_activity,
						response.get("respMsg") + "", "提示", 11, "确定",
						"忘记密码", false);
			} else {

				// Any other status, including "S" and "P", opens the result screen with both
				// values as strings. This screen then finishes, so the result screen's blocked
				// back key cannot return here.
				Intent intent = new Intent();
				intent.setClass(this, AcitvityOneCardBuyResult.class);
				intent.putExtra("transStat", response.get("transStat") + "");
				intent.putExtra("respMsg", response.get("respMsg") + "");
				startActivity(intent);
				finish();
			}
		} else {
			showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
		}
	}
	
	/**
	 * 购买参数查询
	 */
	private void queryIsCardAndIdChkNoToken() {
		// No loading dialog is shown for this request, although onSucess still calls
		// dialogDismiss.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrMp", UserSession.getInstance().getUserMobile());
		map.put("transType", "01");
		HttpHelper.getInstance().sendRequest("queryIsCardAndIdChkNoToken", map,
				serviceHelperDelegate, HttpHelperTag.QUERYISCARDANDIDCHKNOTOKEN);
	}
	
	/**
	 * 处理购买参数查询回调
	 */
	private void dealWithQueryIsCardResult() {
		if (response.containsKey("transStat")&& "S".equals(response.get("transStat"))) {
			// A successful reply is expected to contain haveCard. "Y" continues to payment, and
			// anything else prompts the user to bind a card with dialog tag 15.
			if (response.get("haveCard").equals("Y")) {
				
				// The terms dialog, and with it payment, appears only when
				// permissionValiidate(false, true) returns false.
				if (!permissionValiidate(false, true)) {
					new AlertDialog.Builder(context).setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							// The amount paid is the text of the total label, so it reflects the
							// cardcount shown. PayService gets it with type "01" and passes its
							// result map on to reqBuyCard.
							String amount = onecardbuy_totalamount.getText().toString();

							PayService.getInstance().startPay(ActivityBuyCard.this, "01", amount, new PayCallback() {

								@Override
								public void onPayFinish(Map<String, String> map) {
									reqBuyCard(map);
								}

								@Override
								public void onChangedCard(
										Map<String, String> map) {}
							});
						}
					})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).setCancelable(true).setTitle("提示")
							.setMessage("1、本卡购买后不退不换；2、购买本卡不开具发票。").show();
				}


			} else {
				//弹出绑定银行卡对话框
				showDialogOKCancel(_activity,"操作之前请完成绑卡", "提示", 15, "确定", "取消", false);
			}

			// 失败
		} else {
			showToast(_activity,response.get("respMsg").toString(), 2000);
		}
	}
	
	
	/**
	 * 购买请求
	 */
	protected void reqBuyCard(Map<String,String> payInfo){
		// Combines the current selectPosition and cardcount, read at this moment, with the payment
		// fields returned by PayService.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrMp", UserSession.getInstance().getUserMobile());
		map.put("cardNumber", cardcount);
		map.put("cardProductSeq",datalist.get(selectPosition).get("productSeq"));
		
		map.put("ordId", getOrderId());
		map.put("payId", payInfo.get("payId"));
		map.put("transPwd", payInfo.get("transPwd"));
		map.put("isNeedReBind", payInfo.get("isNeedReBind"));
		map.put("authCode", payInfo.get("authCode"));
		map.put("acctDate",payInfo.get("acctDate"));
		map.put("sysSeqId", payInfo.get("sysSeqId"));
		map.put("gateId", payInfo.get("gateId"));
		map.put("smsSeq", payInfo.get("smsSeq"));
			
		dialogRemind("正在支付，请稍候", false);
		HttpHelper.getInstance().sendRequest("buyCardTrans", map, serviceHelperDelegate,HttpHelperTag.BUYCARDTRANS);
	}
	
	/**
	 * 网络通信回调
	 */
	@Override
	public void onSucess(HttpHelperTag tag, Object responseObj) {
		// super.onSucess runs before the dispatch below, ahead of the handlers that read the
		// inherited response map.
		super.onSucess(tag, responseObj);
		AppManager.getInstance().debugPrint("responseObj>>>>>>>>>>>>>>>:" + responseObj);
		dialogDismiss();
		switch (tag) {
		case QUERYCARDPRODUCTLIST:
			dealWithCardInfo();
			break;
		case QUERYISCARDANDIDCHKNOTOKEN:
			dealWithQueryIsCardResult();
			break;
		case BUYCARDTRANS:
			dealWithPayResult();
			break;

		default:
			break;
		}
	}

	@Override
	public void dialogOK(int tag) {
		super.dialogOK(tag);
		// Only tag 15, the bind-card prompt, gets extra handling here: it opens
		// AddBankCardActivity.
		if (tag == 15) {
			startActivity(new Intent(_activity,
					AddBankCardActivity.class));
		}
	}
	
}
