package com.ixsalia.activity;

/**
 * 网页页面（启动页广告）：与 WebviewActivity 相同，加载 extra "url" 指向的网页
 */
public class AdsWebviewActivity extends WebviewActivity {
}
