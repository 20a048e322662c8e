/*
 * Shows the page named by the intent's "url" extra in a WebView with JavaScript and zoom on and
 * caching off. onCreate calls initValue before initView because initView reads isShowLoading and
 * tocardpay to decide whether to show the GIF loader and hide the navigation bar. The title comes
 * from the "title" extra if present, otherwise from the page. The progress bar shows from page
 * start until the page finishes or fails, and tel: links go to the system.
 */
package com.ixsalia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.GifView;

/**
 * 备用界面跳转
 */
public class WebviewActivity extends BaseActivity {

    private WebView wvWebview;

    ProgressBar pbBar;

    TextView tvTitile;
    boolean isShowLoading;// 加载动画
    GifView loading;
    private RelativeLayout webview_navrel;
    boolean tocardpay;

    /**
     * @description 初始化方法
     */
    private void initValue() {
        // isShowLoading is set only when the extra is true; otherwise it keeps its default of
        // false.
        if (getIntent() != null && getIntent().getBooleanExtra("isShowLoading", false))
            isShowLoading = getIntent().getBooleanExtra("isShowLoading", false);
        // When true, the navigation bar is hidden and one fixed return URL closes the activity in
        // shouldOverrideUrlLoading.
        tocardpay = getIntent().getBooleanExtra("tocardpay", false);
    }

    private ImageView countSafeImageViewBack;

    /**
     * @description 初始化方法，控件
     */
    private void initView() {
        // loading is looked up only when isShowLoading is true, which is why every later use of
        // loading checks the same flag.
        if (isShowLoading) {
            loading = (GifView) findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);
            loading.setMovieResource(R.drawable.loading);
        }
        wvWebview = (WebView) findViewById(R.id.wvWebview);
        pbBar = (ProgressBar) findViewById(R.id.pbBar);
        tvTitile = (TextView) findViewById(R.id.title_text);
        countSafeImageViewBack = (ImageView) findViewById(R.id.top_left_back);
        webview_navrel = (RelativeLayout) findViewById(R.id.webview_navrel);
        if (tocardpay) {
            webview_navrel.setVisibility(View.GONE);
        }

        countSafeImageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webviewSetting();
    }

    /**
     * @description WebView的一些设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void webviewSetting() {
        WebSettings webSettings = wvWebview.getSettings();
        // LOAD_NO_CACHE makes each load fetch from the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        wvWebview.loadUrl(getIntent().getStringExtra("url"));// 新的页面路径
        wvWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-null "title" extra overrides whatever title the page reports, on every
                // title callback.
                if (getIntent() != null && getIntent().getStringExtra("title") != null)
                    tvTitile.setText(getIntent().getStringExtra("title"));
                else
                    tvTitile.setText(title);
            }
        });

        wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // INVISIBLE hides the bar but keeps its layout space, so the page does not shift
                // when loading ends.
                pbBar.setVisibility(View.INVISIBLE);
                if (isShowLoading) {
                    loading.setPaused(true);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                System.out.println("e>>>>>>>>>>>>>>>>>>>>>>:");
                pbBar.setVisibility(View.INVISIBLE);
                if (isShowLoading) {
                    loading.setPaused(true);
                    loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reaching the fixed return URL in card-pay mode finishes the activity. The method
                // then goes on, and that URL ends in return false.
                if (tocardpay && "https://www.paykee.cn/backhome".equals(url)) {// 判断是哪个页面
                    finish();
                }
                // tel: URLs are passed to an ACTION_VIEW intent and true is returned so the
                // WebView does not load them itself; every other URL returns false and loads in
                // the WebView.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * @description 控件的点击事件
     */
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_web);
        // The intent values must be read before initView runs, because initView branches on them.
        initValue();
        initView();
    }
}
