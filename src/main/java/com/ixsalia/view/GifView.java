package com.ixsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放GIF资源的View（android.graphics.Movie）
 */
public class GifView extends View {

	private Movie movie;
	// Uptime at which the current loop started; 0 until the first frame is drawn.
	private long movieStart;
	// Position in the movie, in ms, kept while paused so playing resumes where it stopped.
	private int currentTime;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie.draw is not supported on a hardware canvas.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF资源（drawable中的.gif文件）
	 */
	public void setMovieResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		// Resetting movieStart makes the next draw start the new GIF from its first frame.
		movieStart = 0;
		currentTime = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 暂停/继续播放
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Moves the start back by the paused position. Pausing at 1200 ms and resuming at
			// uptime 50000 gives 48800, so playback continues at 1200.
			movieStart = SystemClock.uptimeMillis() - currentTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
				resolveSize(movie.height(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setMovieResource has been called.
		if (movie == null) {
			return;
		}
		if (!paused) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			// A single-frame GIF reports 0; a 1 s loop keeps the modulo valid.
			if (duration == 0) {
				duration = 1000;
			}
			// E.g. a 2000 ms movie, 4500 ms after movieStart, shows the frame at 500 ms.
			currentTime = (int) ((now - movieStart) % duration);
		}
		movie.setTime(currentTime);
		// 居中绘制
		float left = (getWidth() - movie.width()) / 2f;
		float top = (getHeight() - movie.height()) / 2f;
		movie.draw(canvas, left, top);
		if (!paused) {
			// Redraws every frame only while playing. A paused movie stays on currentTime with no
			// further draws.
			postInvalidateOnAnimation();
		}
	}

}
