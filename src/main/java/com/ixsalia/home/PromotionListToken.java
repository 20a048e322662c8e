/*
 * Gson type token for a List of PromotionListBean, used to parse the promotions in the home reply.
 */
package com.ixsalia.home;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.PromotionListBean;

import java.util.List;

class PromotionListToken extends TypeToken<List<PromotionListBean>> {
	final HomeFragment homeFragment;

	PromotionListToken(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
}
