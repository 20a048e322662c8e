package com.ixsalia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 扩展的SeekBar：可禁止触摸、隐藏滑块，用作只读的进度显示
 */
public class MySeekbar extends SeekBar {

    /**
     * Set while the thumb is hidden. The bar is then display only, so a drag snaps back to
     * savedProgress (SeekBarListener).
     */
    boolean thumbHidden;
    /**
     * Set while touch is disabled. Touches are refused, and any drag still snaps back.
     */
    boolean touchDisabled;
    /**
     * Last bounds of the thumb, recorded by SeekBarListener on each progress change in either
     * mode.
     */
    Rect thumbBounds;
    MySeekbarListener listener;
    /**
     * The progress last set in code. User drags don't change it.
     */
    int savedProgress;

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This listener snaps drags back to savedProgress and records thumbBounds. Replacing it
        // elsewhere drops both.
        setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Also called from the ProgressBar constructor, before this class's fields are assigned.
        savedProgress = progress;
        // savedProgress is updated before super, so the resulting change already matches it and is
        // not snapped back.
        super.setProgress(progress);
    }

    /**
     * 禁止/允许拖动
     */
    public void setTouchDisabled(boolean disabled) {
        touchDisabled = disabled;
    }

    /**
     * 隐藏/显示滑块
     */
    public void setThumbHidden(boolean hidden) {
        thumbHidden = hidden;
        // mutate() keeps the alpha change from reaching other bars that share the same thumb
        // drawable.
        getThumb().mutate().setAlpha(hidden ? 0 : 255);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refused touches go on to the parent, so a scroll view around the bar still scrolls.
        if (touchDisabled) {
            return false;
        }
        return super.onTouchEvent(event);
    }

}
