/*
 * Callbacks for a list's refresh and load-more actions.
 */
package com.ixsalia.view;

/**
 * 刷新、加载更多动作的回调接口
 */
public interface XListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
