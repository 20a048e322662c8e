/*
 * Shows the result of a bar-code payment from values passed in the launching Intent. onCreate sets
 * the layout, getMyintent copies each extra into a String field, and init binds the views and
 * fills them from those fields. init decides the success or failure look, which amount rows,
 * coupon card and ad image to show, and the summed discount total. It also configures the global
 * ImageLoader before loading the ad image. Clicks go to onClick, which opens the main screen, the
 * dialer or a web page, and the Back key is swallowed so the OK button is the way out.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Registers itself as the click listener for every clickable view bound in init, so each click is
 * told apart by view id in onClick.
 */
public class BarCodePayResultActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_butie, reductionAmtLinear;
	private ImageView iv_guanggao;
	private TextView tv_butie, tv_subsidyAmt, tv_returnAmt, tv_allAmt;
	/**
	 * Raw Intent extras; most treat null, the empty string and the literal "0" as "not present".
	 */
	private String oppSide, transAmt, transStatDesc, transDate, transSeqId, disAmt, subsidyAmt, advImageUrl2,
			advImageHref2, advName;
	private TextView return_present_text, return_present_datail_text, barcodepayresult_payway,
			barcodepayresult_result_status_amount;
	private Button barcodepayresult_result_ok;

	private TextView barcodepayresult_result_status_desc, barcodepayresult_result_status_phone;

	/**
	 * Display options for the ad image, built in init after initImageLoader.
	 */
	private DisplayImageOptions options;

	// 优惠券信息
	private LinearLayout swipcodewithinput_ticketslistitem_linear;
	// 第一行
	private TextView swipcodewithinput_ticketslistitem_ticketsname, swipcodewithinput_ticketslistitem_instru;
	private LinearLayout swipcodewithinput_ticketslistitem_firstlineright;
	private TextView swipcodewithinput_ticketslistitem_amountText;
	private LinearLayout allticketslistitem_firstlinescaleticketsright;
	private TextView allticketslistitem_scaleintText, allticketslistitem_scalefloatText;
	private TextView swipcodewithinput_ticketslistitem_limitdate; // 有效期
	private ImageView swipcodewithinput_ticketslistitem_dot2;
	private TextView swipcodewithinput_ticketslistitem_ticketcontent;

	private TextView ticketsAmt;
	// 优惠券信息
	private String couponsRealAmt, couponsName, faceValue, couponsModus, validDate, useCond, merCustName, clickUrl,
			couponsId;

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		/**
		 * The handler holds the activity only weakly so queued messages do not keep a finished
		 * activity in memory; handleMessage checks for null before use.
		 */
		private WeakReference<BarCodePayResultActivity> mOuter;

		public MyHandler(BarCodePayResultActivity activity) {
			mOuter = new WeakReference<BarCodePayResultActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BarCodePayResultActivity activity = mOuter.get();
			if (activity != null) {
				switch (msg.what) {
				default:
					break;
				}
			}
		}
	}

	/**
	 * 保留2位小数，不足补0
	 * 
	 * @param d 金额
	 * @return 格式化后的字符串
	 */
	public static String formatTwoDecimals(double d) {
		// Always two fraction digits with at least one integer digit, e.g. 3.5 gives "3.50" and
		// 0.0 gives "0.00"; separators follow the default locale.
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(d);
	}

	/**
	 * Must run before init, which reads every field set here; an extra that was not passed leaves
	 * its field null.
	 */
	private void getMyintent() {
		this.oppSide = getIntent().getStringExtra("oppSide");
		this.transAmt = getIntent().getStringExtra("transAmt");
		this.transStat = getIntent().getStringExtra("transStat");
		this.transStatDesc = getIntent().getStringExtra("transStatDesc");
		this.transDate = getIntent().getStringExtra("transDate");
		this.transSeqId = getIntent().getStringExtra("transSeqId");
		this.disAmt = getIntent().getStringExtra("disAmt");
		this.advName = getIntent().getStringExtra("advName");
		this.subsidyAmt = getIntent().getStringExtra("subsidyAmt");
		this.advImageUrl2 = getIntent().getStringExtra("advImageUrl2");
		this.advImageHref2 = getIntent().getStringExtra("advImageHref2");

		// 优惠券信息
		this.couponsRealAmt = getIntent().getStringExtra("couponsRealAmt");
		this.couponsName = getIntent().getStringExtra("couponsName");
		this.faceValue = getIntent().getStringExtra("faceValue");
		this.couponsModus = getIntent().getStringExtra("couponsModus");
		this.validDate = getIntent().getStringExtra("validDate");
		this.useCond = getIntent().getStringExtra("useCond");
		this.merCustName = getIntent().getStringExtra("merCustName");
		this.clickUrl = getIntent().getStringExtra("clickUrl");
		this.couponsId = getIntent().getStringExtra("couponsId");
	}

	/**
	 * Besides binding views, this applies the display rules, so it relies on getMyintent having
	 * filled the fields first.
	 */
	private void init() {
		this.ll_butie = (LinearLayout) findViewById(R.id.ll_butie);
		this.reductionAmtLinear = (LinearLayout) findViewById(R.id.reductionAmtLinear);
		this.iv_guanggao = (ImageView) findViewById(R.id.iv_guanggao);
		this.tv_butie = (TextView) findViewById(R.id.tv_butie);
		this.tv_subsidyAmt = (TextView) findViewById(R.id.tv_subsidyAmt);
		this.tv_returnAmt = (TextView) findViewById(R.id.tv_returnAmt);
		this.tv_allAmt = (TextView) findViewById(R.id.tv_allAmt);

		// 优惠券信息
		swipcodewithinput_ticketslistitem_linear = (LinearLayout) findViewById(R.id.swipcodewithinput_ticketslistitem_linear);

		swipcodewithinput_ticketslistitem_ticketsname = (TextView) findViewById(R.id.swipcodewithinput_ticketslistitem_ticketsname);
		swipcodewithinput_ticketslistitem_instru = (TextView) findViewById(R.id.swipcodewithinput_ticketslistitem_instru);
		swipcodewithinput_ticketslistitem_firstlineright = (LinearLayout) findViewById(R.id.swipcodewithinput_ticketslistitem_firstlineright);
		this.swipcodewithinput_ticketslistitem_amountText = (TextView) findViewById(R.id.swipcodewithinput_ticketslistitem_amountText);
		this.allticketslistitem_firstlinescaleticketsright = (LinearLayout) findViewById(R.id.allticketslistitem_firstlinescaleticketsright);
		allticketslistitem_scaleintText = (TextView) findViewById(R.id.allticketslistitem_scaleintText);
		allticketslistitem_scalefloatText = (TextView) findViewById(R.id.allticketslistitem_scalefloatText);
		swipcodewithinput_ticketslistitem_limitdate = (TextView) findViewById(R.id.swipcodewithinput_ticketslistitem_limitdate);
		swipcodewithinput_ticketslistitem_ticketcontent = (TextView) findViewById(R.id.swipcodewithinput_ticketslistitem_ticketcontent);
		swipcodewithinput_ticketslistitem_dot2 = (ImageView) findViewById(R.id.swipcodewithinput_ticketslistitem_dot2);

		ticketsAmt = (TextView) findViewById(R.id.ticketsAmt);

		// 优惠券及广告图点击事件
		swipcodewithinput_ticketslistitem_linear.setOnClickListener(this);
		iv_guanggao.setOnClickListener(this);

		barcodepayresult_result_icon = (ImageView) findViewById(R.id.barcodepayresult_result_icon);
		barcodepayresult_result_status = (TextView) findViewById(R.id.barcodepayresult_result_status);
		
		barcodepayresult_result_status_amount = (TextView) findViewById(R.id.barcodepayresult_result_status_amount);
		barcodepayresult_payway = (TextView) findViewById(R.id.barcodepayresult_payway);
		barcodepayresult_result_ok = (Button) findViewById(R.id.barcodepayresult_result_ok);

		barcodepayresult_result_status_desc = (TextView) findViewById(R.id.barcodepayresult_result_status_desc);
		barcodepayresult_result_status_phone = (TextView) findViewById(R.id.barcodepayresult_result_status_phone);
		barcodepayresult_result_status_phone.setCompoundDrawablePadding(30);
		barcodepayresult_result_status_phone.setOnClickListener(this);

		return_present_text = (TextView) findViewById(R.id.return_present_text);
		return_present_datail_text = (TextView) findViewById(R.id.return_present_datail_text);

		barcodepayresult_result_ok.setOnClickListener(this);

		return_present_text.setOnClickListener(this);
		return_present_datail_text.setOnClickListener(this);

		// Payee and amount are shown exactly as passed, with no formatting.
		barcodepayresult_payway.setText(oppSide);
		barcodepayresult_result_status_amount.setText(transAmt);

		// Only the exact string "0", the empty string or null count as no disAmt; a value such as
		// "0.00" takes the else branch and is shown.
		if ("0".equals(disAmt) || "".equals(disAmt) || disAmt == null) {
			disAmtIsHave = false;
			return_present_datail_text.setVisibility(View.GONE);
			tv_returnAmt.setText("--");
		} else {
			disAmtIsHave = true;
			return_present_datail_text.setVisibility(View.VISIBLE);
			return_present_datail_text.setText("交易成功返现" + disAmt + "元，点击查看>>");
			tv_returnAmt.setText(disAmt);

			// Kept as a double for the total below; a non-numeric string here makes parseDouble
			// throw NumberFormatException.
			disAmt1 = Double.parseDouble(disAmt);
		}

		if ("0".equals(subsidyAmt) || "".equals(subsidyAmt) || subsidyAmt == null) {
			tv_subsidyAmt.setText("--");
			subsidyAmtIsHave = false;
		} else {
			subsidyAmtIsHave = true;
			tv_subsidyAmt.setText(subsidyAmt);
			subsidyAmt1 = Double.parseDouble(subsidyAmt);
		}

		// The reduction block appears if at least one of subsidy, disAmt or a non-empty coupon id
		// is present, and stays hidden when none is.
		if (!(subsidyAmtIsHave || disAmtIsHave || (couponsId != null && couponsId.length() != 0))) {
			reductionAmtLinear.setVisibility(View.GONE);
		} else {
			reductionAmtLinear.setVisibility(View.VISIBLE);
		}

		double couponsRealAmtDouble = 0.0;
		// 优惠券信息
		if (!"0.00".equals(couponsRealAmt) && !TextUtils.isEmpty(couponsRealAmt)) {
			ticketsAmt.setText(couponsRealAmt);
			couponsRealAmtDouble = Double.parseDouble(couponsRealAmt);
		} else {
			ticketsAmt.setText("--");
		}

		// Sums the three parsed amounts, each 0 when absent; e.g. coupon "2.00", subsidy "1.5" and
		// disAmt "0" give 3.5, shown as "3.50".
		tv_allAmt.setText("" + formatTwoDecimals(couponsRealAmtDouble + subsidyAmt1 + disAmt1));

		// The ImageLoader singleton must be initialised before displayImage is called below.
		initImageLoader();

		// The default drawable covers loading, an empty URI and failure; RGB_565 uses 2 bytes per
		// pixel with no alpha, and EXACTLY scales the image to the view's size.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_adv_default)
				.showImageForEmptyUri(R.drawable.img_adv_default).showImageOnFail(R.drawable.img_adv_default)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		
		// The ad image is shown only for a URL other than null, the empty string or "0"; otherwise
		// the view is removed from layout.
		if (!"0".equals(advImageUrl2) && !"".equals(advImageUrl2) && advImageUrl2 != null) {
			iv_guanggao.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(advImageUrl2, iv_guanggao, options);
		} else {
			iv_guanggao.setVisibility(View.GONE);
		}

		// The name is wrapped in curly quotes for display; the same three absent markers hide the
		// row.
		if ("0".equals(advName) || "".equals(advName) || advName == null) {
			ll_butie.setVisibility(View.GONE);
		} else {
			ll_butie.setVisibility(View.VISIBLE);
			tv_butie.setText("“" + advName + "”");
		}
		// Only the exact status "S" keeps the layout's success text; any other value, null
		// included, switches to the failure icon, text and description.
		if ("S".equals(transStat)) {
			barcodepayresult_result_icon.setBackgroundResource(R.drawable.ic_sucess);
		} else {
			barcodepayresult_result_icon.setBackgroundResource(R.drawable.ic_fail);
			barcodepayresult_result_status.setText("支付失败");
			barcodepayresult_result_status_desc.setText(transStatDesc);

			// The dial link appears only when the failure description ends with "拨打"; a null
			// description hides it.
			if (transStatDesc != null && transStatDesc.endsWith("拨打")) {
				barcodepayresult_result_status_phone.setVisibility(View.VISIBLE);
			} else {
				barcodepayresult_result_status_phone.setVisibility(View.GONE);

			}

			barcodepayresult_result_status_desc.setVisibility(View.VISIBLE);
		}

		couponsRealAmt = getIntent().getStringExtra("couponsRealAmt");
		couponsName = getIntent().getStringExtra("couponsName");
		faceValue = getIntent().getStringExtra("faceValue");
		couponsModus = getIntent().getStringExtra("couponsModus");
		validDate = getIntent().getStringExtra("validDate");
		useCond = getIntent().getStringExtra("useCond");
		merCustName = getIntent().getStringExtra("merCustName");
		clickUrl = getIntent().getStringExtra("clickUrl");
		couponsId = getIntent().getStringExtra("couponsId");
		// The coupon card is filled only for a non-empty coupon id; otherwise it keeps the
		// layout's visibility.
		if (couponsId != null && couponsId.length() > 0) {
			swipcodewithinput_ticketslistitem_linear.setVisibility(View.VISIBLE);
			swipcodewithinput_ticketslistitem_ticketsname.setText(couponsName);
			swipcodewithinput_ticketslistitem_instru.setText(merCustName);
			swipcodewithinput_ticketslistitem_limitdate.setText(validDate);
			// "01" shows the face value in the single amount view and hides the split view; "02"
			// does the opposite, and any other value changes neither.
			if ("01".equals(couponsModus)) {
				swipcodewithinput_ticketslistitem_firstlineright.setVisibility(View.VISIBLE);
				allticketslistitem_firstlinescaleticketsright.setVisibility(View.GONE);
				swipcodewithinput_ticketslistitem_amountText.setText(faceValue);
			} else if ("02".equals(couponsModus)) {
				swipcodewithinput_ticketslistitem_firstlineright.setVisibility(View.GONE);
				allticketslistitem_firstlinescaleticketsright.setVisibility(View.VISIBLE);
				// A value such as "8.5" becomes "8" and ".5" in two views; a value without a dot
				// goes whole into the first view.
				if (faceValue != null && faceValue.contains(".")) {
					String[] faceValueSplit = faceValue.toString().split("\\.");
					allticketslistitem_scaleintText.setText(faceValueSplit[0]);
					allticketslistitem_scalefloatText.setText("." + faceValueSplit[1]);
				} else {
					allticketslistitem_scaleintText.setText(faceValue);
				}

			}
			// The usage condition text and its dot are shown together or hidden together.
			if (useCond != null && useCond.length() > 0) {
				swipcodewithinput_ticketslistitem_ticketcontent.setText(useCond);
				swipcodewithinput_ticketslistitem_ticketcontent.setVisibility(View.VISIBLE);
				swipcodewithinput_ticketslistitem_dot2.setVisibility(View.VISIBLE);
			} else {
				swipcodewithinput_ticketslistitem_ticketcontent.setVisibility(View.GONE);
				swipcodewithinput_ticketslistitem_dot2.setVisibility(View.GONE);
			}
		}
	}

	// 初始化图片加载模块
	private void initImageLoader() {
		// 1.获取磁盘缓存地址
		File cacheDir = StorageUtils.getOwnCacheDirectory(this._activity, IMAGE_CACHE_PATH);
		// These options become the loader's defaults; the configuration sets a 12 MB LRU memory
		// cache, a disk cache in the app's own cache folder, three loading threads and LIFO order
		// so the newest request is served first.
		DisplayImageOptions options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// 2.imageLoader全局支持
		// 设置线程、缓存的基本情况
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this._activity).defaultDisplayImageOptions(options2)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).diskCacheSize(32 * 1024 * 1024)
				.diskCacheFileCount(100).diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// 3.初始化ImageLoader，应用设置参数，单例模式
		ImageLoader.getInstance().init(config);
	}

	/**
	 * An instance field initialised at construction, so it is already set when initImageLoader
	 * runs from onCreate despite being declared later.
	 */
	private String IMAGE_CACHE_PATH = "imageloader/Cache"; // 图片缓存路径

	@Override
	public void onClick(View v) {
		// One Intent is created up front and used by the OK and ad branches; the phone and coupon
		// branches build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.barcodepayresult_result_ok:
			intent.setClass(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity in the task, closing
			// screens above it, and finish then removes this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.barcodepayresult_result_status_phone:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call itself.
			Intent intent2 = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + 55501);
			intent2.setData(data);
			startActivity(intent2);
			break;
		case R.id.iv_guanggao:
			// Without a usable link, tapping the ad does nothing.
			if (!"0".equals(advImageHref2) && !"".equals(advImageHref2) && advImageHref2 != null) {
				intent.setClass(this, WebviewActivity.class);
				intent.putExtra("url", advImageHref2);
				startActivity(intent);
			}
			break;
		case R.id.swipcodewithinput_ticketslistitem_linear:
			// The prefix check accepts both http and https links; other or null values make the
			// tap do nothing.
			if (clickUrl != null && clickUrl.startsWith("http")) {
				intent = new Intent();
				intent.setClass(this, WebviewActivity.class);
				intent.putExtra("url", clickUrl);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init looks up views, and getMyintent must fill the fields
		// before init reads them.
		setContentView(R.layout.activity_barcode_pay_result);
		getMyintent();
		init();
	}

	private ImageView barcodepayresult_result_icon;
	private TextView barcodepayresult_result_status;
	// 补贴金额
	private double subsidyAmt1 = 0, disAmt1 = 0;
	/**
	 * Set by init from disAmt and subsidyAmt and read only within init to decide whether the
	 * reduction block shows; the double fields above stay 0 when their amount is absent.
	 */
	private boolean disAmtIsHave = false;
	private boolean subsidyAmtIsHave = false;

	/**
	 * Payment status code from the Intent; only "S" is treated as success.
	 */
	private String transStat;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back key, so this screen can only be left through the OK
		// button or the links it opens.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
