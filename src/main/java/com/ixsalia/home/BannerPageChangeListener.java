/*
 * Tracks the banner's selected page in the fragment's bannerIndex and sets each dot's drawable, on
 * for the selected page and off for the rest.
 */
package com.ixsalia.home;

import android.support.v4.view.ViewPager;

import com.ixsalia.R;

/**
 * Keeps the fragment's bannerIndex on the shown page and lights its dot.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeFragment homeFragment;

	BannerPageChangeListener(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeping bannerIndex in step means the auto-scroll task goes on from the page the user
		// swiped to.
		homeFragment.bannerIndex = position;
		// Every dot is reset on each change, so exactly one is lit when position is below the dot
		// count.
		for (int i = 0; i < homeFragment.bannerDots.size(); i++) {
			homeFragment.bannerDots.get(i).setBackgroundResource(
					i == position ? R.drawable.indicator_on : R.drawable.indicator_off);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
