/*
 * Turns touches into a gesture over a 3x3 grid: onSizeChanged places the cells, onTouchEvent
 * selects the cell under the finger and extends path, and onDraw paints path, a trailing line to
 * the finger and each cell's ring. On lift, finishGesture turns the selected indices into text,
 * checks and reports it, then schedules ResetTask on a daemon Timer. From that lift until the
 * reset runs, canDraw makes every touch ignored.
 */
package com.ixsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 九宫格手势密码。手势由经过的格子序号（0-8）依次组成，例如"0124"。
 * 模式1：与setKey设置的密码比较；模式2：设置密码，不比较。
 * 抬起手指后结果交给GestureFinishListener，片刻后由ResetTask清空。
 */
public class GestureLockView extends View {

	public static final int MODE_UNLOCK = 1;
	public static final int MODE_SETTING = 2;
	/** setCompare2psd value that shows the drawn gesture as wrong */
	public static final int COMPARE_MISMATCH = 2;
	private static final long RESET_DELAY = 800;

	/**
	 * The fields below are package-private because ResetTask clears them (posted from its Timer thread).
	 */
	int lastX, lastY; // finger position
	/**
	 * Built in onSizeChanged, so touch and draw handling rely on layout having run first.
	 */
	Cell[] cells;
	List<Cell> selectedCells = new ArrayList<Cell>();
	Path path = new Path();
	boolean canDraw = true; // false from the end of a gesture until ResetTask runs
	int lastCellIndex = -1; // last selected cell, -1 when none
	boolean touched; // a finger is down and drawing

	private int mode = MODE_UNLOCK;
	private String key;
	/**
	 * Reset to 0 on each ACTION_DOWN; COMPARE_MISMATCH turns the path and selected cells to
	 * errorColor.
	 */
	private int compare2psd;
	private GestureFinishListener gestureFinishListener;
	private Timer timer;

	private float cellRadius;
	private final Paint circlePaint;
	private final Paint dotPaint;
	private final Paint linePaint;
	private final int normalColor = Color.parseColor("#c0c0c0");
	private final int selectedColor = Color.parseColor("#3b9bff");
	private final int errorColor = Color.parseColor("#ff5555");

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);

		dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dotPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3 * density);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * 设置模式：1 解锁（比较密码），2 设置密码
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置用于比较的密码（模式1）
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 设置两次密码的比较结果，2 表示不一致，当前手势显示为错误颜色直到清空
	 */
	public void setCompare2psd(int compare2psd) {
		this.compare2psd = compare2psd;
		// postInvalidate rather than invalidate lets this be called from a thread other than the
		// main one.
		postInvalidate();
	}

	public void setOnGestureFinishListener(GestureFinishListener listener) {
		gestureFinishListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 3x3 cells in a centred square.
		int side = Math.min(w, h);
		// Example: a 900x1200 view gives side 900, cellSize 300, offsetX 0, offsetY 150 and
		// cellRadius 90; cell 4 (column 1, row 1) sits at (450, 600).
		float cellSize = side / 3f;
		float offsetX = (w - side) / 2f;
		float offsetY = (h - side) / 2f;
		cellRadius = cellSize * 0.3f;
		Cell[] newCells = new Cell[9];
		for (int i = 0; i < 9; i++) {
			newCells[i] = new Cell(i, offsetX + (i % 3 + 0.5f) * cellSize,
					offsetY + (i / 3 + 0.5f) * cellSize);
		}
		cells = newCells;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches between the end of a gesture and the reset are ignored.
		if (!canDraw) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			compare2psd = 0;
			touched = true;
			lastX = x;
			lastY = y;
			selectCellAt(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			lastX = x;
			lastY = y;
			selectCellAt(x, y);
			break;
		case MotionEvent.ACTION_UP:
		// A cancelled touch ends the gesture the same way as a lift, so cells it crossed are still
		// checked and reported.
		case MotionEvent.ACTION_CANCEL:
			touched = false;
			// A touch that crossed no cell draws nothing and reports nothing.
			if (!selectedCells.isEmpty()) {
				canDraw = false;
				finishGesture();
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	private void selectCellAt(int x, int y) {
		for (Cell cell : cells) {
			// A cell is taken only if not yet selected and the point lies within its radius of the
			// centre, so each cell joins a gesture at most once, in the order reached.
			if (!cell.isOnTouch() && Math.hypot(x - cell.x, y - cell.y) < cellRadius) {
				cell.setOnTouch(true);
				selectedCells.add(cell);
				// The first selected cell starts the path and later ones add straight segments, so
				// a fast move that skips over a cell draws across it without selecting it.
				if (lastCellIndex == -1) {
					path.moveTo(cell.x, cell.y);
				} else {
					path.lineTo(cell.x, cell.y);
				}
				lastCellIndex = cell.index;
				break;
			}
		}
	}

	private void finishGesture() {
		StringBuilder pwd = new StringBuilder();
		for (Cell cell : selectedCells) {
			// Indices 0-8 are single digits, so the text has one character per selected cell.
			pwd.append(cell.index);
		}
		// In setting mode every gesture counts as correct; the activity compares the two drawings.
		boolean correct = mode == MODE_SETTING || pwd.toString().equals(key);
		// With no key set, equals(null) is false and every unlock gesture counts as wrong; in
		// setting mode the error colour comes only from setCompare2psd.
		if (!correct) {
			compare2psd = COMPARE_MISMATCH;
		}
		if (gestureFinishListener != null) {
			gestureFinishListener.onGestureFinish(pwd.toString(), correct);
		}
		if (timer == null) {
			timer = new Timer(true);
		}
		// ResetTask runs on the Timer's own thread, RESET_DELAY ms later, not on the main thread.
		timer.schedule(new ResetTask(this), RESET_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A cancelled Timer cannot schedule again, so the field goes back to null and the next
		// gesture creates a new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int activeColor = compare2psd == COMPARE_MISMATCH ? errorColor : selectedColor;

		// 连线
		linePaint.setColor(activeColor);
		canvas.drawPath(path, linePaint);
		// The trailing segment follows the finger only while it is down and at least one cell is
		// selected.
		if (touched && lastCellIndex != -1) {
			Cell last = cells[lastCellIndex];
			canvas.drawLine(last.x, last.y, lastX, lastY, linePaint);
		}

		// 格子
		for (Cell cell : cells) {
			if (cell.isOnTouch()) {
				circlePaint.setColor(activeColor);
				dotPaint.setColor(activeColor);
				canvas.drawCircle(cell.x, cell.y, cellRadius, circlePaint);
				canvas.drawCircle(cell.x, cell.y, cellRadius / 3, dotPaint);
			} else {
				circlePaint.setColor(normalColor);
				canvas.drawCircle(cell.x, cell.y, cellRadius, circlePaint);
			}
		}
	}

	/**
	 * 一个格子：序号、圆心和是否已选中
	 */
	static class Cell {
		final int index;
		final float x;
		final float y;
		private boolean onTouch;

		Cell(int index, float x, float y) {
			this.index = index;
			this.x = x;
			this.y = y;
		}

		boolean isOnTouch() {
			return onTouch;
		}

		void setOnTouch(boolean onTouch) {
			this.onTouch = onTouch;
		}
	}

}
