package com.ixsalia.home;

/**
 * Run every 5 s on the fragment's background executor: turns the banner to the next page,
 * wrapping to the first, on the UI thread. Does nothing while there are no pages.
 */
class BannerAutoScrollTask implements Runnable {
	final HomeFragment homeFragment;

	BannerAutoScrollTask(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public void run() {
		// ViewPager may only be touched on the UI thread, so the page change is posted.
		homeFragment.bannerPager.post(new Runnable() {
			@Override
			public void run() {
				int count = homeFragment.bannerViews.size();
				// This also keeps the modulo below from dividing by zero.
				if (count == 0) {
					return;
				}
				// For example, index 2 of 3 pages wraps to 0.
				homeFragment.bannerIndex = (homeFragment.bannerIndex + 1) % count;
				homeFragment.bannerPager.setCurrentItem(homeFragment.bannerIndex);
			}
		});
	}
}
