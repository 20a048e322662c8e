package com.ixsalia.activity;

/**
 * 网页页面（首页横幅、优惠活动、公告、饭卡退款）：与 WebviewActivity 相同，加载 extra "url" 指向的网页
 */
public class WebviewActivity1 extends WebviewActivity {
}
