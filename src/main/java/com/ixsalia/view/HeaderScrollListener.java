/*
 * Scroll listener that can also be given a header view to work with.
 */
package com.ixsalia.view;

import android.view.View;
import android.widget.AbsListView;

public interface HeaderScrollListener extends AbsListView.OnScrollListener {
	
	/**
	 * 向ScrollListener注册一个Header视图
	 */
	public void attachHeader(View headerView);

}
