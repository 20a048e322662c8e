/*
 * Gson type token for a List of AdvBean, used to parse the home banner JSON array.
 */
package com.ixsalia.home;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.AdvBean;

import java.util.List;

class AdvListToken extends TypeToken<List<AdvBean>> {
	final HomeFragment homeFragment;

	AdvListToken(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
}
