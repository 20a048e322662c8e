package com.ixsalia.view;

/**
 * 刷新、加载更多动作的回调接口
 */
public interface DialogCallback {
    /**
     * Pull-to-refresh and load-more callbacks.
     */
    public void onRefresh();

    public void onLoadMore();
}
