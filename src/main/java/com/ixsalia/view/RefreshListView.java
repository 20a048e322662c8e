/*
 * Adds pull-to-refresh to a ListView: moves at the top open the header at half the finger's speed,
 * and a release past refreshHeight sets refreshing, holds the header open and calls onRefresh with
 * the last visible position. Pulls are ignored until onRefreshComplete clears refreshing. The view
 * is its own scroll listener and forwards scroll events to the same listener.
 */
package com.ixsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的ListView。页头（HeaderView）占第0行，滚动事件连同最后可见位置交给ListRefreshListener。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90 px drag opens the header by 45 px.
     */
    private static final float OFFSET_RATIO = 2.0f; // 拉动阻尼

    private final HeaderView header;
    /**
     * Visible header height, 60 dp, past which a release refreshes; the header stays this tall
     * while refreshing.
     */
    private final int refreshHeight;
    private ListRefreshListener refreshListener;
    private boolean refreshing;
    private float pullHeight;
    /**
     * -1 marks that no finger is down; every release writes it back.
     */
    private float lastY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new HeaderView(context);
        addHeaderView(header);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setOnScrollListener(this);
    }

    /**
     * 设置刷新、滚动监听器
     */
    public void setonRefreshListener(ListRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 刷新结束，收起页头
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setState(0);
        header.setVisiableHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down starts from its own Y, giving a delta of 0 instead
                // of a jump measured from -1.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only a pull at the top, and not during a refresh, moves the header.
                if (!refreshing && getFirstVisiblePosition() == 0
                        && (pullHeight > 0 || deltaY > 0)) {
                    // Clamped at 0 so pushing back up closes the header rather than going
                    // negative: 20 px open and a 60 px upward move gives 20 - 30, held at 0.
                    pullHeight = Math.max(0, pullHeight + deltaY / OFFSET_RATIO);
                    header.setVisiableHeight((int) pullHeight);
                    header.setState(pullHeight > refreshHeight ? 1 : 0);
                    setSelection(0);
                }
                break;
            default:
                // 松开
                lastY = -1;
                if (pullHeight > 0) {
                    if (pullHeight > refreshHeight) {
                        // Set before the callback, so moves during the refresh leave the header
                        // alone until onRefreshComplete.
                        refreshing = true;
                        header.setState(2);
                        header.setVisiableHeight(refreshHeight);
                        if (refreshListener != null) {
                            refreshListener.onRefresh(getLastVisiblePosition());
                        }
                    } else {
                        header.setVisiableHeight(0);
                    }
                    // Back to 0 so onScrollStateChanged forwards events again.
                    pullHeight = 0;
                }
                break;
        }
        // The list still handles every event itself, so ordinary scrolling continues.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A pull on the header scrolls no rows, so the listener hears nothing of it.
        if (refreshListener != null && pullHeight == 0) {
            refreshListener.onMyScrollStateChanged(view, scrollState, getLastVisiblePosition());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The last value is the last touch Y on screen, -1 when no finger is down.
        if (refreshListener != null) {
            refreshListener.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount,
                    (int) lastY);
        }
    }

}
