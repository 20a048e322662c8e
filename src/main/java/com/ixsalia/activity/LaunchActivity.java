/*
 * Shows a launch splash that counts down and then moves on, and fetches and caches a promotional
 * image shown behind the countdown. onCreate first displays the ad URL saved in preferences, then
 * requests a fresh ad list whose reply lands in onExchange. If the saved ad differs from the
 * reply, onExchange saves the new one and shows it. A Timer posts a message each second to
 * MyHandler, which lowers mytime and starts the pending intent when it reaches zero. A logged-in
 * user with a gesture password is sent to the unlock screen instead, and no timer is started.
 */
package com.ixsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.bean.LaunchAdUrl;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.region.RegionLoader;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.PreferenceStore;
import com.ixsalia.utils.ScreenMetrics;
import com.ixsalia.utils.ScreenSizeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

// 开机启动画面
public class LaunchActivity extends BaseActivity {

    /**
     * Created in onCreate on the main thread before any timer is scheduled, so ticks from the
     * timer thread are handled on the UI thread.
     */
    MyHandler myHandler;
    PreferenceStore sp;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ImageView iv_ads;

    @Override
    public void onExchange(HashMap<String, String> maps, int requestTag) {
        super.onExchange(maps, requestTag);
        if (maps.containsKey("transStat") && "S".equals(maps.get("transStat"))) {
            try {
                // Starts empty, so a missing or unparseable banner list leaves the size at 0 and
                // icon stays "".
                List<LaunchAdUrl> bannedList = new ArrayList<>();
                String bannerList = maps.get("bannerList");
                if (!TextUtils.isEmpty(bannerList)) {
                    Gson gson = new Gson();
                    try {
                        JSONArray array = new JSONArray(bannerList);
                        bannedList = gson.fromJson(array.toString(), new TypeToken<List<LaunchAdUrl>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String icon = "";
                if (bannedList.size() > 0) {
                    // Appending to "" turns a null icon into the text "null"; the same holds for
                    // the url below, which is why the ad click rejects "null".
                    icon += bannedList.get(0).getIcon();
                    mSkipurl = "" + bannedList.get(0).getUrl();
                }
                PreferenceStore sp = new PreferenceStore(getApplicationContext(), "UserInfo");
                String orgString = "";
                orgString += sp.getString("adurl");
                // Writes and redisplays only when the icon changed, since onCreate already showed
                // the stored one. An empty reply against a stored ad stores "" and shows the
                // default drawable.
                if (!orgString.equals(icon)) {
                    sp.putString("adurl", icon);
                    sp.putString("skipurl", mSkipurl);
                    mImageLoader.displayImage(icon, iv_ads, options);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 表示要启动的意图
    public Intent intent;
    TextView mTv_skip;
    /**
     * Seconds left on the countdown. Ticks at 1 s, 2 s and 3 s show 2, 1 and 0; the tick at 4 s
     * finds 0 and navigates.
     */
    int mytime = 3;
    /**
     * Ad click target, read from preferences in onCreate and replaced by onExchange when a new ad
     * arrives.
     */
    String mSkipurl = "";
    /**
     * Runs on the Timer's own thread, so it only posts message 0 and leaves all UI work to the
     * handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(0);// 每一秒发送一个信息，
        }
    };
    /** Runs task; none when a gesture password skips the countdown. Its thread ends at onDestroy. */
    Timer timer;

    /**
     * Holds the activity weakly and ignores messages once it has been collected.
     */
    class MyHandler extends Handler {
        private WeakReference<LaunchActivity> mOuter;

        public MyHandler(LaunchActivity activity) {
            mOuter = new WeakReference<LaunchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LaunchActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 0:
                        // Cancelling the task stops further ticks; intent falls back to
                        // LoginActivity when nothing has set it.
                        if (mytime == 0) { // 时间到了，启动提指定的意图
                            task.cancel();
                            if (outer.intent == null) {
                                outer.intent = new Intent(outer, LoginActivity.class);
                            }
                            outer.startActivity(outer.intent);
                            // 在做了意图跳转以后，结束自己
                            outer.finish();
                        } else {
                            mytime--;
                            mTv_skip.setText("跳过 " + mytime);
                        }
                        break;
                }
            }
        }
    }

    private static HashMap<String, String> updateInfo = null;

    /**
     * Loads region data on a background thread on first run only. The flag is written after
     * loadAll returns, so a load that fails or is interrupted is retried on the next launch.
     */
    private void init() {
        final PreferenceStore pref = new PreferenceStore(this, "launch");
        if (!pref.getBoolean("isNotFirst", false)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RegionLoader.loadAll();
                    pref.putBoolean("isNotFirst", true);
                }
            }).start();
        }
    }

    /**
     * Reads the saved user JSON and uses its user id as a key prefix in the "gestrue" store; for
     * example, user id 42 checks "42have_gestrue", which defaults to false. Called only when
     * isLoginIn is set.
     */
    private boolean isHaveGestrue(Context c) {
        boolean isHaveGesturePassWord = false;
        PreferenceStore data = new PreferenceStore(c, "gestrue");
        PreferenceStore sp = new PreferenceStore(this, "UserInfo");
        String proVal = sp.getString("UserInfo");
        UserSession userSession = JsonUtils.fromJson(proVal, UserSession.class);
        String gestrue = "" + userSession.getUserId();
        isHaveGesturePassWord = data.getBoolean(gestrue + "have_gestrue", false);
        return isHaveGesturePassWord;
    }

    /**
     * Builds five request fields. chkValue is the upper-case MD5 of merId, screen width, "2", user
     * id and signKey joined in that order, and the reply comes back to onExchange under tag 55.
     */
    private void queryadUrl() {
        // 将接口信息放入列表中
        String[][] parmas = new String[5][2];
        parmas[0][0] = "merId";
        parmas[0][1] = AppConfig.merchantId;
        parmas[1][0] = "bannerWidth";
        parmas[1][1] = ScreenSizeUtil.getScreenSize(this).get("screenWidth").toString();
        parmas[2][0] = "type";
        parmas[2][1] = "2";
        parmas[3][0] = "userId";
        PreferenceStore userId = new PreferenceStore(getApplicationContext(), "login_user_id");
        String idStr = userId.getString("userId");
        // A missing id is sent as "" so the checksum string carries nothing for it.
        if (TextUtils.isEmpty(idStr)) {
            parmas[3][1] = "";
        } else {
            parmas[3][1] = idStr;
        }
        parmas[4][0] = "chkValue";
        StringBuffer buf = new StringBuffer();
        buf.append(parmas[0][1]).append(parmas[1][1]).append(parmas[2][1]);
        buf.append(parmas[3][1]).append(AppConfig.signKey);
        parmas[4][1] = md5(buf.toString()).toUpperCase();
        String params = getHttpStringNewHttp(parmas);
        sendAsyncHttpRequestPayUrl("queryCommercialsList", AppConfig.transEntryUrl,
                params, "post", null,
                55, 20000);
    }

    /**
     * Opens the unlock screen marked as coming from launch; this activity is not finished here,
     * and no countdown runs on this path.
     */
    private void toGestrue() {
        Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFromeLancher", true);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMetrics.initMetrics(this);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_launch);
        mTv_skip = (TextView) super.findViewById(R.id.tv_skip);
        iv_ads = (ImageView) super.findViewById(R.id.iv_ads);
        mImageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img_ads) // resource or
                // drawable
                .showImageForEmptyUri(R.drawable.default_img_ads) // resource or
                // drawable
                .showImageOnFail(R.drawable.default_img_ads) // resource
                // or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

        myHandler = new MyHandler(this);
        // The ad request goes out before the cached ad is displayed; its reply replaces the image
        // only when the ad changed.
        queryadUrl();
        init();
        PreferenceStore sp = new PreferenceStore(this, "UserInfo");
        String adurl = "";
        adurl += sp.getString("adurl");
        mSkipurl = "";
        mSkipurl += sp.getString("skipurl");
        // Shows the previously saved ad at once; an empty URL shows the default drawable through
        // showImageForEmptyUri.
        mImageLoader.displayImage(adurl, iv_ads, options);
        // 判断是否登录
        boolean islogin = sp.getBoolean("isLoginIn", false);
        if (islogin) {
            // 判断是否有手势密码
            boolean isHaveGestrue = isHaveGestrue(this);
            if (isHaveGestrue) {
                String proVal = sp.getString("UserInfo");
                // Restores the current session from the saved JSON before the unlock screen needs
                // it.
                UserSession.setCurrent(JsonUtils.fromJson(proVal, UserSession.class));
                toGestrue();
            } else {
                timer = new Timer();
                timer.schedule(task, 1000, 1000);
            }
        } else {
            timer = new Timer();
            timer.schedule(task, 1000, 1000);
        }
        mTv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing once the countdown has reached 0. Otherwise it cancels the task and
                // removes queued tick messages so the handler cannot launch a second screen, then
                // goes straight to LoginActivity.
                if (mytime != 0) {
                    mytime = 3;
                    task.cancel();
                    myHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        iv_ads.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only on a non-empty, non-"null" target starting with "http". It logs a
                // "launchAdClick" event and starts LoginActivity, then the ad web view above it,
                // so leaving the ad returns to login.
                if (!TextUtils.isEmpty(mSkipurl) && !mSkipurl.equals("null")) {
                    if (mSkipurl.startsWith("http")) {
                        mytime = 3;
                        task.cancel();
                        myHandler.removeCallbacksAndMessages(null);
                        CountEvent event = new CountEvent("launchAdClick");
                        JAnalyticsInterface.onEvent(LaunchActivity.this.getApplication(), event);
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        Intent adIntent = new Intent(getApplication(), AdsWebviewActivity.class);
                        adIntent.putExtra("url", mSkipurl);
                        startActivity(adIntent);
                        finish();
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

}
