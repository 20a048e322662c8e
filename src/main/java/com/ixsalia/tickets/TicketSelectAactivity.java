/*
 * Shows the coupons passed in by the caller and returns the user's choice as an activity result.
 * onCreate must read the "ticketslist" extra before initViews, because initViews picks the empty
 * view or the confirm layout from its size, and TicketSelectAdapter reads the same tickets list.
 * Tapping a coupon returns result code 100 with its id and amounts. The confirm layout returns 101
 * with no data, and back closes the screen without setting a result.
 */
package com.ixsalia.tickets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixsalia.R;
import com.ixsalia.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 优惠选择
 */
public class TicketSelectAactivity extends BaseActivity implements
		OnClickListener,OnItemClickListener {
	private ImageView backButton;// 返回按钮
	private RelativeLayout emptyLayout;// 无可用优惠时显示
	private ImageView selectedIcon;// 是否选择不使用优惠
	private LinearLayout confirmLayout;// 不使用优惠
	private ListView ticketListView;// 优惠列表
	private TicketSelectAdapter adapter;// 优惠列表适配器

	private void initViews() {
		setContentView(R.layout.ticket_select_layout);
		backButton = (ImageView) findViewById(R.id.nav_back_button);
		ticketListView = (ListView) findViewById(R.id.lv_ticket_select);
		emptyLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		this.confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		this.selectedIcon = (ImageView) findViewById(R.id.iv_selected);// 是否选择不使用优惠的Icon
		confirmLayout.setOnClickListener(this);
		adapter = new TicketSelectAdapter(this);
		ticketListView.setAdapter(adapter);
		ticketListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);

		// An empty list shows only the empty layout; otherwise the confirm layout is made visible.
		if (tickets.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			confirmLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			finish();
			break;
		case R.id.ll_confirm:
			setResult(101);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the list from the field initializer, so the adapter created in initViews
		// sees the passed-in entries.
		tickets = (ArrayList<Map<String, String>>) getIntent()
				.getSerializableExtra("ticketslist");
		initViews();
	}

	ArrayList<Map<String, String>> tickets = new ArrayList<Map<String, String>>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The caller receives the chosen entry's couponsId under the key "defaultCouponsId", along
		// with its subsidyAmt and realPayAmt strings.
		intent.putExtra("defaultCouponsId", tickets.get(position).get("couponsId"));
		intent.putExtra("subsidyAmt", tickets.get(position).get("subsidyAmt"));
		intent.putExtra("realPayAmt", tickets.get(position).get("realPayAmt"));
		
		setResult(100,intent);
		finish();
	}
}
