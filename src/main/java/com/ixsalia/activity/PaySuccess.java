/*
 * Shows the payment outcome passed in the launching intent. issuccess picks the icon, respMsg is
 * shown as text, and typex "1" reveals the order info, on success only. An optional banner is
 * loaded from picUrl and fitted to its view once loaded. Tapping the banner opens
 * AdsWebviewActivity and logs an analytics event when picClick is an http link. Both the look
 * button and the back key return to MainActivity.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsalia.R;
import com.ixsalia.utils.ImageFitter;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 支付完成页面
 * 
 */
public class PaySuccess extends BaseActivity {

	private Button look;
	/**
	 * Defaults to false, so a missing extra shows the failure icon.
	 */
	private Boolean issuccess;
	private ImageView ivStat;
	private TextView tvStat;
	private TextView title;
	private TextView tv_order_info;

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ordermealsubmit_secondactivity);

		mImageLoader = ImageLoader.getInstance();
		// The same placeholder covers loading, empty URI and failure; RGB_565 stores two bytes per
		// pixel and has no alpha channel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_defualt).showImageForEmptyUri(R.drawable.banner_defualt).showImageOnFail(R.drawable.banner_defualt)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();

		issuccess = getIntent().getBooleanExtra("issuccess", false);

		title = (TextView) findViewById(R.id.title);
		ivStat = (ImageView) findViewById(R.id.iv_pay_stat);
		tvStat = (TextView) findViewById(R.id.tv_pay_stat);

		look = (Button) findViewById(R.id.look);
		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		// Concatenating with "" turns a missing extra into the text "null" instead of null.
		String respMsg = "" + getIntent().getStringExtra("respMsg");
		if (issuccess) {
			ivStat.setImageResource(R.drawable.icon_payresult_succes);

			// The same concatenation lets equals run safely when typex is absent; it then compares
			// "null" with "1" and leaves the order info hidden.
			String typex = "" + getIntent().getStringExtra("typex");
			if (typex.equals("1")) {
				tv_order_info.setVisibility(View.VISIBLE);
			}
		} else {
			ivStat.setImageResource(R.drawable.icon_payresult_fail);
		}
		tvStat.setText(respMsg);
		
		look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_activity, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		});

		final ImageView ivImage1 = (ImageView) findViewById(R.id.ivImage1);
		final String picUrl = getIntent().getStringExtra("picUrl");
		final String picClick = getIntent().getStringExtra("picClick");

		// isEmpty is true for both null and "", and either one hides the whole banner container.
		if (!TextUtils.isEmpty(picUrl)) {
			findViewById(R.id.lLayout).setVisibility(View.VISIBLE);
			mImageLoader.displayImage(picUrl, ivImage1, options, new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Fitting runs only after a successful load; on failure the placeholder from
					// options stays unfitted.
					ImageFitter.fit(PaySuccess.this, ivImage1);

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
			});
		} else {
			findViewById(R.id.lLayout).setVisibility(View.GONE);
		}
		// The cancel icon only hides the banner container; it does not stop the image load.
		findViewById(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				findViewById(R.id.lLayout).setVisibility(View.GONE);
			}
		});

		findViewById(R.id.ivImage1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The prefix check accepts both http and https links, and the event is logged only
				// when a link is actually opened.
				if (!TextUtils.isEmpty(picClick) && picClick.startsWith("http")) {
					CountEvent countEvent = new CountEvent("payresultAdClick");
					JAnalyticsInterface.onEvent(PaySuccess.this, countEvent);
					Intent intent = new Intent();
					intent.setClass(PaySuccess.this, AdsWebviewActivity.class);
					intent.putExtra("url", picClick);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leads to MainActivity instead of the previous screen. Unlike the look
		// button, it does not call finish, and it relies on CLEAR_TOP to remove this activity when
		// MainActivity is already below it in the task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
