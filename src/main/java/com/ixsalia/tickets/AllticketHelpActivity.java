/*
 * Shows a fixed help layout and closes when its back button is tapped; the coupon list opens it
 * from its right-hand navigation button.
 */
package com.ixsalia.tickets;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.ixsalia.R;
import com.ixsalia.activity.BaseActivity;

/**
 * 优惠券帮助页面
 */
public class AllticketHelpActivity extends BaseActivity implements
		OnClickListener {

	private ImageView backButton;// 返回

	private void initViews() {
		// The layout must be set before findViewById, or the back button lookup finds nothing.
		setContentView(R.layout.allticket_help_layout);
		backButton = (ImageView) findViewById(R.id.nav_back_button);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

}
