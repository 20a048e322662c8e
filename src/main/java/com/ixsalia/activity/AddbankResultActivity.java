/*
 * Displays the outcome of a card-binding attempt from intent extras. A "type" of "1" shows the
 * success icon and text; any other value shows the failure icon and the respMsg reason. The
 * confirm button and the back key both close the screen.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class AddbankResultActivity extends BaseActivity {
	String formtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbank_result);
		initView();
	}

	private void initView() {
		// Prefixing "" turns a missing extra into the string "null", so the equals checks below
		// never act on a null.
		formtype = "" + getIntent().getStringExtra("formtype");
		TextView TVtitle = (TextView) findViewById(R.id.TV_title);
		TextView tvResult = (TextView) findViewById(R.id.confirm_description);
		TextView tvReason = (TextView) findViewById(R.id.tv1);
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (formtype.equals("1")) {
					finish();
				} else {
					finish();
				}
			}
		});
		TVtitle.setText("绑卡结果");
		ImageView imageView = (ImageView) findViewById(R.id.confirm_iv);
		// The "type" extra is read without a null check, so callers must always supply it.
		if (getIntent().getStringExtra("type").equals("1")) {
			imageView.setBackgroundResource(R.drawable.checkresult_yes);
			tvResult.setText("绑卡成功");
		} else {
			imageView.setBackgroundResource(R.drawable.checkresult_no);
			tvResult.setText("绑卡失败");
			tvReason.setText("失败原因：" + getIntent().getStringExtra("respMsg"));
			tvReason.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here and returns true; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (formtype.equals("1")) {
				finish();
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);

		}
		return true;
	}

}
