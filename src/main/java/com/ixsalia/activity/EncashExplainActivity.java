/*
 * Shows a static explanation screen that recolors part of its second text block and closes when
 * the back icon is tapped.
 */
package com.ixsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class EncashExplainActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TextView encashexplain_text02;
	private ImageView nav_back;

	private void init() {
		encashexplain_text02 = (TextView) findViewById(R.id._tv_encashexplain_text02);

		nav_back = (ImageView) findViewById(R.id.encash_nav_back);
		nav_back.setOnClickListener(this);
		String explainText = encashexplain_text02.getText().toString();
		SpannableStringBuilder styled = new SpannableStringBuilder(explainText); 
		ForegroundColorSpan highlight = new  ForegroundColorSpan(Color.parseColor("#f76c4d"));
		// Colors the characters from index 37 up to but not including 41 of the layout's text. The
		// text must be at least 41 characters long, or setSpan throws.
		styled.setSpan(highlight, 37, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		encashexplain_text02.setText(styled);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.encash_nav_back:
			
			finish();
			
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_encash_explain);

		init();

	}

	
}
