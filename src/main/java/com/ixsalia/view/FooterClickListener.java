/*
 * Click listener that asks the XListView it was built with to load more.
 */
package com.ixsalia.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	
	final XListView listView;
	
	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.loadMore();
	}
}
