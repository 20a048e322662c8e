/*
 * Gson type token for a List of SureGoodsBean, used to parse the goods list in a confirm-receipt
 * reply.
 */
package com.ixsalia.home;

import com.google.gson.reflect.TypeToken;
import com.ixsalia.bean.SureGoodsBean;

import java.util.List;

class SureGoodsListToken extends TypeToken<List<SureGoodsBean>> {
	final HomeFragment homeFragment;

	SureGoodsListToken(HomeFragment homeFragment) {
		super();
		this.homeFragment = homeFragment;
	}
}
