package com.ixsalia.home;

/**
 * Holds the home fragment and the callback its requests report to (the same fragment). HomeFragment
 * only creates it; nothing in the tree calls it, so it sends no request: the fragment's handlers
 * for tags 205 (checkGoodReceive) and 229 (queryReceiveDateAxis) have no sender here.
 */
class HomeDataLoader {
	final HomeFragment homeFragment;
	final HomeFragment callback;

	HomeDataLoader(HomeFragment homeFragment, HomeFragment callback) {
		this.homeFragment = homeFragment;
		this.callback = callback;
	}
}
