/*
 * Adds pull-down refresh and pull-up load-more to a ListView. Moves at the top grow the header's
 * visible height and moves at the bottom grow the footer's bottom margin, both damped by
 * OFFSET_RADIO; the release decides whether to call onRefresh or onLoadMore, then starts a
 * Scroller animation that computeScroll applies frame by frame. Header and footer share one
 * scroller, chosen by scrollBack. After each callback the caller ends that state with stopRefresh
 * or stopLoadMore.
 */
package com.ixsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.ixsalia.R;

/**
 * 支持下拉刷新、上拉加载更多的ListView。页头（HeaderView）占第0行，页脚（FooterView）在最后一行。
 */
public class XListView extends ListView {

	private static final int SCROLL_DURATION = 400; // 回弹时间
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px松开时加载更多
	/**
	 * A 90 px drag moves the header or footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	private float lastY = -1;
	private Scroller scroller;
	/**
	 * Only one animation runs at a time: starting the footer's restarts the shared scroller and
	 * replaces the header's.
	 */
	private int scrollBack;
	private XListViewListener listViewListener;

	private HeaderView header;
	/**
	 * The header's content (the parent of its arrow). Its height, taken once by
	 * HeaderLayoutListener, is how far the header must be pulled to refresh and how much of it
	 * stays visible while refreshing.
	 */
	View headerView;
	int headerHeight;
	private boolean pullRefreshing = false;

	private FooterView footer;
	private boolean enablePullLoad;
	private boolean pullLoading;
	private boolean footerReady = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());

		header = new HeaderView(context);
		headerView = (View) header.findViewById(R.id.header_arrow).getParent();
		addHeaderView(header);

		footer = new FooterView(context);

		// The header's full height is only known after layout, hence the layout listener.
		getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, just before the first adapter, so it stays the last row.
		if (!footerReady) {
			footerReady = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 启用/禁用上拉加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enablePullLoad) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			pullLoading = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * 设置刷新、加载更多的监听器
	 */
	public void setXListViewListener(XListViewListener listener) {
		listViewListener = listener;
	}

	/**
	 * 停止刷新，页头收回
	 */
	public void stopRefresh() {
		// A call while no refresh is running changes nothing.
		if (pullRefreshing) {
			pullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多，页脚恢复默认
	 */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footer.setState(0);
		}
	}

	/**
	 * 最近一次刷新的时间：header_layout 没有显示时间的控件，不显示
	 */
	public void setRefreshTime(String time) {
	}

	/**
	 * 设置是否正在上拉加载
	 */
	public void setmUpReflushing(boolean upReflushing) {
		pullLoading = upReflushing;
	}

	/**
	 * 开始加载更多（上拉松开或点击页脚）
	 */
	public void loadMore() {
		// The release path checks pullLoading before calling this.
		pullLoading = true;
		footer.setState(1);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		// During a refresh the header keeps the state 2 set on release.
		if (!pullRefreshing) {
			// 1 = release to refresh, 0 = pull further.
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0); // 保持在顶部
	}

	/**
	 * 页头回弹：刷新中停在headerHeight，否则收起
	 */
	private void resetHeaderHeight() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header not pulled past its full height is left as it is.
		if (pullRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0;
		// Examples with headerHeight 200: refreshing at 300 animates down to 200; not refreshing
		// at 150 animates down to 0.
		if (pullRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollBack = SCROLLBACK_HEADER;
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// An upward drag gives a positive delta, raising the footer by widening its bottom margin.
		int height = footer.getBottomMargin() + (int) delta;
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header branch wins when both ends are visible, as in a short list.
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出页头
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉高页脚
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// 松开
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release beyond the full header height starts a refresh; the reset then settles
				// the header at headerHeight or closes it.
				if (!pullRefreshing && header.getVisiableHeight() > headerHeight) {
					pullRefreshing = true;
					header.setState(2);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// For example, a 60 px margin loads more; 40 px only springs back.
				if (enablePullLoad && !pullLoading
						&& footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					loadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; each frame writes the current value and posts another
		// redraw, which calls computeScroll again.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

}
