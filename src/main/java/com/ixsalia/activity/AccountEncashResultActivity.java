/*
 * Shows the result of a transfer-out using the apply and arrival times passed as Intent extras.
 * The from_transferpay flag switches the title and message between a bank-transfer result and the
 * amount moved out, and the OK button closes the screen.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.AppManager;

public class AccountEncashResultActivity extends BaseActivity{
	
	private TextView accountencash_time02,accountencash_time01,accountencashresult_okbt,accountencash_time01title,accountencashresult_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with AppManager so it can be tracked alongside the app's
		// other activities.
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_accountencash_result);
		init();
	}

	private void init() {
		accountencashresult_okbt=(TextView) findViewById(R.id.accountencashresult_okbt);
		accountencash_time01=(TextView) findViewById(R.id.accountencash_time01);
		accountencash_time02=(TextView) findViewById(R.id.accountencash_time02);
		accountencash_time02.setText(getIntent().getStringExtra("arriveTime"));
		accountencash_time01.setText(getIntent().getStringExtra("applyTime"));
		accountencashresult_title = (TextView) findViewById(R.id.accountencashresult_title);
		accountencash_time01title = (TextView) findViewById(R.id.accountencash_time01title);
		
		// The flag defaults to false, so callers that do not set it get the myAmt message. A
		// missing myAmt extra would show as "null" in that message.
		if (getIntent().getBooleanExtra("from_transferpay", false)) {
			accountencashresult_title.setText("转账结果");
			accountencash_time01title.setText("付款成功，已提交银行处理");
		} else {
			accountencash_time01title.setText("成功转出"+getIntent().getStringExtra("myAmt")+"元");
		}
	    
	    accountencashresult_okbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    

	}

}
