/*
 * Gson type token for a List of GoodTopdataBean, used to parse receive dates for the optional meal
 * screen.
 */
package com.ixsalia.home;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.GoodTopdataBean;

import java.util.List;

class TopDataListToken extends TypeToken<List<GoodTopdataBean>> {
	final HomeFragment homeFragment;

	TopDataListToken(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
}
