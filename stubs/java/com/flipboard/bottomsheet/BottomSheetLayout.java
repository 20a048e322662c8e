// Stand-in for Flipboard's BottomSheetLayout (com.flipboard.bottomsheet, not served anywhere reachable):
// a small working replacement on FrameLayout with only the members the app calls. The sheet view is added
// at the bottom over a dimmed backdrop; tapping the backdrop dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private static final int DIM_COLOR = 0x80000000;

    private View backdrop;
    private View sheetView;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(backdrop);
        sheetView = null;
        backdrop = null;
    }

    /**
     * The sheet is added at once, fully shown; Flipboard's BottomSheetLayout animates it in and
     * can stop at a peek height.
     */
    public void showWithSheetView(View sheet) {
        backdrop = new View(getContext());
        backdrop.setBackgroundColor(DIM_COLOR);
        backdrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams given = sheet.getLayoutParams();
        LayoutParams params = new LayoutParams(
                given != null ? given.width : LayoutParams.MATCH_PARENT,
                given != null ? given.height : LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(sheet, params);
        sheetView = sheet;
    }
}
