package com.ixsalia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 展开全部条目的RecyclerView，放在ScrollView中使用
 */
public class MyRecycleView extends RecyclerView {

	public MyRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// An AT_MOST spec with the largest size lets the layout manager measure every item.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthSpec, expandSpec);
	}

}
