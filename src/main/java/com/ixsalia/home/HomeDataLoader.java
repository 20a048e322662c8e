package com.ixsalia.home;

/**
 * Created by HomeFragment with itself as the fragment and as the request callback; it sends no
 * request of its own.
 */
class HomeDataLoader {

	HomeDataLoader(HomeFragment homeFragment, HomeFragment callback) {
	}
}
