/*
 * Shows the detail of one account-book transaction. The type code, order id and accounting date
 * come in as Intent extras. initData picks label/key string arrays for the type, and queryTransLog
 * sends the matching server query. onSucess takes the nested record for that query and stores it
 * in data. addContentView then builds one label/value row per non-empty field, and
 * initContentValue sets the icon, amount and status colour. Views must be bound before a response
 * arrives, so onCreate runs initData, findViewById and queryTransLog in that order.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.ResourceResolver;

import java.util.HashMap;
import java.util.Map;

public class AccountBookDetailActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private String transType,acctDate,ordId;
	private String sysSeqId; // 商户平台交易流水号
	private TextView transStatDesc;  //状态描述
	private String transStat; //  交易状态
	private ImageView accountBookDetailImageViewBack,accountBookImageViewIcon;
	private TextView accountBookTextViewSum; //数值
	private LinearLayout contentLayout,contentsaomapay_amountLinearSmall;
	
	/**
	 * Record map taken from the successful response in onSucess; addContentView and
	 * initContentValue read it, so neither may run before it is set.
	 */
	private Map<String,String> data;
	/**
	 * lables and keys are parallel: row i shows lables[i] beside data.get(keys[i]), so keys must
	 * be at least as long as lables.
	 */
	private String[] lables;
	private String[] keys;
	/**
	 * Second parallel pair for the amount-breakdown block, loaded only for type "19"; no other
	 * type reads it.
	 */
	private String[] codepaylables;
	private String[] codepaykeys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paykee_activity_bill_detail);
		// initData must run first because transType decides both the arrays loaded here and the
		// request sent by queryTransLog.
		initData();
		findViewById();
		queryTransLog();
	}

	/** 初始化数据 */
	private void initData() {
		// A transType matching none of the five codes leaves lables and keys null and sends no
		// request.
		intent = getIntent();
		transType = intent.getStringExtra("transType");
		sysSeqId = intent.getStringExtra("sysSeqId");
		acctDate = intent.getStringExtra("acctDate");
		ordId = intent.getStringExtra("ordId");
		if("01".equals(transType)){ //购买单卡
			// Array ids are looked up by name at run time through ResourceResolver rather than
			// through R.array constants.
			lables = getResources().getStringArray(ResourceResolver.getArrayId(this, "buycard_lables"));
			keys = getResources().getStringArray(ResourceResolver.getArrayId(this, "buycard_keys"));
		}else if("08".equals(transType)){ //代理商余额赠单卡
			lables = getResources().getStringArray(ResourceResolver.getArrayId(this, "zhuanzeng_lables"));
			keys = getResources().getStringArray(ResourceResolver.getArrayId(this, "zhuanzeng_keys"));
		}else if("19".equals(transType)){ //扫码消费
			lables = getResources().getStringArray(ResourceResolver.getArrayId(this, "codepay_lables"));
			keys = getResources().getStringArray(ResourceResolver.getArrayId(this, "codepay_keys"));
			codepaylables = getResources().getStringArray(ResourceResolver.getArrayId(this, "codepayamout_lables"));
			codepaykeys = getResources().getStringArray(ResourceResolver.getArrayId(this, "codepayamout_keys"));
		}else if("30".equals(transType)){ //退款
			lables = getResources().getStringArray(ResourceResolver.getArrayId(this, "reback_lables"));
			keys = getResources().getStringArray(ResourceResolver.getArrayId(this, "reback_keys"));
		}else if("50".equals(transType)){ //奖励领取
			lables = getResources().getStringArray(ResourceResolver.getArrayId(this, "reward_lables"));
			keys = getResources().getStringArray(ResourceResolver.getArrayId(this, "reward_keys"));
		}
	}

	/**
	 * Takes no arguments, so it is a separate method from the framework's findViewById(int), which
	 * it calls for each view.
	 */
	private void findViewById(){
		accountBookDetailImageViewBack = (ImageView)findViewById(R.id.accountBookDetailImageViewBack);
		transStatDesc = (TextView) findViewById(R.id.transStatDesc);
		accountBookImageViewIcon = (ImageView) findViewById(R.id.accountBookImageViewIcon);
		accountBookTextViewSum = (TextView) findViewById(R.id.accountBookTextViewSum);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		contentsaomapay_amountLinearSmall = (LinearLayout) findViewById(R.id.contentsaomapay_amountLinearSmall);
		
		accountBookDetailImageViewBack.setOnClickListener(this);
	}
	

	/**查询流水*/
	private void queryTransLog() {
		// The progress dialog opened here is closed in onSucess once a tagged response comes back.
		dialogRemind("正在获取信息，请稍候", false);
		if("01".equals(transType)){ //购买单卡
			// Types 01, 08, 19 and 30 send the same two fields, user mobile and orderId, and
			// differ only in service name and tag.
			Map<String, Object> params = new HashMap<String,Object>();
			params.put("usrMp", UserSession.getInstance().getUserMobile());
			params.put("orderId",ordId);
			HttpHelper.getInstance().request("querySingleCardTransLog", params, serviceHelperDelegate, HttpHelperTag.QUERYSINGLECARDTRANSLOG);
		}else if("08".equals(transType)){ //代理商余额赠单卡
			Map<String, Object> params = new HashMap<String,Object>();
			params.put("usrMp", UserSession.getInstance().getUserMobile());
			params.put("orderId",ordId);
			HttpHelper.getInstance().request("querySingleTransferLog", params, serviceHelperDelegate, HttpHelperTag.QUERYSINGLETRANSFERLOG);
		}else if("19".equals(transType)){ //扫码
			Map<String, Object> params = new HashMap<String,Object>();
			params.put("usrMp", UserSession.getInstance().getUserMobile());
			params.put("orderId",ordId);
			HttpHelper.getInstance().request("queryScpTransLogDetail", params, serviceHelperDelegate, HttpHelperTag.QUERYSCPTRANSLOGDETAIL);
		}else if("30".equals(transType)){ //退款
			Map<String, Object> params = new HashMap<String,Object>();
			params.put("usrMp", UserSession.getInstance().getUserMobile());
			params.put("orderId",ordId);
			HttpHelper.getInstance().request("queryRefTransLogDetail", params, serviceHelperDelegate, HttpHelperTag.QUERYREFTRANSLOGDETAIL);
		}else if("50".equals(transType)){ //奖励领取
			Map<String, Object> params = new HashMap<String,Object>();
			params.put("usrMp", UserSession.getInstance().getUserMobile());
			params.put("acctDate", acctDate);
			// The reward query sends the ordId extra under the sysSeqId key, together with
			// acctDate; the sysSeqId extra read in initData is not sent.
			params.put("sysSeqId", ordId);
			HttpHelper.getInstance().request("queryRewardLogPage", params, serviceHelperDelegate, HttpHelperTag.QUERYREWARDLOGPAGE);
		}
	}
	
	@Override
	public void onSucess(HttpHelperTag tag, Object responseObj) {
		super.onSucess(tag, responseObj);
		dialogDismiss();
		AppManager.getInstance().debugPrint(">>>>>>>>>responseObj:"+responseObj);
		
		switch (tag) {
		case QUERYSINGLECARDTRANSLOG: //购买单卡
			if(!response.containsKey("transStat") || !response.containsKey("respMsg")){
				showDialogOK(_activity, "网络或系统异常", "提示", 100, "确认");
				return;
			}
			if("S".equals(response.get("transStat"))){
				// The record's key depends on the query: transferLogInfo for types 01 and 08, then
				// scpTransLogs, refTransLogs and rewardLogs for the other three.
				data = (Map<String, String>) response.get("transferLogInfo"); 
				// This inner transStat is the transaction's own status, separate from the outer
				// transStat that reports whether the query succeeded.
				transStat = data.get("transStat"); 
				addContentView();
				initContentValue();
			}else{
				// Appending "" turns respMsg into a String without casting the map's Object value.
				showDialogOK(_activity, response.get("respMsg")+"", "提示", 100, "确认");
			}
			break;
		case QUERYSINGLETRANSFERLOG: //代理商余额赠单卡
			if(!response.containsKey("transStat") || !response.containsKey("respMsg")){
				showDialogOK(_activity, "网络或系统异常", "提示", 100, "确认");
				return;
			}
			if("S".equals(response.get("transStat"))){
				data = (Map<String, String>) response.get("transferLogInfo"); 
				transStat = data.get("transStat");
				addContentView();
				initContentValue();
			}else{
				showDialogOK(_activity, response.get("respMsg")+"", "提示", 100, "确认");
			}
			
			break;
		case QUERYSCPTRANSLOGDETAIL: //扫码
			if(!response.containsKey("transStat") || !response.containsKey("respMsg")){
				showDialogOK(_activity, "网络或系统异常", "提示", 100, "确认");
				return;
			}
			if("S".equals(response.get("transStat"))){
				data = (Map<String, String>) response.get("scpTransLogs"); 
				transStat = data.get("transStat");
				addContentView();
				initContentValue();
			}else{
				showDialogOK(_activity, response.get("respMsg")+"", "提示", 100, "确认");
			}
			break;
		case QUERYREFTRANSLOGDETAIL: //退款
			if(!response.containsKey("transStat") || !response.containsKey("respMsg")){
				showDialogOK(_activity, "网络或系统异常", "提示", 100, "确认");
				return;
			}
			if("S".equals(response.get("transStat"))){
				data = (Map<String, String>) response.get("refTransLogs"); 
				transStat = data.get("transStat");
				addContentView();
				initContentValue();
			}else{
				showDialogOK(_activity, response.get("respMsg")+"", "提示", 100, "确认");
			}
			break;
		case QUERYREWARDLOGPAGE: //奖励领取
			if(!response.containsKey("transStat") || !response.containsKey("respMsg")){
				showDialogOK(_activity, "网络或系统异常", "提示", 100, "确认");
				return;
			}
			if("S".equals(response.get("transStat"))){
				data = (Map<String, String>) response.get("rewardLogs"); 
				transStat = data.get("transStat");
				addContentView();
				initContentValue();
			}else{
				showDialogOK(_activity, response.get("respMsg")+"", "提示", 100, "确认");
			}
			break;
		default:
			break;
		}
		
	}

	/** 根据交易类型添加内容view */
	private void addContentView() {
		// Only type 19 fills the second container, with a breakdown of the amounts.
		if("19".equals(transType)){
			
			// Clearing first means a repeated response replaces the rows instead of adding a
			// second copy.
			contentsaomapay_amountLinearSmall.removeAllViews();
			// j counts only the rows actually shown, so stripes alternate on visible rows. If
			// entries 0 and 2 are shown, they get j = 0 (white) and j = 1 (grey).
			int j=-1;
			for(int i=0;i<codepaylables.length;i++){
				// A field is skipped when it is absent or exactly "0.00"; "0" or "0.0" would still
				// show.
				if(data.get(codepaykeys[i]) != null && !"0.00".equals(data.get(codepaykeys[i]))){
					j++;
					View rootView = LayoutInflater.from(this).inflate(ResourceResolver.getLayoutId(this, "paykee_activity_bill_detail_item"), null);
					TextView lable = (TextView)rootView.findViewById(ResourceResolver.getViewId(this, "lable"));
					TextView value = (TextView)rootView.findViewById(ResourceResolver.getViewId(this, "value"));
					if(j%2==0){
						rootView.setBackgroundColor(Color.parseColor("#ffffff"));
					} else {
						rootView.setBackgroundColor(Color.parseColor("#fafafa"));
					}
					lable.setText(codepaylables[i]);
					
					// The coupon entry is marked as a deduction with "-", and every other
					// breakdown amount with "+".
					if("优惠券".equals(codepaylables[i])){
						value.setText("-"+data.get(codepaykeys[i]));
					}else{
						value.setText("+"+data.get(codepaykeys[i]));
					}
					
					contentsaomapay_amountLinearSmall.addView(rootView);
					
				}
			}
		}
		
		
		contentLayout.removeAllViews();
		for(int i=0;i<lables.length;i++){
			if(data.get(keys[i]) != null && !"0.00".equals(data.get(keys[i]))){
				View rootView = LayoutInflater.from(this).inflate(ResourceResolver.getLayoutId(this, "paykee_activity_bill_detail_item"), null);
				TextView lable = (TextView)rootView.findViewById(ResourceResolver.getViewId(this, "lable"));
				TextView value = (TextView)rootView.findViewById(ResourceResolver.getViewId(this, "value"));
				// The stripe here follows the array index, not the visible count, so if only
				// entries 0 and 2 are shown both are white.
				if(i%2==0){
					rootView.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					rootView.setBackgroundColor(Color.parseColor("#fafafa"));
				}
				lable.setText(lables[i]);
				value.setText(data.get(keys[i]));
				contentLayout.addView(rootView);
			}
		}
	}

	/**
	 * The status text is coloured green, red or grey, and each type has its own codes. For 01,
	 * "03" is green and "04" red. For 08 and 19, "S" is green and "F" red. For 30, "02" is green
	 * and "03"/"04" red. For 50, "S" is green and "F"/"04" red. Any other code is grey.
	 */
	private void initContentValue(){
		if("01".equals(transType)){ //购买单卡
			accountBookImageViewIcon.setBackgroundResource(R.drawable.paykee_buycard_icon);
			accountBookTextViewSum.setText(data.get("transAmt"));
			transStatDesc.setText(data.get("transStatDesc")); 
			if("03".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#75c983"));
			}else if("04".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#e24b43"));
			}else{
				transStatDesc.setTextColor(Color.parseColor("#b8b8b8"));
			}
		}else if("08".equals(transType)){ //代理商余额赠单卡
			accountBookImageViewIcon.setBackgroundResource(R.drawable.paykee_zhuanzeng_icon);
			accountBookTextViewSum.setText(data.get("transAmt"));
			transStatDesc.setText(data.get("transStatDesc")); 
			
			if("S".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#75c983"));
			}else if("F".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#e24b43"));
			}else{
				transStatDesc.setTextColor(Color.parseColor("#b8b8b8"));
			}
		}else if("19".equals(transType)){ //支付扫码消费
			accountBookImageViewIcon.setBackgroundResource(R.drawable.paykee_saomaconsume_icon);
			accountBookTextViewSum.setText(data.get("transAmt"));
			transStatDesc.setText(data.get("transStatDesc")); 
			
			if("S".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#75c983"));
			}else if("F".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#e24b43"));
			}else{
				transStatDesc.setTextColor(Color.parseColor("#b8b8b8"));
			}

			
		}else if("30".equals(transType)){ //退款
			accountBookImageViewIcon.setBackgroundResource(R.drawable.paykee_saomareback_icon);
			// Refunds show refundAmt as the headline sum; every other type shows transAmt.
			accountBookTextViewSum.setText(data.get("refundAmt"));
			transStatDesc.setText(data.get("transStatDesc")); 
			if("02".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#75c983"));
			}else if("03".equals(transStat) || "04".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#e24b43"));
			}else{
				transStatDesc.setTextColor(Color.parseColor("#b8b8b8"));
			}

			
		}else if("50".equals(transType)){ //奖励领取
			accountBookImageViewIcon.setBackgroundResource(R.drawable.paykee_reward_icon);
			accountBookTextViewSum.setText(data.get("transAmt"));
			transStatDesc.setText(data.get("transStatDesc")); 
			if("S".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#75c983"));
			}else if("F".equals(transStat) || "04".equals(transStat)){
				transStatDesc.setTextColor(Color.parseColor("#e24b43"));
			}else{
				transStatDesc.setTextColor(Color.parseColor("#b8b8b8"));
			}
			
		}
	}
	
	/**
	 * Joins the first two colon-separated parts when there are more than two. "12:30:45" splits
	 * into three parts and becomes "1230". Null, or text with fewer than three parts, is returned
	 * unchanged.
	 */
	private String dateFormate(String data){
		if(data != null){
			String[] str = data.split(":");
			if(str.length > 2){
				data = str[0]+str[1];
			}
		}
		return data;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.accountBookDetailImageViewBack:
			finish();
			break;

		default:
			viewdialogdissmiss();
			break;
		}
	}
	
}
