/*
 * Callbacks relayed from an extended SeekBar for progress changes and for the start and end of
 * touch tracking.
 */
package com.ixsalia.view;

import android.widget.SeekBar;

/**
 * 扩展的SeekBar（进度条）的监听器
 *
 */
public interface MySeekbarListener {
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser);

	public void onStartTracking(SeekBar seekBar);

	public void onStopTracking(SeekBar seekBar);

}
