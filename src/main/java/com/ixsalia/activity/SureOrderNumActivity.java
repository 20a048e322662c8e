package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.ixsalia.R;
import com.ixsalia.adapter.SureGoodsAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.SureGoodsBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SureOrderNumActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext;
	private String dueCharge;
	private SureGoodsAdapter mMyAdapter;
	private TextView tv_totalnum;
	private SuperRecyclerView mRecyclerView;
	private ArrayList<SureGoodsBean> mSureOderList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sureorder);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_confirm:
			if(foodlist.size()==0){
				showToast(this, "暂无餐品需要确认收货", 1);
				return;
			}
			int num_count=0;
			for (int i = 0; i < foodlist.size(); i++) {
				if(TextUtils.isEmpty(foodlist.get(i).getRealCharge())){
					showToast(this, "请输入"+foodlist.get(i).getGoodName()+"的实收份数", 1);
					return;
				}
				num_count+=Integer.valueOf(foodlist.get(i).getRealCharge());
			}
			showDialogOKCancel(this,
					"您目前确认收货份数为"+num_count+"份，请确认。一经确认无法修改",
					"提示", 10086, "确认", "取消", false);
			break;
		}
	}

	private void initView() {
		TextView btn_confirm=(TextView) findViewById(R.id.btn_confirm);
		TextView tv_date=(TextView) findViewById(R.id.tv_date);
		tv_totalnum=(TextView) findViewById(R.id.tv_totalnum);
		btn_confirm.setOnClickListener(this);
		String date=getIntent().getStringExtra("goodReceiveDate");
		
		ArrayList<SureGoodsBean> list_temp=getIntent().getParcelableArrayListExtra("foodlist");
		tv_date.setText(date+"");
		findViewById(R.id.tv_back).setOnClickListener(this);
		foodlist.addAll(list_temp);
		mRecyclerView=(SuperRecyclerView) findViewById(R.id.recyclerview);
		mMyAdapter=new SureGoodsAdapter(this, foodlist,new OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, String str) {
				
			}

		});
		mRecyclerView.setAdapter(mMyAdapter);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
				LinearLayoutManager.VERTICAL, false) {
			
		};
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider_grey_line));
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		getfoodnum();
	}
	private void getfoodnum(){
		int num_total=0;
		for (int i = 0; i < foodlist.size(); i++) {
			num_total+=Integer.valueOf(foodlist.get(i).getDueCharge());
		}
		tv_totalnum.setText("合计  "+num_total+"份");
	}

	private String getSubmitData() {
		String string = "[";
		ArrayList<SureGoodsBean> mSureOderLists = foodlist;
		for (int i = 0; i < mSureOderLists.size(); i++) {
			SureGoodsBean bean = mSureOderLists.get(i);

			String[][] array = new String[3][2];
			array[0][0] = "goodId";
			array[0][1] = bean.getGoodId();
			array[1][0] = "dueCharge";
			array[1][1] = bean.getDueCharge() + "";
			array[2][0] = "realCharge";
			array[2][1] = bean.getRealCharge() + "";

			String dat = getArraytojson(array);
			if (i == mSureOderLists.size() - 1) {
				string = string + dat + "]";
			} else {
				string = string + dat + ",";
			}
		}
		string = string + "";
		if (mSureOderLists.size() == 0) {
			string = "";
		}
		return string;
	}

	// Builds a single-quoted JSON-like object from key/value pairs
	protected String getArraytojson(String[][] obj) {
		if ((obj == null) || (obj.length == 0)) {
			return null;
		}
		StringBuffer buff = new StringBuffer();
		buff.append("{'");
		for (int i = 0; i < obj.length; i++) {
			buff.append(obj[i][0]);
			buff.append("':'");
			buff.append(obj[i][1] == null ? "" : obj[i][1].toString()
					.replaceAll("'", "\\\\\\u0022")); 
			if (i == obj.length - 1) {
				buff.append("'}");
			} else {
				buff.append("','");
			}
		}		
		return buff.toString();
	}

	private ArrayList<SureGoodsBean> foodlist = new ArrayList<SureGoodsBean>();

	private void submitdata() {
		dialogRemind("加载中，请稍候", false);
		String merId = AppConfig.merchantId;
		String usrMp = UserSession.getInstance().getPhoneNum() + "";
		String orgId = UserSession.getInstance().getOrgId() + "";
		String userId = UserSession.getInstance().getUserId() + "";
		String loginRoleType = UserSession.getInstance().getLoginRoleType() + "";
		String goodsDueChargeList = getSubmitData();

		String m = "";
		m += merId;
		m += usrMp;
		m += orgId;
		m += userId;
		m += loginRoleType;
		m += goodsDueChargeList;
		String chkValue = m + AppConfig.signKey;

		String key = md5(chkValue).toUpperCase();

		String[][] data = new String[7][2];

		data[0][0] = "merId";
		data[0][1] = merId;
		data[1][0] = "usrMp";
		data[1][1] = usrMp;
		data[2][0] = "orgId";
		data[2][1] = orgId;
		data[3][0] = "userId";
		data[3][1] = userId;
		data[4][0] = "loginRoleType";
		data[4][1] = loginRoleType;
		data[5][0] = "goodsDueChargeList";
		data[5][1] = goodsDueChargeList;
		data[6][0] = "chkValue";
		data[6][1] = key;

		String jsonstring = getHttpStringNewHttp(data);

		sendAsyncHttpRequestPayUrl("confirmGoodReceive",
				AppConfig.transEntryUrl, jsonstring, "post", null, 48, 20000);
	}

	@Override
	public void dialogOK(int reqNum) {
		super.dialogOK(reqNum);
		if (reqNum == 10086) {
			submitdata();// 提交确认收货接口
		}
	}

	@Override
	public void onExchange(HashMap<String, String> result, int from) {
		dialogDismiss();
		if (from == 48) {
			dealWithData(result);
		}

	}

	private void dealWithData(HashMap<String, String> result) {
		dialogDismiss();
		if (result.containsKey("transStat")
				&& "S".equals(result.get("transStat"))) {

			Intent intent = new Intent(SureOrderNumActivity.this,
					CaptureActivity.class);
			startActivity(intent);
			finish();

		} else {
			String message = result.get("respMsg") + "";
			showDialogOK(this, message + "", "提示", 100, "确认");
		}
	}
	public void update(){
		int num_count=0;
		for (int i = 0; i < foodlist.size(); i++) {
			if(TextUtils.isEmpty(foodlist.get(i).getRealCharge())){
				showToast(this, "请输入"+foodlist.get(i).getGoodName()+"的实收份数", 1);
				return;
			}
			num_count+=Integer.valueOf(foodlist.get(i).getRealCharge());
		}
		tv_totalnum.setText("合计  "+num_count+"份");
	}

}
