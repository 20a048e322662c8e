/*
 * Shows an image downloaded from the strategicCcooperationUrl extra, under a title taken from the
 * title extra. onCreate reads the extras and calls getBitmap, whose background thread decodes the
 * stream into the shared bitmap field and then sends message 38183. The handler, bound to the main
 * thread's looper, puts that bitmap into the image view. When type is "1", a bundled picture
 * fitted to center is shown until the download replaces it.
 */
package com.ixsalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

import java.io.InputStream;
import java.net.URL;

public class ShowImgFromUrlActivity extends BaseActivity implements View.OnClickListener{

	private Intent intent;
	ImageView cooperationImageView;
	private ImageView cooperationImageViewBack;
	String strategicCcooperationUrl;
	Bitmap bitmap;
	private TextView cooperation_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimgfromurl_layout);

		cooperation_title = (TextView) findViewById(R.id.cooperation_title);
		String title = getIntent().getStringExtra("title");
		// A missing title becomes empty text instead of null.
		title = title == null ? "" : title;
		cooperation_title.setText(title);

		intent = getIntent();
		strategicCcooperationUrl = intent.getStringExtra("strategicCcooperationUrl");
		cooperationImageViewBack = (ImageView) findViewById(R.id.backimageimageView);
		cooperationImageView = (ImageView) findViewById(R.id.cooperationImageView1);
		String type = intent.getStringExtra("type");
		// The "type" extra must be present, because calling equals on a null string throws.
		if (type.equals("1")) {
			cooperationImageView.setImageResource(R.drawable.class_pic);
			cooperationImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			cooperationImageView.setAdjustViewBounds(true);
		}
		cooperationImageViewBack.setOnClickListener(this);
		getBitmap();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backimageimageView:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage can touch views
	 * safely.
	 */
	Handler handler = new Handler() {
		@SuppressLint({ "NewApi", "NewApi" })
		public void handleMessage(Message msg) {
			if (msg.what == 38183) {
				try {
					cooperationImageView.setImageBitmap(bitmap);
				} catch (Exception e) {
				}
			}
		};
	};

	private void getBitmap() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Any failure, such as a malformed URL or a network error, is only logged, and
					// the current image stays in place.
					InputStream is = new URL(strategicCcooperationUrl).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					// bitmap is assigned before the message is sent, so the handler reads the
					// decoded value; if decoding yields null, the view is cleared.
					handler.sendEmptyMessage(38183);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
