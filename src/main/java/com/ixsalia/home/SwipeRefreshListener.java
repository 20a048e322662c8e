/*
 * Handles pull-to-refresh on the home screen. With a network it reloads the home data without the
 * progress dialog, because the swipe spinner already shows; without one it stops the spinner and
 * shows a "network not connected" toast.
 */
package com.ixsalia.home;

import android.support.v4.widget.SwipeRefreshLayout;
import com.ixsalia.config.NetworkUtils;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final HomeFragment homeFragment;

	SwipeRefreshListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onRefresh() {
		if (NetworkUtils.isNetworkAvailable(homeFragment.hostContext)) {
			HomeFragment.requestHomeData(homeFragment, false);
		} else {
			homeFragment.refreshLayout.setRefreshing(false);
			homeFragment.showToast(homeFragment.hostContext, "网络未连接", 2000);
		}
	}
}
