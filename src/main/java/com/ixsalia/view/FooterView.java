/*
 * List footer inflated from footer_layout, whose inner content view is collapsed or restored
 * through its layout height and whose bottom margin can be read and changed. setState picks which
 * hint shows: a loading label, a no-more view, or the default hint label. Every change works by
 * editing the content view's LinearLayout params and setting them back, which is what triggers a
 * new layout.
 */
package com.ixsalia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;

/**
 * 自定义的提示页脚
 *
 */
public class FooterView extends LinearLayout {

	private Context context;
	private View contentView;  //底部提示的内容
	private View noMoreView;  //暂无更多的提示内容
	private TextView stateText;  //按钮内容

	public FooterView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// Inflating with no parent drops the root's XML layout params, so full width and
		// wrap-content height are set explicitly after adding it.
		LinearLayout content = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.footer_layout, null);
		addView(content);
		content.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentView = content.findViewById(R.id.footer_content_view);
		noMoreView = content.findViewById(R.id.footer_no_more);
		stateText = (TextView) content.findViewById(R.id.footer_state_text);
	}

	/**
	 * 隐藏Footer
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// A height of 0 collapses the footer while keeping it in the list; show restores
		// WRAP_CONTENT.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 显示Footer
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 获取当前底部边距
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 重设底部边距
	 */
	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored, e.g. setBottomMargin(-5) keeps the previous margin.
		if (bottomMargin < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		contentView.setLayoutParams(lp);
	}

	/**
	 * 设置状态：1 显示加载文字，2 显示无更多提示，其他显示默认文字
	 */
	public void setState(int state) {
		// Both views are hidden first so exactly one is visible afterwards: state 1 shows the
		// loading text, 2 shows only the no-more view, and 0 or 3 shows the default hint.
		stateText.setVisibility(View.INVISIBLE);
		noMoreView.setVisibility(View.INVISIBLE);
		stateText.setVisibility(View.INVISIBLE);

		if (state == 1) {
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(R.string.list_footer_loading);
		} else if (state == 2) {
			noMoreView.setVisibility(View.VISIBLE);
		} else {
			stateText.setVisibility(View.VISIBLE);
			stateText.setText(R.string.list_footer_hit);
		}
	}

}
