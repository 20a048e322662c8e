/*
 * One-shot global layout listener that copies the header view's laid-out height into the list's
 * headerHeight and then unregisters itself so it runs only once.
 */
package com.ixsalia.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;
	
	HeaderLayoutListener(XListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
