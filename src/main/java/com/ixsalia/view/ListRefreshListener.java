/*
 * Callbacks from an XList for scroll state changes, scroll movement with the last vertical scroll,
 * and refresh, each carrying position data besides the usual AbsListView arguments.
 */
package com.ixsalia.view;

import android.widget.AbsListView;

/**
 * XList分页、刷新动作的监听器
 */
public interface ListRefreshListener {

    public void onMyScrollStateChanged(AbsListView view, int scrollState, int lastPosition);

    public void onMyScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount, int lastYScroll);

    /**
     * 刷新事件
     */
    public void onRefresh(int lastPosition);

}
