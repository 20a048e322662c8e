/*
 * Shows one month's trade statistics for the current merchant and campus. onCreate binds the
 * views, then initData posts a signed queryTradeStatInfo request for the month shown in
 * tv_checkdate. The reply reaches onExchange under function code 247, and dealWithData writes
 * eighteen figures from its tradeStatDto JSON into the text views. The first usable reply also
 * fills tv_checkdate from the server's yearMonth. Picking a month in the dialog rewrites
 * tv_checkdate and queries again, and the day-total screen receives the same month with its slash
 * removed.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.MachineTranBean;
import com.ixsalia.session.UserSession;

import java.util.ArrayList;
import java.util.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

public class MachineTotalActivity extends BaseActivity implements View.OnClickListener {

	Boolean isEnd1 = false;
	int pageNum1 = 1;

	private ArrayList<MachineTranBean> datalist = new ArrayList<>();

	private TextView tv_usemoney, tv_usepeople, tv_chargemoney, tv_chargepeople, tv_chargeNum, tv_useNum;
	private TextView tv_xfTotalAmt ,tv_xfTotalNum ,tv_xfPeopleNum ;
	private TextView tv_czTotalAmt ,tv_czTotalNum ,tv_czPeopleNum ;
	
	private TextView tv_usemoney_offline,tv_usepeople_offline,tv_chargemoney_offline,tv_chargepeople_offline,tv_chargeNum_offline,tv_useNum_offline;
	

	private String currentday = "";

	/**
	 * Stays true until the first reply whose yearMonth is longer than four characters. Only that
	 * reply may overwrite tv_checkdate, so a month the user picks later is kept when further
	 * replies arrive.
	 */
	private boolean isfirst = true;

	private String yearmonth = "";

	/**
	 * Only a reply whose transStat is "S" is parsed, with tradeStatDto read as a JSON object. Each
	 * getString throws if its key is missing, and the catch swallows that, so views set before the
	 * missing key show new values and the rest keep old ones. Any other reply shows respMsg in an
	 * OK dialog; a missing respMsg appears as "null" through the string concatenation.
	 */
	private void dealWithData(HashMap<String, String> map) {
		dialogDismiss();

		if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
			String tradeStatDto = map.get("tradeStatDto");
			try {
				
				JSONObject object = new JSONObject(tradeStatDto);
				
				tv_xfTotalAmt.setText("" + object.getString("to1"));
				tv_xfTotalNum.setText("" + object.getString("to2"));
				tv_xfPeopleNum.setText("" + object.getString("to3"));

				tv_czTotalAmt.setText("" + object.getString("tr1"));
				tv_czTotalNum.setText("" + object.getString("tr2"));
				tv_czPeopleNum.setText("" + object.getString("tr3"));

				tv_usemoney.setText("" + object.getString("oo1"));
				tv_useNum.setText("" + object.getString("oo2"));
				tv_usepeople.setText("" + object.getString("oo3"));

				tv_chargemoney.setText("" + object.getString("or1"));
				tv_chargeNum.setText("" + object.getString("or2"));
				tv_chargepeople.setText("" + object.getString("or3"));
				
				tv_usemoney_offline.setText("" + object.getString("uo1"));
				tv_useNum_offline.setText("" + object.getString("uo2"));
				tv_usepeople_offline.setText("" + object.getString("uo3"));

				tv_chargemoney_offline.setText("" + object.getString("ur1"));
				tv_chargeNum_offline.setText("" + object.getString("ur2"));
				tv_chargepeople_offline.setText("" + object.getString("ur3"));

				String string = object.getString("yearMonth");

				// Example: "123456" becomes "1234/56". A value of four characters or fewer leaves
				// currentday, tv_checkdate and isfirst unchanged.
				if (string.length() > 4) {
					currentday = string.substring(0, 4) + "/" + string.substring(4);
					
					if(isfirst )tv_checkdate.setText(""+currentday);
					
					isfirst=false;

				}

				

			} catch (Exception e1) {
				e1.printStackTrace();
			}

		} else {
			showDialogOK(context, "" + map.get("respMsg"), "提示", 100, "确认");
		}

	}

	/**
	 * Builds the merId, cmpsId, yearMonth and chkValue pairs. The month is tv_checkdate's text
	 * with slashes removed, so initView must already have bound that view.
	 */
	final void initData(boolean showDialog) {
		if (showDialog)
			dialogRemind("加载中，请稍候", false);

		String cmd[][] = new String[4][2];
		cmd[0][0] = "merId";
		cmd[0][1] = AppConfig.merchantId;
		cmd[1][0] = "cmpsId";
		cmd[1][1] = UserSession.getInstance().getCampusId();
		cmd[2][0] = "yearMonth";
		cmd[2][1] = ""+tv_checkdate.getText().toString().trim().replace("/", "");
		cmd[3][0] = "chkValue";
		// The check value is the upper-case MD5 of merId, cmpsId and yearMonth, concatenated in
		// that order and followed by the signing key. Changing any field or the order changes the
		// value.
		cmd[3][1] = md5(cmd[0][1] + cmd[1][1] + cmd[2][1] + AppConfig.signKey).toUpperCase();

		String values = getHttpStringNewHttp(cmd);

		// 247 is the function code onExchange matches to route this reply to dealWithData.
		sendAsyncHttpRequestPayUrl("queryTradeStatInfo", AppConfig.transEntryUrl, values, "post", null,
				247, 1000 * 20);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_machinetotal);

		// initView must run first because initData reads tv_checkdate.
		initView();
		initData(true);

	}

	private void initView() {

		tv_checkdate = (TextView)findViewById(R.id.tv_checkdate );

		tv_xfTotalAmt = (TextView) findViewById(R.id.tv_xfTotalAmt );
		tv_czTotalAmt = (TextView) findViewById(R.id.tv_czTotalAmt );

		tv_xfTotalNum = (TextView)findViewById(R.id.tv_xfTotalNum );
		tv_czTotalNum = (TextView)findViewById(R.id.tv_czTotalNum );

		tv_xfPeopleNum = (TextView)findViewById(R.id.tv_xfPeopleNum );
		tv_czPeopleNum = (TextView)findViewById(R.id.tv_czPeopleNum );
		
		tv_usemoney = (TextView) findViewById(R.id.tv_usemoney);
		tv_useNum = (TextView) findViewById(R.id.tv_useNum);
		tv_usepeople = (TextView) findViewById(R.id.tv_usepeople);

		tv_chargemoney = (TextView) findViewById(R.id.tv_chargemoney);
		tv_chargeNum = (TextView) findViewById(R.id.tv_chargeNum);
		tv_chargepeople = (TextView) findViewById(R.id.tv_chargepeople);
		
		tv_usemoney_offline = (TextView) findViewById(R.id.tv_usemoney_offline);
		tv_useNum_offline = (TextView) findViewById(R.id.tv_useNum_offline);
		tv_usepeople_offline = (TextView) findViewById(R.id.tv_usepeople_offline);

		tv_chargemoney_offline = (TextView) findViewById(R.id.tv_chargemoney_offline);
		tv_chargeNum_offline = (TextView) findViewById(R.id.tv_chargeNum_offline);
		tv_chargepeople_offline = (TextView) findViewById(R.id.tv_chargepeople_offline);

	

		tv_checkdate.setOnClickListener(this);

		findViewById(R.id.backlayout).setOnClickListener(this);
		findViewById(R.id.tv_ontrans).setOnClickListener(this);
		findViewById(R.id.tv_daytotal).setOnClickListener(this);

	}

	TextView tv_checkdate;
	/**
	 * Opens a year-month picker whose confirmed choice is written as yyyy/MM. That is the same
	 * shape dealWithData writes, so the slash removal in initData yields a yyyyMM value.
	 */
	private void showDatePickDialog( DateType type) {
		DatePickDialog dialog = new DatePickDialog(this);
		dialog.setYearLimt(10);
		
		dialog.setType(type);
		
		dialog.setMessageFormat("yyyy-MM");
		
		dialog.setOnChangeLisener(null);
		
		dialog.setOnSureLisener(new OnSureLisener() {

			@Override
			public void onSure(Date date) {
				
				tv_checkdate.setText(""+new SimpleDateFormat("yyyy/MM").format(date));
				
				// Resets the paging fields, then reloads with the loading dialog shown.
				isEnd1 = false;
				pageNum1 = 1;
				
				initData(true);
				
				
			}
		});
		dialog.show();


	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;

		case R.id.tv_daytotal:
			
			intent = new Intent(this, MachineDayTotalActivity.class);
			// The month goes out with slashes stripped, in the same form initData sends as
			// yearMonth.
			intent.putExtra("yearMonth", ""+tv_checkdate.getText().toString().trim().replace("/", ""));
			startActivity(intent);
			break;

		case R.id.tv_checkdate:
			
			showDatePickDialog(DateType.TYPE_YM);
			
			break;
			
		}
	}

	@Override
	public void onExchange(HashMap<String, String> map, int function) {
		// The loading dialog is dismissed for every function code, but only 247 is handled.
		dialogDismiss();
		switch (function) {
		case 247:
			dealWithData(map);
			break;
		}

	}

}
