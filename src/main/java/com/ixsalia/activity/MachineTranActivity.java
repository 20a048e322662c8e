/*
 * Lists per-machine transactions and summary totals for a start-to-end date range. initData posts
 * a signed queryMachineTransList request built from the two date views, and onExchange routes the
 * reply (function code 245) to dealWithData. dealWithData fills the totals, clears and refills
 * datalist, and refreshes the adapter. The server's today fills both date views on the first
 * usable reply and bounds the DatePicker to the thirty days before it. A pick that keeps start no
 * later than end updates the chosen view and queries again. Tapping a row or the online-trade
 * entry opens MachineTranDetailActivity with the current range.
 */
package com.ixsalia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.adapter.MachineTranAdapter;
import com.ixsalia.adapter.StringTabAdapter;
import com.ixsalia.config.AppConfig;
import com.ixsalia.bean.MachineTranBean;
import com.ixsalia.session.UserSession;
import com.ixsalia.datepicker.DatePicker;
import com.ixsalia.datepicker.DateUtil;
import com.ixsalia.datepicker.OnTimeSelectedListener;
import com.ixsalia.view.recycler.DividerItemDecoration;
import com.ixsalia.view.listener.OnItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MachineTranActivity extends BaseActivity implements View.OnClickListener {

	RecyclerView mRecyclerView;
	private MachineTranAdapter mMyAdapter;

	private TextView tv_usemoney, tv_usepeople, tv_chargemoney, tv_chargepeople, tv_chargeNum, tv_useNum;
	private TextView tv_xfTotalAmt, tv_xfTotalNum, tv_xfPeopleNum;
	private TextView tv_czTotalAmt, tv_czTotalNum, tv_czPeopleNum;

	private Boolean isEnd1 = false;
	private int pageNum1 = 1;

	ArrayList<MachineTranBean> datalist = new ArrayList<>();

	private String currentday = "";
	private List<String> dateList = null;

	private StringTabAdapter datePickdapter;
	/**
	 * Stays true until the first reply whose today is longer than six characters. Only that reply
	 * writes both date views, so later replies keep the range the user picked.
	 */
	private boolean isfirst = true;
	public Dialog dateviewDialog = null;

	/**
	 * On transStat "S" the list is cleared first, so each reply replaces the rows rather than
	 * appending. The totals come straight from map keys, and a missing key shows as "null" through
	 * the concatenation. Any other status shows respMsg in an OK dialog and leaves the list as it
	 * was.
	 */
	private void dealWithData(HashMap<String, String> map) {
		dialogDismiss();

		if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
			datalist.clear();
			tv_xfTotalAmt.setText("" + map.get("xfTotalAmt"));
			tv_czTotalAmt.setText("" + map.get("czTotalAmt"));

			tv_xfTotalNum.setText("" + map.get("xfTotalNum"));
			tv_czTotalNum.setText("" + map.get("czTotalNum"));

			tv_xfPeopleNum.setText("" + map.get("xfPersonNum"));
			tv_czPeopleNum.setText("" + map.get("czPersonNum"));

			tv_usemoney.setText("" + map.get("oo1"));
			tv_useNum.setText("" + map.get("oo2"));
			tv_usepeople.setText("" + map.get("oo3"));

			tv_chargemoney.setText("" + map.get("or1"));
			tv_chargeNum.setText("" + map.get("or2"));
			tv_chargepeople.setText("" + map.get("or3"));

			String string = map.get("today");

			// Example: "12345678" becomes "1234/56/78". The picker is rebuilt on every reply that
			// passes this check, so its bounds follow the latest currentday.
			if (string.length() > 6) {
				currentday = string.substring(0, 4) + "/" + string.substring(4, 6) + "/" + string.substring(6);

				if (isfirst) {
					tv_startdate.setText("" + currentday);
					tv_enddate.setText("" + currentday);
				}

				isfirst = false;
				initDatePicker();
			}

			String machineListJson = map.get("machineList");

			List<MachineTranBean> list = new ArrayList<>();
			// The text is parsed as a JSONArray first, so text that is not an array throws before
			// Gson runs and list stays the empty list created above. Otherwise Gson maps each
			// element to a MachineTranBean.
			if (!TextUtils.isEmpty(machineListJson)) {
				Gson gson = new Gson();
				try {
					JSONArray jsArray = new JSONArray(machineListJson);
					list = gson.fromJson(jsArray.toString(), new TypeToken<List<MachineTranBean>>() {
					}.getType());

					if (list.size() > 0)
						datalist.addAll(list);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// An empty or unparsable machineList still reaches notifyDataSetChanged, so the
			// cleared list shows no rows alongside the toast.
			if (list.size() == 0) {
				showToast(this, "暂无数据", 2 * 1000);
			}
			mMyAdapter.notifyDataSetChanged();

		} else {
			showDialogOK(context, "" + map.get("respMsg"), "提示", 100, "确认");
		}

	}

	/**
	 * Shifts a date by nextDate days by writing the sum straight into the day-of-month field. The
	 * lenient calendar rolls any overflow across months and years: day 5 with -30 gives day -25,
	 * which lands in the previous month. The time of day is kept.
	 */
	public static Date getBeforeAfterDate(Date today, int nextDate) {
		SimpleDateFormat d = null;
		Date date = null;

		d = new SimpleDateFormat("yyyy/MM/dd");

		Calendar gc = new GregorianCalendar();
		gc.setTime(today);

		int year = gc.get(GregorianCalendar.YEAR);
		int month = gc.get(GregorianCalendar.MONTH);
		int day = gc.get(GregorianCalendar.DATE) + nextDate;
		gc.set(GregorianCalendar.YEAR, year);
		gc.set(GregorianCalendar.MONTH, month);
		gc.set(GregorianCalendar.DATE, day);

		date = new Date(gc.getTimeInMillis());
		return date;

	}

	/**
	 * Returns every day from start to end inclusive as yyyy/MM/dd strings, stepping one day at a
	 * time with Calendar.add. Equal dates give one entry and a start after the end gives an empty
	 * list. A parse failure prints the stack trace and returns the empty list.
	 */
	public static List<String> getDate(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		List<String> list = new ArrayList<>();
		try {
			Date date = format.parse(start);
			Date endDate = format.parse(end);
			Calendar cal = Calendar.getInstance();
			while (date.getTime() <= endDate.getTime()) {
				list.add(format.format(date).toString());
				cal.setTime(date);
				cal.add(Calendar.DATE, +1);
				date = cal.getTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sends merId, cmpsId, startDate, endDate and chkValue. Both dates are the view texts with
	 * slashes removed, so a yyyy/MM/dd view becomes yyyyMMdd.
	 */
	final void initData(boolean showDialog) {
		if (showDialog)
			dialogRemind("加载中，请稍候", false);

		String cmd[][] = new String[5][2];
		cmd[0][0] = "merId";
		cmd[0][1] = AppConfig.merchantId;
		cmd[1][0] = "cmpsId";
		cmd[1][1] = UserSession.getInstance().getCampusId();
		cmd[2][0] = "startDate";
		cmd[2][1] = ""+tv_startdate.getText().toString().trim().replace("/", "");
		cmd[3][0] = "endDate";
		cmd[3][1] = ""+tv_enddate.getText().toString().trim().replace("/", "");
		cmd[4][0] = "chkValue";
		// The check value is the upper-case MD5 of merId, cmpsId, startDate and endDate,
		// concatenated in that order and followed by the signing key.
		cmd[4][1] = md5(cmd[0][1] + cmd[1][1] + cmd[2][1] + cmd[3][1] + AppConfig.signKey).toUpperCase();

		String values = getHttpStringNewHttp(cmd);

		// 245 is the code onExchange matches to hand this reply to dealWithData.
		sendAsyncHttpRequestPayUrl("queryMachineTransList", AppConfig.transEntryUrl, values, "post", null,
				245, 1000 * 20);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_machinetran);

		// initView binds tv_startdate and tv_enddate, which initData reads. On this first call
		// they still hold the layout's own text, because the server's today has not arrived.
		initView();
		initData(true);

	}

	/**
	 * Replaced by a new picker on each later reply that carries a usable today.
	 */
	private DatePicker mDatePicker;

	/**
	 * Allows picks from thirty days before currentday through currentday itself. If currentday
	 * fails to parse, the lower bound stays at timestamp 0.
	 */
	private void initDatePicker() {

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		long beginTimestamp = 0L;
		try {
			beginTimestamp = DateUtil.parseTimestamp(format.format(getBeforeAfterDate(format.parse(currentday), -30)), false);
		} catch (ParseException e) {
		}
		long endTimestamp = DateUtil.parseTimestamp(currentday, false);

		mDatePicker = new DatePicker(this, new OnTimeSelectedListener() {
			@Override
			public void onTimeSelected(long timestamp) {
				// date_type is set by onClick before the picker opens and says which view this
				// pick is for: "1" is the start date, "2" the end date.
				if (date_type.equals("1")) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

					try {
						Date date = format.parse("" + tv_enddate.getText().toString().trim());
						Date date1 = format.parse("" + DateUtil.formatTimestamp(timestamp, false));

						// Equal dates pass. Only an accepted pick updates the view and reloads,
						// and the reload runs without the loading dialog.
						if (date1.getTime() <= date.getTime()) {
							tv_startdate.setText("" + DateUtil.formatTimestamp(timestamp, false));
							initData(false);
						} else {
							showToast(MachineTranActivity.this, "结束日期应大于起始日期，请重新选择", 1);
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else if (date_type.equals("2")) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
					try {
						Date date = format.parse("" + tv_startdate.getText().toString().trim());
						Date date1 = format.parse("" + DateUtil.formatTimestamp(timestamp, false));

						// Mirrors the start-date rule: the new end must not come before the
						// current start.
						if (date.getTime() <= date1.getTime()) {
							tv_enddate.setText("" + DateUtil.formatTimestamp(timestamp, false));
							initData(false);
						} else {
							showToast(MachineTranActivity.this, "结束日期应大于起始日期，请重新选择", 1);
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

			}
		}, beginTimestamp, endTimestamp);

		mDatePicker.setCancelable(false);
		mDatePicker.showSpecificTime(false);
		mDatePicker.setScrollLoop(false);
		mDatePicker.setCanShowAnim(false);
	}

	private void initView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		// The click handler maps the tapped view back to its adapter position and uses that index
		// into datalist, so the list order must match the adapter's.
		mMyAdapter = new MachineTranAdapter(this, datalist, new OnItemClickListener() {

			@Override
			public void onItemClick(View view, String data) {
				int position = mRecyclerView.getChildAdapterPosition(view);

				Intent intent = new Intent(MachineTranActivity.this, MachineTranDetailActivity.class);
				intent.putExtra("machineId", datalist.get(position).getMachineId());
				intent.putExtra("startDate", tv_startdate.getText().toString().trim());
				intent.putExtra("endDate", tv_enddate.getText().toString().trim());
				intent.putExtra("machineName", datalist.get(position).getMachine());
				// Rows send type "1" with a machineId, while the online-trade entry in onClick
				// sends type "2" without one. In both cases the dates keep their slashes, unlike
				// the request values.
				intent.putExtra("type", "1");

				startActivity(intent);

			}
		});
		mRecyclerView.setAdapter(mMyAdapter);
		// 设置布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};

		mRecyclerView.setLayoutManager(manager);
		// 设置间隔线
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.diver));

		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		tv_enddate = (TextView) findViewById(R.id.tv_enddate);

		tv_xfTotalAmt = (TextView) findViewById(R.id.tv_xfTotalAmt);
		tv_czTotalAmt = (TextView) findViewById(R.id.tv_czTotalAmt);

		tv_xfTotalNum = (TextView) findViewById(R.id.tv_xfTotalNum);
		tv_czTotalNum = (TextView) findViewById(R.id.tv_czTotalNum);

		tv_xfPeopleNum = (TextView) findViewById(R.id.tv_xfPeopleNum);
		tv_czPeopleNum = (TextView) findViewById(R.id.tv_czPeopleNum);

		tv_usemoney = (TextView) findViewById(R.id.tv_usemoney);
		tv_useNum = (TextView) findViewById(R.id.tv_useNum);
		tv_usepeople = (TextView) findViewById(R.id.tv_usepeople);

		tv_chargemoney = (TextView) findViewById(R.id.tv_chargemoney);
		tv_chargeNum = (TextView) findViewById(R.id.tv_chargeNum);
		tv_chargepeople = (TextView) findViewById(R.id.tv_chargepeople);
		tv_startdate.setOnClickListener(this);
		tv_enddate.setOnClickListener(this);

		findViewById(R.id.backlayout).setOnClickListener(this);
		findViewById(R.id.tv_ontrans).setOnClickListener(this);
	}

	@Override
	protected void httpError() {

		// Closes the loading dialog when the request fails, after the base class's handling.
		super.httpError();
		dialogDismiss();
	}

	TextView tv_startdate, tv_enddate;
	/**
	 * Records which date view the picker is editing, "1" for start or "2" for end; onClick sets it
	 * just before showing the picker.
	 */
	String date_type = "1";

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;

		case R.id.tv_ontrans:
			intent = new Intent(this, MachineTranDetailActivity.class);
			intent.putExtra("type", "2");
			intent.putExtra("startDate", tv_startdate.getText().toString().trim());
			intent.putExtra("endDate", tv_enddate.getText().toString().trim());
			intent.putExtra("machineName", "线上交易");

			startActivity(intent);
			break;

		// the picker only exists once a query has answered with the server's today
		case R.id.tv_startdate:
			date_type = "1";
			// The picker opens on the view's current text.
			if (mDatePicker != null) mDatePicker.show(tv_startdate.getText().toString());
			break;

		case R.id.tv_enddate:
			date_type = "2";
			if (mDatePicker != null) mDatePicker.show(tv_enddate.getText().toString());

			break;
		}
	}

	@Override
	public void onExchange(HashMap<String, String> map, int function) {
		// The loading dialog is dismissed for every function code, but only 245 is handled.
		dialogDismiss();
		switch (function) {
		case 245:
			dealWithData(map);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the picker only exists once the first query has answered
		if (mDatePicker != null) mDatePicker.onDestroy();
	}
}
