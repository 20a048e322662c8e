package com.ixsalia.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixsalia.activity.WebviewActivity1;

/**
 * Pages of the home banner: the fragment's bannerViews, in step with its advInfos. A tap on a
 * page opens that banner's click url in WebviewActivity1 when the url starts with "http".
 */
class BannerPagerAdapter extends PagerAdapter {
	final HomeFragment homeFragment;

	BannerPagerAdapter(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	@Override
	public int getCount() {
		return homeFragment.bannerViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The views are replaced on every reload, so no old page is kept.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// bannerViews and advInfos must match in size and order, because a tap reads advInfos at
		// this same position.
		ImageView view = homeFragment.bannerViews.get(position);
		// A view can have only one parent; adding it while it is still attached elsewhere throws
		// IllegalStateException.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "" prefix turns a null url into "null", which fails the check below, so
				// nothing opens.
				String url = "" + homeFragment.advInfos.get(position).getClick_url();
				// This check also admits "https" urls.
				if (url.startsWith("http")) {
					Intent intent = new Intent(homeFragment.hostContext, WebviewActivity1.class);
					intent.putExtra("url", url);
					homeFragment.startActivity(intent);
				}
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
