/*
 * Menu screen whose tiles each open another screen. The coupon tile opens the ticket list, the
 * service tile opens a web view with AppConfig.serviceListUrl as the "url" extra, the life tile
 * opens the message screen with messType "2", and the order tile opens meal ordering. The back
 * image closes the screen. onCreate must run initView, which inflates the layout and looks up the
 * views, before initListener registers this activity as the click handler of all five.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsalia.config.AppConfig;
import com.ixsalia.tickets.AllTicketsListActivity;

public class ActivityAll extends BaseActivity implements View.OnClickListener{
	
	private ImageView imageViewBack;
	private LinearLayout  fragment_home_couponLinear,fragment_home_serviceonlineLinear,
	home_life_linear,home_order_linear;
	
	/**
	 * The fields are only set once initView has run, so calling this first would fail on null
	 * views.
	 */
	private void initListener() {
		imageViewBack.setOnClickListener(this);
		fragment_home_couponLinear.setOnClickListener(this);
		fragment_home_serviceonlineLinear.setOnClickListener(this);
		home_life_linear.setOnClickListener(this);
		home_order_linear.setOnClickListener(this);
	}

	private void initView() {
		setContentView(R.layout.activity_all);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		fragment_home_couponLinear=(LinearLayout) findViewById(R.id.fragment_home_couponLinear);
		fragment_home_serviceonlineLinear=(LinearLayout) findViewById(R.id.fragment_home_serviceonlineLinear);
		home_life_linear=(LinearLayout) findViewById(R.id.home_life_linear);
		home_order_linear=(LinearLayout) findViewById(R.id.home_order_linear);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The view id alone decides the action, because one listener serves the back image and all
		// four tiles.
		switch (v.getId()) {
		case R.id.imageViewBack:
			finish();
			break;
		case R.id.fragment_home_couponLinear:
			intent = new Intent();
			intent.setClass(_activity, AllTicketsListActivity.class);
			startActivity(intent);
			break;
		case R.id.fragment_home_serviceonlineLinear:
			intent = new Intent();
			intent.putExtra("url",AppConfig.serviceListUrl);
			intent.setClass(this, WebviewActivity.class);
			 startActivity(intent);
			 break;
		case R.id.home_life_linear:
			intent = new Intent();
			intent.setClass(_activity, MessageActivity.class);
			intent.putExtra("messType", "2");
			startActivity(intent);
			break;
		case R.id.home_order_linear:
			intent = new Intent();
			intent.setClass(_activity, OrderMealActivity.class);
			startActivity(intent);
		// The order case has no break of its own and falls into default, which only breaks, so
		// nothing further runs.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
	}

	
}
