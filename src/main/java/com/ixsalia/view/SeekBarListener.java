/*
 * Bridges SeekBar events to MySeekbar's optional listener, forwarding each one only when that
 * listener is non-null. While the thumb is hidden or touch is disabled, each progress change
 * records the thumb's bounds, and the end of tracking sets progress back to savedProgress, so a
 * drag does not leave a changed value.
 */
package com.ixsalia.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MySeekbar view;

    SeekBarListener(MySeekbar view) {
        this.view = view;
    }

    /**
     * SeekBar.getThumb is a newer platform API, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (view.thumbHidden || view.touchDisabled) {
            Drawable thumb = seekBar.getThumb();

            view.thumbBounds = thumb.getBounds();
        }

        if (view.listener != null) {
            view.listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (view.listener != null) {
            view.listener.onStartTracking(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (view.thumbHidden || view.touchDisabled) {
            seekBar.setProgress(view.savedProgress);
        }

        if (view.listener != null) {
            view.listener.onStopTracking(seekBar);
        }
    }

}
