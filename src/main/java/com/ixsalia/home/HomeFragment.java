/*
 * Runs the app's home screen. It requests the home data with an MD5-signed parameter list, then
 * fills the banner carousel, scrolling notice, promotion image, lottery popup and unread-message
 * dot from the reply, and routes taps to other activities. onCreateView builds the views through
 * initViews and initBanner, which set up the image loader, attach the pager adapter and start the
 * auto-scroll executor that onDestroy shuts down. onResume picks the menu by login role and calls
 * loadHomeData. Replies come back through onExchange, which picks a handler by request code, and
 * the flags and lists the handlers store are read later by onClick.
 */
package com.ixsalia.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.gson.Gson;
import com.ixsalia.R;
import com.ixsalia.activity.ActivityAll;
import com.ixsalia.activity.ActivityBuyCard;
import com.ixsalia.activity.ActivityMyOneCard;
import com.ixsalia.activity.AddBankCardActivity;
import com.ixsalia.activity.BarCodePayActivity;
import com.ixsalia.activity.CaptureActivity;
import com.ixsalia.activity.CommodityAddressAddActivity;
import com.ixsalia.activity.FoodBillActivity;
import com.ixsalia.activity.FoodBillManagerActivity;
import com.ixsalia.activity.FoodBillManagerDinnerActivity;
import com.ixsalia.activity.HomeNoticeActivity;
import com.ixsalia.activity.InviteFriendActivity1;
import com.ixsalia.activity.LotteryActivity;
import com.ixsalia.activity.MachineTotalActivity;
import com.ixsalia.activity.MachineTranActivity;
import com.ixsalia.activity.MessageActivity;
import com.ixsalia.activity.MyCardActivity;
import com.ixsalia.activity.MyCountSafeActivity;
import com.ixsalia.activity.MyCouponActivity;
import com.ixsalia.activity.MyNewCardActivity;
import com.ixsalia.activity.MyNutritionActivity;
import com.ixsalia.activity.MyStudentCardActivity;
import com.ixsalia.activity.OnLineBookMealActivity;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.activity.PromotionActivity;
import com.ixsalia.activity.RealNameActivity;
import com.ixsalia.activity.SearchBillActivity;
import com.ixsalia.activity.SetTradePassWordActivity;
import com.ixsalia.activity.SureOrderNumActivity;
import com.ixsalia.activity.WebviewActivity1;
import com.ixsalia.bean.AdvBean;
import com.ixsalia.bean.AdvInfo;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.bean.MarqueeListBean;
import com.ixsalia.bean.PromotionListBean;
import com.ixsalia.bean.SureGoodsBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.tickets.AllTicketsListActivity;
import com.ixsalia.utils.PreferenceStore;
import com.ixsalia.utils.ScreenSizeUtil;
import com.ixsalia.view.XListViewListener;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		XListViewListener {
	/**
	 * Shared instance returned by getInstance, created on the first call.
	 */
	private static HomeFragment instance;
	private Boolean busy = false;
	private String extraText = "";
	private boolean enabled = false;
	/**
	 * Rows keyed "count" and "cardSeq" that onItemClick reads; a row opens the card purchase
	 * screen only when its count parses above zero.
	 */
	private List<Map<String, String>> buyCardList = new ArrayList<Map<String, String>>();

	// page one 请求整型码
	private static final int REQ_PAGE_ONE = 48;
	// 确认收货请求整型码
	private static final int REQ_CONFIRM_RECEIVE = 205;
	// 获取可预订菜单列表的请求整型码
	private static final int REQ_OPTIONAL_MEAL_LIST = 229;
	/**
	 * Promotions from the last successful home reply; replaced only when that reply's favourList
	 * is non-empty and parses, otherwise the previous entries stay.
	 */
	private ArrayList<PromotionListBean> promotionList = new ArrayList<PromotionListBean>();
	/**
	 * Notices from the last successful home reply, kept on the same rule as promotionList; only
	 * the first entry's content reaches the marquee.
	 */
	private ArrayList<MarqueeListBean> marqueeList = new ArrayList<MarqueeListBean>();

	private LinearLayout buyMealLayout;// 购买菜单布局
	private String activityUrl = "";
	/**
	 * Set from activetyFlg on each successful home reply; "1" shows the lottery entry image,
	 * allows the popup and lets onClick open the lottery page.
	 */
	private String activityFlag;
	private String stuCardOpenFlag = "";// 是否开通校园就餐卡标志，1：已开通
	private Boolean loading = false;
	private Boolean firstTimeFlag = true;
	private Boolean refreshing = false;
	private PreferenceStore preferences;

	/**
	 * Refreshed from getActivity() in onCreate, onActivityCreated and onCreateView; initViews and
	 * every Intent here use it, so onCreateView sets it before calling initViews.
	 */
	Context hostContext;
	SwipeRefreshLayout refreshLayout;
	HomeDataLoader homeDataLoader;

	private ImageView unreadDot;
	private ImageView favouriteImage;
	private TextView marqueeText;
	private ImageView activityEntryImage;

	// banner
	ViewPager bannerPager;
	private LinearLayout bannerContainer;
	boolean dataLoaded;

	// 初始化广告页的图片等配置
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	// 卡片布局
	private LinearLayout studentMenuLayout;
	private LinearLayout merchantMenuLayout;
	private LinearLayout favouriteLayout;

	/**
	 * One indicator dot per banner page, rebuilt together with bannerViews and advInfos by
	 * showBanners so the three lists keep the same length.
	 */
	List<View> bannerDots;

	/**
	 * Sub-path under the app's own cache directory that initImageLoader passes to StorageUtils for
	 * the image disk cache.
	 */
	public static String imageCacheDir = "imageloader/Cache";

	public HomeFragment() {
		super();
	}

	/**
	 * Every call after the first returns the same fragment, since the static field keeps it
	 * referenced.
	 */
	public static HomeFragment getInstance() {
		if (instance == null)
			instance = new HomeFragment();
		return instance;
	}

	private BannerPagerAdapter bannerAdapter;
	private LinearLayout adPopupLayout;
	private LinearLayout bottomLayout;
	private RelativeLayout marqueeLayout;
	/**
	 * Single-thread scheduler for banner auto-scroll; null means it has not been started or
	 * onDestroy has shut it down.
	 */
	private ScheduledExecutorService autoScrollExecutor;

	private void initBanner() {
		// The global ImageLoader configuration is applied here, before getInstance() is used to
		// display any banner.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		bannerDots = new ArrayList<View>();
		// Loading, empty-URI and failed loads all show image_loading. RGB_565 stores 2 bytes per
		// pixel instead of the 4 of ARGB_8888, halving bitmap memory, and EXACTLY scales images
		// down to the target view size.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		// The adapter, the page change listener and the auto-scroll task each receive this
		// fragment, so they work on its banner lists.
		bannerAdapter = new BannerPagerAdapter(this);
		bannerPager.setAdapter(bannerAdapter);
		bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));

		// Started last, once the pager has its adapter, so the first scheduled flip finds a pager
		// that is set up.
		startAutoScroll();
	}

	private void initImageLoader() {
		// 获取本地缓存的目录
		File cacheDir = StorageUtils.getOwnCacheDirectory(hostContext, imageCacheDir);
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		// Memory cache is an LRU of 12 * 1024 * 1024 = 12,582,912 bytes, and the disk cache is an
		// UnlimitedDiskCache in cacheDir. Three loader threads take the newest request first
		// (LIFO), so the images asked for last load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(hostContext).defaultDisplayImageOptions(options).memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).diskCacheSize(32 * 1024 * 1024).diskCacheFileCount(100).diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// 初始化
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The null check keeps one executor per fragment, so repeated init never stacks timers;
	 * onDestroy shuts it down. The first page flip comes 5 seconds after start and then every 5
	 * seconds, on a background thread.
	 */
	private void startAutoScroll() {
		if (this.autoScrollExecutor == null) {
			this.autoScrollExecutor = Executors.newSingleThreadScheduledExecutor();
			this.autoScrollExecutor.scheduleAtFixedRate(new BannerAutoScrollTask(this), 5, 5, TimeUnit.SECONDS);
		}
	}

	/**
	 * 初始化视图
	 * 
	 * @param parentView
	 */
	private void initViews(View parentView) {
		// Preferences file named "login_user_id"; it holds the "isFirstTime" flag that onResume
		// reads and handleHomeData clears.
		preferences = new PreferenceStore(hostContext,
				"login_user_id");
		bannerContainer = (LinearLayout) parentView.findViewById(R.id.banner_container);
		bannerPager = (ViewPager) parentView.findViewById(R.id.banner_container_pager);
		homeDataLoader = new HomeDataLoader(this, this);
		// initBanner needs bannerPager, found just above, and hostContext, which onCreateView set
		// before this call.
		initBanner();

		buyMealLayout = (LinearLayout) parentView.findViewById(R.id.buyfoodlayout);
		buyMealLayout.setOnClickListener(this);
		// 首页的四个按钮
		parentView.findViewById(R.id.queryallbill).setOnClickListener(this);
		parentView.findViewById(R.id.lunchbill).setOnClickListener(this);// 中餐
		parentView.findViewById(R.id.dinnerbill).setOnClickListener(this);
		parentView.findViewById(R.id.trueorzerobill).setOnClickListener(this);
		marqueeLayout = (RelativeLayout) parentView.findViewById(R.id.marquee_layout);
		unreadDot = (ImageView) parentView.findViewById(R.id.unread_dot);
		marqueeText = (TextView) parentView.findViewById(R.id.marquee_text);
		marqueeText.setOnClickListener(this);
		favouriteImage = (ImageView) parentView.findViewById(R.id.favourite_image);
		activityEntryImage = (ImageView) parentView.findViewById(R.id.activity_entry_image);
		activityEntryImage.setOnClickListener(this);
		parentView.findViewById(R.id.cashback_img).setOnClickListener(this);
		parentView.findViewById(R.id.bookmeallayout).setOnClickListener(this);
		parentView.findViewById(R.id.popup_bottom_layout).setOnClickListener(this);
		parentView.findViewById(R.id.popup_btn_layout).setOnClickListener(this);
		parentView.findViewById(R.id.favourite_image2).setOnClickListener(this);
		parentView.findViewById(R.id.home_cardmanager).setOnClickListener(this);
		parentView.findViewById(R.id.toolbar_message).setOnClickListener(this);
		parentView.findViewById(R.id.toolbar_lefticon).setOnClickListener(this);
		parentView.findViewById(R.id.ticket_entry).setOnClickListener(this);
		parentView.findViewById(R.id.cashback_layout).setOnClickListener(this);
		parentView.findViewById(R.id.home_goodmanager).setOnClickListener(this);
		parentView.findViewById(R.id.home_ordermanager).setOnClickListener(this);
		// Diner menu tiles share this fragment as their click listener; onClick maps each id to
		// one activity.
		int[] dinerTiles = { R.id.home_onecard, R.id.home_bankcard, R.id.home_prepaidcard, R.id.home_accountsafe,
				R.id.home_nutrition, R.id.home_invite, R.id.home_address, R.id.home_allservice };
		for (int tile : dinerTiles) {
			parentView.findViewById(tile).setOnClickListener(this);
		}
		adPopupLayout = (LinearLayout) parentView.findViewById(R.id.ad_popup_layout);
		adPopupLayout.setOnClickListener(this);

		refreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.refresh_layout);
		// Pull-to-refresh goes through SwipeRefreshListener, which reloads without the progress
		// dialog; this fragment's own onRefresh is empty.
		refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
		refreshLayout.setColorSchemeResources(R.color.main_color);

		// card_layout shows for every login role except "2", and card_layout2 only for role "2";
		// onResume switches them.
		studentMenuLayout = (LinearLayout) parentView.findViewById(R.id.card_layout);
		merchantMenuLayout = (LinearLayout) parentView.findViewById(R.id.card_layout2);
		favouriteLayout = (LinearLayout) parentView.findViewById(R.id.card_layout1);

		parentView.findViewById(R.id.marquee_close_btn).setOnClickListener(this);
		bottomLayout = (LinearLayout) parentView.findViewById(R.id.bottom_layout);

	}

	/**
	 * Package-level entry point so SwipeRefreshListener can reach the private loadHomeData.
	 */
	static void requestHomeData(HomeFragment fragment, Boolean withProgress) {
		fragment.loadHomeData(withProgress);
	}

	/**
	 * 加载数据
	 */
	private void loadHomeData(Boolean withProgress) {
		// withProgress is true from onResume and false from pull-to-refresh, where the swipe
		// spinner already shows that a load is running.
		if (withProgress) {
			this.showProgress("加载中，请稍候", this.loading);
		}
		loading = true;
		// Five key/value rows; the last is a checksum over the values of the first four.
		String[][] entitys = new String[5][2];
		entitys[0][0] = "merId";
		entitys[0][1] = AppConfig.merchantId;

		entitys[1][0] = "usrId";
		entitys[1][1] = UserSession.getInstance().getUserId();

		entitys[2][0] = "loginRoleType";
		entitys[2][1] = "" + UserSession.getInstance().getLoginRoleType();

		entitys[3][0] = "bannerWidth";
		// Screen width from ScreenSizeUtil, sent as the banner width.
		entitys[3][1] = ScreenSizeUtil.getScreenSize(hostContext).get("screenWidth").toString();

		entitys[4][0] = "chkValue";
		// The signature input is the merId, usrId, loginRoleType and bannerWidth values joined
		// with no separator in that row order, with AppConfig.signKey appended. The hex digest is
		// upper-cased, so changing any value or the order changes chkValue.
		entitys[4][1] = toCHKValue(entitys[0][1] + entitys[1][1] + entitys[2][1] + entitys[3][1] + AppConfig.signKey)
				.toUpperCase();

		String jsonString = toJson(entitys);
		// The reply comes back through onExchange with REQ_PAGE_ONE, which routes it to
		// handleHomeData.
		sendRequest("queryRfIndex", AppConfig.transEntryUrl, jsonString, "post", null, REQ_PAGE_ONE, 20 * 1000,
				hostContext);
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lower-case hex digits; the caller upper-cases it.
	 */
	private String toCHKValue(String text) {
		try {
			// An MD5 digest is 16 bytes, whatever the length of the text.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0..255 so %02x prints two digits. Byte -1
				// becomes 255 and is written "ff", and byte 10 is written "0a". 16 bytes give 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Every Java platform is required to support MD5 and UTF-8, so this only wraps checked
			// exceptions from those two calls.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sent as the mealType extra by handleOptionalMealList; no code in this class assigns it
	 * anything else.
	 */
	private String mealType = "02";// 订餐类型

	/**
	 * 处理可预订菜单列表
	 * 
	 * @param dataMap
	 */
	private void handleOptionalMealList(HashMap<String, String> dataMap) {
		// Runs before the status check, so the progress dialog closes on both the success and
		// failure paths.
		this.hideProgress();
		if (dataMap.containsKey("transStat") && "S".equals(dataMap.get("transStat"))) {
			try {
				// Concatenating with "" turns a missing key into the text "null", which is not
				// empty; JSONArray then throws, the catch logs it and no screen opens.
				String list = dataMap.get("receiveDateList") + "";
				if (!TextUtils.isEmpty(list)) {
					ArrayList<GoodTopdataBean> datelist = new ArrayList<GoodTopdataBean>();
					Gson gson = new Gson();
					JSONArray jsonArray = new JSONArray(list);
					// Passing the text through JSONArray first confirms it is a JSON array before
					// Gson maps it to GoodTopdataBean through TopDataListToken.
					datelist = gson.fromJson(jsonArray.toString(), new TopDataListToken(this).getType());
					Intent intent = new Intent();
					intent.setClass(hostContext, OptionalMealActivity.class);
					intent.putExtra("mealType", mealType);
					intent.putParcelableArrayListExtra("topdatalist", datelist);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A transStat other than "S", or a missing one, shows respMsg in an alert.
			showAlertDialog(getActivity(), dataMap.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * 处理首页数据
	 * 
	 * @param dataMap
	 */
	private void handleHomeData(HashMap<String, String> dataMap) {
		this.hideProgress();
		// Stops the pull spinner whether or not the reply succeeded.
		refreshLayout.setRefreshing(false);
		if (dataMap.containsKey("transStat") && "S".equals(dataMap.get("transStat"))) {
			// Missing keys become "null" through the "" + concatenation, which never equals "1",
			// so the student card and lottery features stay off.
			stuCardOpenFlag = "" + dataMap.get("stuCardOpenFlg");
			activityFlag = "" + dataMap.get("activetyFlg");
			activityUrl = "" + dataMap.get("activetyUrl");
			if (activityFlag.equals("1")) {
				activityEntryImage.setVisibility(View.VISIBLE);
			} else {
				activityEntryImage.setVisibility(View.GONE);
			}
			// 判断抽奖活动是否显示弹框
			if (activityFlag.equals("1") && firstTimeFlag) {
				// The popup shows at most once per stored flag: the flag is cleared here, but
				// firstTimeFlag is only re-read in onResume(), so it can show again until then.
				preferences.putBoolean("isFirstTime", false);
				// The popup can appear on each reply with flag "1" until onResume reads the stored
				// false back into firstTimeFlag.
				adPopupLayout.setVisibility(View.VISIBLE);
			} else {
				adPopupLayout.setVisibility(View.GONE);
			}
			// 促销信息列表
			String prolist = dataMap.get("favourList");
			// 滚动公告列表
			String marquee = dataMap.get("marqueeList");

			// An empty or missing favourList leaves promotionList as it was; a parse failure is
			// logged and also keeps the old entries.
			if (!TextUtils.isEmpty(prolist)) {
				Gson gson = new Gson();
				try {
					JSONArray array = new JSONArray(prolist);
					List<PromotionListBean> list = gson.fromJson(array.toString(),
							new PromotionListToken(this).getType());
					// Clear comes after a successful parse, so a bad reply never empties the list.
					promotionList.clear();
					promotionList.addAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(marquee)) {
				Gson gson = new Gson();
				try {
					JSONArray array = new JSONArray(marquee);
					List<MarqueeListBean> list = gson.fromJson(array.toString(),
							new MarqueeListToken(this).getType());
					marqueeList.clear();
					marqueeList.addAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The marquee shows only with at least one notice and while the user has not closed
			// it; marqueeDismissed lasts for this fragment instance.
			if (marqueeList.size() > 0 && !marqueeDismissed) {
				marqueeText.setText(marqueeList.get(0).getContent());
				marqueeLayout.setVisibility(View.VISIBLE);
			} else {
				marqueeLayout.setVisibility(View.GONE);
			}
			// The promotion image shows only for login role "1" with at least one promotion, and
			// then displays the first promotion's icon center-cropped.
			if (promotionList.size() > 0 && UserSession.getInstance().getLoginRoleType().equals("1")) {
				favouriteLayout.setVisibility(View.VISIBLE);
				favouriteImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(promotionList.get(0).getIcon(), favouriteImage, imageOptions);
			} else {
				favouriteLayout.setVisibility(View.GONE);
			}
			// unReadMessNum must be a decimal integer string; Integer.valueOf throws
			// NumberFormatException for null or other text.
			int num = Integer.valueOf(dataMap.get("unReadMessNum"));
			if (num > 0) {
				unreadDot.setVisibility(View.VISIBLE);
			} else {
				unreadDot.setVisibility(View.GONE);
			}
			// Banners are rebuilt last, from the same reply.
			showBanners(dataMap);
		} else {
			showAlertDialog(getActivity(), dataMap.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * Only the marquee close button sets this; once true, later refreshes keep the marquee hidden.
	 */
	private Boolean marqueeDismissed = false;

	/** 广告页填充数据 **/
	List<ImageView> bannerViews = new ArrayList<ImageView>();
	/**
	 * Current banner page; showBanners resets it to 0 after each rebuild.
	 */
	int bannerIndex = 0;// 广告图片集合 索引
	/**
	 * Image URL, click URL and title per banner page, index-aligned with bannerViews and
	 * bannerDots.
	 */
	List<AdvInfo> advInfos = new ArrayList<AdvInfo>();// 解析json数据的集合

	/**
	 * Parses bannerList, clears the three banner lists and the dot container, then builds either
	 * one default page or one page per banner. It then sets the dots, resets bannerIndex and
	 * notifies the adapter.
	 */
	private void showBanners(HashMap<String, String> dataMap) {
		ArrayList<AdvBean> list = new ArrayList<AdvBean>();
		try {
			// A missing key gives the text "null"; new JSONArray throws before anything is
			// cleared, so the outer catch leaves the previous banners on screen.
			String bannerList = dataMap.get("bannerList") + "";
			if (!TextUtils.isEmpty(bannerList)) {
				JSONArray array = new JSONArray(bannerList);
				Gson gson = new Gson();
				list = gson.fromJson(array.toString(), new AdvListToken(this).getType());
			}
			// The lists and the dot container are cleared together, so pages, dots and infos start
			// again at the same length.
			advInfos.clear();
			bannerViews.clear();
			bannerDots.clear();
			bannerContainer.removeAllViews();
			// An empty array yields a single banner_default page with one dot and an empty
			// AdvInfo, so the adapter still has one page to show.
			if (list.size() == 0) {
				ImageView ad_view = new ImageView(hostContext);
				ad_view.setScaleType(ImageView.ScaleType.FIT_XY);
				ad_view.setBackgroundResource(R.drawable.banner_default);
				bannerViews.add(ad_view);

				ImageView dot_view = new ImageView(hostContext);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 10;
				lp.rightMargin = 10;
				bannerContainer.addView(dot_view, lp);
				bannerDots.add(dot_view);

				AdvInfo advInfo = new AdvInfo();
				advInfos.add(advInfo);
				bannerAdapter.notifyDataSetChanged();
			} else {
				try {
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							AdvBean advBean = list.get(i);
							AdvInfo advInfo = new AdvInfo();
							// Icon becomes the image URL, url the click target and memo the title.
							advInfo.setAdv_url(advBean.getIcon());
							advInfo.setClick_url(advBean.getUrl());
							advInfo.setTitle(advBean.getMemo());
							advInfos.add(advInfo);

						}

						// Builds one image view and one dot per AdvInfo, so three banners give
						// three pages and three dots.
						for (int i = 0; i < advInfos.size(); i++) {
							ImageView ad_view = new ImageView(hostContext);
							// 加载图片
							imageLoader.displayImage(advInfos.get(i).getAdv_url(), ad_view, imageOptions);
							ad_view.setScaleType(ImageView.ScaleType.FIT_XY);
							bannerViews.add(ad_view);
							ImageView dot_view = new ImageView(hostContext);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.leftMargin = 10;
							lp.rightMargin = 10;
							bannerContainer.addView(dot_view, lp);
							bannerDots.add(dot_view);
						}
						bannerAdapter.notifyDataSetChanged();
					} else {
						ImageView ad_view = new ImageView(hostContext);
						ad_view.setImageResource(R.drawable.banner_default);
						bannerViews.add(ad_view);

						ImageView dot_view = new ImageView(hostContext);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.leftMargin = 10;
						lp.rightMargin = 10;
						bannerContainer.addView(dot_view, lp);
						bannerDots.add(dot_view);

						AdvInfo advInfo = new AdvInfo();
						advInfos.add(advInfo);
						bannerAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					ImageView ad_view = new ImageView(hostContext);
					ad_view.setImageResource(R.drawable.banner_default);
					bannerViews.add(ad_view);

					ImageView dot_view = new ImageView(hostContext);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = 10;
					lp.rightMargin = 10;
					bannerContainer.addView(dot_view, lp);
					bannerDots.add(dot_view);

					AdvInfo advInfo = new AdvInfo();
					advInfos.add(advInfo);
					bannerAdapter.notifyDataSetChanged();
				}
				// A single dot is hidden; otherwise the first is set on and the rest off, so three
				// banners give on, off, off.
				for (int i = 0; i < bannerDots.size(); i++) {
					if (bannerDots.size() == 1) {
						bannerDots.get(0).setVisibility(View.GONE);
					} else {
						if (i == 0) {
							bannerDots.get(0).setBackgroundResource(R.drawable.indicator_on);
						} else {
							bannerDots.get(i).setBackgroundResource(R.drawable.indicator_off);
						}
					}
				}
			}
			// Restarts from the first page, so the index cannot point past a shorter new list.
			bannerIndex = 0;
			bannerAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On success, confirmReceive "0" opens the confirm-receipt screen with the receive date and
	 * parsed goods; any other value, including a missing key ("null"), opens the scan screen.
	 */
	private void handleConfirmReceive(HashMap<String, String> dataMap) {
		this.hideProgress();
		if (dataMap.containsKey("transStat") && "S".equals(dataMap.get("transStat"))) {
			try {
				// The "" + form turns missing keys into "null", so a missing confirmReceive takes
				// the scan branch.
				String confirmReceive = "" + dataMap.get("confirmReceive");
				String goodReceiveDate = "" + dataMap.get("goodReceiveDate");
				String goodList = dataMap.get("goodsDueChargeList") + "";
				ArrayList<SureGoodsBean> goodlist = new ArrayList<SureGoodsBean>();
				if (!TextUtils.isEmpty(goodList)) {
					// 解析json数据
					Gson gson = new Gson();
					try {
						JSONArray array = new JSONArray(goodList);
						List<SureGoodsBean> list = gson.fromJson(array.toString(),
								new SureGoodsListToken(this).getType());
						goodlist.addAll(list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String dueCharge = "" + dataMap.get("dueCharge");

				// 跳转--确认收货
				if (confirmReceive.equals("0")) {
					Intent intent = new Intent(getActivity(), SureOrderNumActivity.class);
					intent.putExtra("goodReceiveDate", goodReceiveDate);
					intent.putParcelableArrayListExtra("foodlist", goodlist);
					startActivity(intent);
				} else {
					// 调到扫描界面
					Intent intent = new Intent();
					// A failed goods parse only leaves goodlist empty; navigation still happens.
					intent.setClass(getActivity(), CaptureActivity.class);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			showAlertDialog(getActivity(), dataMap.get("respMsg") + "", "提示", 100, "确认");
		}
	}

	/**
	 * 页面调用完毕，在此做收尾工作
	 */
	@Override
	protected void onSuccess() {
		// Shared end of a request: closes the progress dialog and stops the pull spinner.
		super.onSuccess();
		this.hideProgress();
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Inflates activity_home without attaching it to the container, since the fragment manager
	 * adds the returned view.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
		hostContext = getActivity();
		View parentView = paramLayoutInflater.inflate(R.layout.activity_home, paramViewGroup, false);
		initViews(parentView);
		return parentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostContext = getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hostContext = getActivity();
	}

	/**
	 * Each dialog flag opens the screen that resolves it; 666 opens the trade password screen for
	 * a result, with 666 as the request code.
	 */
	@Override
	public void dialogCancel(int flag) {
		switch (flag) {
		case REAL_NAME_DIALOG:// 信息认证
			// 实名认证
			startActivity(new Intent(hostContext, RealNameActivity.class));
			break;
		case TRADE_PASSWORD_DIALOG:// 设置支付密码
			startActivity(new Intent(hostContext, SetTradePassWordActivity.class));
			break;
		case ADD_BANK_CARD_DIALOG:
			Intent intentbankcard =new Intent(hostContext, AddBankCardActivity.class);
			intentbankcard.putExtra("isFromPayMoney", true);
			startActivity(intentbankcard);
			break;
		// Same screen as TRADE_PASSWORD_DIALOG, but started for a result.
		case 666:// 设置支付密码
			startActivityForResult(new Intent(hostContext, SetTradePassWordActivity.class), 666);
			break;
		}
	}

	/**
	 * After the base class handles the flag, ADD_BANK_CARD_DIALOG and 666 both continue to the
	 * barcode payment screen.
	 */
	@Override
	public void dialogOK(int flag) {
		super.dialogOK(flag);
		switch (flag) {
		case ADD_BANK_CARD_DIALOG:
			startActivity(new Intent(hostContext, BarCodePayActivity.class));
			break;
		}
		if (666 == flag) {
			startActivity(new Intent(hostContext, BarCodePayActivity.class));
		}
	}

	/**
	 * Runs on every return to this fragment: picks the menu by role, re-reads the popup flag and
	 * reloads home data with the progress dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Role "2" gets the merchant menu; every other role gets the student menu.
		if (UserSession.getInstance().getLoginRoleType().equals("2")) {
			studentMenuLayout.setVisibility(View.GONE);
			merchantMenuLayout.setVisibility(View.VISIBLE);
		} else {
			studentMenuLayout.setVisibility(View.VISIBLE);
			merchantMenuLayout.setVisibility(View.GONE);
		}
		// Defaults to true, so the popup is allowed until handleHomeData stores false.
		firstTimeFlag = preferences.getBoolean("isFirstTime", true);
		loadHomeData(true);
	}

	/**
	 * Shutting down here stops the background page flips once the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (autoScrollExecutor != null) {
			autoScrollExecutor.shutdownNow();
			// Nulling lets startAutoScroll create a new executor if the banner is set up again.
			autoScrollExecutor = null;
		}
	}

	/**
	 * Each id opens one screen or toggles a view; some cases also depend on the login role or on
	 * flags saved by the last home reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the marquee and records the choice so handleHomeData keeps it hidden.
		case R.id.marquee_close_btn:
			marqueeLayout.setVisibility(View.GONE);
			marqueeDismissed = true;
			break;
		case R.id.ticket_entry:
			startActivity(new Intent(hostContext, AllTicketsListActivity.class));

			break;
		case R.id.marquee_text:
			startActivity(new Intent(hostContext, HomeNoticeActivity.class));
			break;
		case R.id.home_onecard:
			startActivity(new Intent(hostContext, ActivityMyOneCard.class));
			break;
		case R.id.home_bankcard:
			startActivity(new Intent(hostContext, MyCardActivity.class));
			break;
		case R.id.home_prepaidcard:
			startActivity(new Intent(hostContext, MyNewCardActivity.class));
			break;
		case R.id.home_accountsafe:
			startActivity(new Intent(hostContext, MyCountSafeActivity.class));
			break;
		case R.id.home_nutrition:
			startActivity(new Intent(hostContext, MyNutritionActivity.class));
			break;
		case R.id.home_invite:
			startActivity(new Intent(hostContext, InviteFriendActivity1.class));
			break;
		case R.id.home_address:
			startActivity(new Intent(hostContext, CommodityAddressAddActivity.class));
			break;
		case R.id.home_allservice:
			startActivity(new Intent(hostContext, ActivityAll.class));
			break;
		case R.id.bookmeallayout:
			startActivity(new Intent(hostContext, OnLineBookMealActivity.class));
			break;
		case R.id.buyfoodlayout:
			// Role "2" cannot buy meals; the return ends the method just as the break would.
			if (UserSession.getInstance().getLoginRoleType().equals("2")) {
				showToast(hostContext, "抱歉，您无法购买餐品", Toast.LENGTH_LONG);
				return;
			} else {
				Intent buyFoodIntent = new Intent();
				buyFoodIntent.setClass(hostContext, FoodBillActivity.class);
				startActivity(buyFoodIntent);
			}
			break;
		case R.id.cashback_layout:
			Intent couponIntent = new Intent();
			couponIntent.setClass(hostContext, MyCouponActivity.class);
			startActivity(couponIntent);
			break;
		case R.id.toolbar_message:
			startActivity(new Intent(hostContext, MessageActivity.class));
			break;
		case R.id.queryallbill:
			Intent queryAllBillIntent = new Intent();
			queryAllBillIntent.setClass(hostContext, SearchBillActivity.class);
			startActivity(queryAllBillIntent);
			break;
		case R.id.trueorzerobill:
			Intent trueOrZeroBillIntent = new Intent();
			// The bill screens take a "type" extra: "01" here, "02" for lunch and "03" for dinner.
			trueOrZeroBillIntent.putExtra("type", "01");
			trueOrZeroBillIntent.setClass(hostContext, FoodBillManagerDinnerActivity.class);
			startActivity(trueOrZeroBillIntent);
			break;
		case R.id.lunchbill:// 查询午餐
			Intent lunchBillIntent = new Intent();
			lunchBillIntent.putExtra("type", "02");
			lunchBillIntent.setClass(hostContext, FoodBillManagerActivity.class);
			startActivity(lunchBillIntent);
			break;
		case R.id.dinnerbill:
			Intent dinnerBillIntent = new Intent();
			dinnerBillIntent.putExtra("type", "03");
			dinnerBillIntent.setClass(hostContext, FoodBillManagerActivity.class);
			startActivity(dinnerBillIntent);
			break;
		case R.id.home_goodmanager:
			Intent intentgood = new Intent();
			intentgood.setClass(hostContext, MachineTranActivity.class);
			startActivity(intentgood);
			break;
		case R.id.home_ordermanager:
			Intent intentorder = new Intent();
			intentorder.setClass(hostContext, MachineTotalActivity.class);
			startActivity(intentorder);
			break;
		case R.id.home_cardmanager:
			// stuCardOpenFlag is "" until a successful home reply sets it, so the toast shows
			// before then.
			if (stuCardOpenFlag.equals("1")) {
				Intent intentcard = new Intent();
				intentcard.setClass(hostContext, MyStudentCardActivity.class);
				intentcard.putExtra("certId", UserSession.getInstance().getIdCard());
				startActivity(intentcard);
			} else {
				showToast(getActivity(), "暂无校园就餐卡！", Toast.LENGTH_LONG);
			}
			break;
		// All three popup ids close the popup; only popup_btn_layout also opens the lottery page
		// with activityUrl.
		case R.id.ad_popup_layout:
			adPopupLayout.setVisibility(View.GONE);
			break;
		case R.id.popup_bottom_layout:
			adPopupLayout.setVisibility(View.GONE);
			break;

		// Opens the lottery page with the URL from the last home reply.
		case R.id.popup_btn_layout:
			adPopupLayout.setVisibility(View.GONE);
			Intent lotteryIntent = new Intent();
			lotteryIntent.putExtra("url", activityUrl);
			lotteryIntent.setClass(hostContext, LotteryActivity.class);
			startActivity(lotteryIntent);
			break;
		case R.id.activity_entry_image:
			// The entry image is shown only for flag "1", and the flag is checked again here
			// before opening.
			if (activityFlag.equals("1")) {
				Intent intent = new Intent();
				intent.putExtra("url", activityUrl);
				intent.setClass(hostContext, LotteryActivity.class);
				startActivity(intent);
			} else {
				showToast(getActivity(), "暂无抽奖活动，敬请期待！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.toolbar_lefticon:
			// Same screen as toolbar_message, plus messType "2".
			Intent intentmess = new Intent();
			intentmess.setClass(hostContext, MessageActivity.class);
			intentmess.putExtra("messType", "2");
			startActivity(intentmess);
			break;
		case R.id.cashback_img:
			Intent intentcashback = new Intent();
			intentcashback.setClass(hostContext, PromotionActivity.class);
			startActivity(intentcashback);
			break;
		case R.id.favourite_image2:// 进外部详情
			// Reads the first promotion, so promotionList must be non-empty here. Only URLs
			// starting with "http" open, which also covers "https", and each opening first logs a
			// "couponAdClick" count event to JAnalytics.
			if (("" + promotionList.get(0).getUrl()).startsWith("http")) {
				CountEvent event = new CountEvent("couponAdClick");
				JAnalyticsInterface.onEvent(hostContext, event);
				Intent promotionIntent = new Intent();
				promotionIntent.setClass(hostContext, WebviewActivity1.class);
				promotionIntent.putExtra("url", promotionList.get(0).getUrl() + "");
				startActivity(promotionIntent);
			}
			break;
		}
	}

	/**
	 * Routes each reply by the request code given to sendRequest; codes other than the three
	 * constants are ignored.
	 */
	@Override
	public void onExchange(HashMap<String, String> dataMap, int requestCode) {
		if (requestCode == REQ_PAGE_ONE) {
			handleHomeData(dataMap);
		} else if (requestCode == REQ_CONFIRM_RECEIVE) {
			handleConfirmReceive(dataMap);
		} else if (requestCode == REQ_OPTIONAL_MEAL_LIST) {
			handleOptionalMealList(dataMap);
		}
	}

	/**
	 * Pull-to-refresh on this screen goes through SwipeRefreshListener, so this list callback does
	 * nothing.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Turns the clicked position into a buyCardList index and opens the card purchase screen for
	 * that row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The index is position minus 2, so position 2 reads row 0. The row must have a "count"
		// that parses as an integer above zero before its cardSeq is sent.
		if (buyCardList.get(position - 2).get("count") != null
				&& Integer.valueOf(buyCardList.get(position - 2).get("count")) > 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivityBuyCard.class);
			intent.putExtra("productSeq", buyCardList.get(position - 2).get("cardSeq"));
			startActivity(intent);
		}
	}

}
