/*
 * Reserves space below each list row and paints the drawable into that space, leaving the last
 * adapter item bare. The constructor fixes the strip height once, and getItemOffsets and onDraw
 * both use it together with isLast, so the reserved gap and the painted strip always match.
 */
package com.ixsalia.view.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider for a vertical list: the given drawable is drawn under every row but the last,
 * as tall as its intrinsic height (1 px when it has none).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * Strip height in pixels, used both for the offset and for the drawn bounds.
     */
    private final int height;

    public DividerItemDecoration(Context context, int drawableRes) {
        divider = context.getResources().getDrawable(drawableRes);
        int intrinsic = divider.getIntrinsicHeight();
        // A drawable with no intrinsic height, such as a plain color that reports -1, still gets a
        // 1 px strip instead of no space at all.
        height = intrinsic > 0 ? intrinsic : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The translation is added so that the strip follows a row while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }

    private boolean isLast(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // With 5 items, only position 4 counts as last. A child whose adapter position is unknown
        // (NO_POSITION) is also treated as last, so it gets neither a gap nor a strip.
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
