/*
 * Gson type token for a List of MarqueeListBean, used to parse the home screen's scrolling
 * notices.
 */
package com.ixsalia.home;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.MarqueeListBean;

import java.util.List;

class MarqueeListToken extends TypeToken<List<MarqueeListBean>> {
	final HomeFragment homeFragment;

	MarqueeListToken(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
}
