package com.ixsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixsalia.R;

/**
 * 订单配送进度：已提交、配送中、已完成三步。子控件来自view_check_logistics，
 * 左侧的圆点和连线由本控件绘制，已到达的步骤为绿色。
 */
public class CheckLogistics extends LinearLayout {

	private static final int STEP_COUNT = 3;

	private int progress = 0; // 0 已提交，1 配送中，2 已完成
	private final float dotX; // centre of the 40dp dot column, from a row's left edge
	private final float dotRadius;
	private final float dotTopOffset; // dot centre below a row's top, level with its title
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int doneColor = Color.parseColor("#7bce28");
	private final int todoColor = Color.parseColor("#d0d0d0");

	public CheckLogistics(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The inflated rows are attached directly, and dispatchDraw reads the first three children
		// as the step rows, so the layout must supply them.
		LayoutInflater.from(context).inflate(R.layout.view_check_logistics, this, true);

		float density = getResources().getDisplayMetrics().density;
		// The dot column is 40 dp wide, so its centre is 20 dp. At density 3, dotX is 60 px and
		// the radius is 18 px.
		dotX = 20 * density;
		dotRadius = 6 * density;
		dotTopOffset = 26 * density;
		paint.setStrokeWidth(2 * density);
	}

	/**
	 * 设置当前步骤：0 已提交，1 配送中，2 已完成
	 */
	public void setProgress(int progress) {
		// There is no range check. A value above 2 colours every step green, and a negative one
		// colours none.
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the dots and lines sit on top of the rows.
		super.dispatchDraw(canvas);
		// Line from each dot to the next, green when the next step has been reached.
		for (int i = 0; i < STEP_COUNT - 1; i++) {
			View row = getChildAt(i);
			View nextRow = getChildAt(i + 1);
			float x = row.getLeft() + dotX;
			// At progress 1 the first line is green and the second grey.
			paint.setColor(i + 1 <= progress ? doneColor : todoColor);
			// The line runs from the bottom of one dot to the top of the next, so it never crosses
			// a circle.
			canvas.drawLine(x, row.getTop() + dotTopOffset + dotRadius, x,
					nextRow.getTop() + dotTopOffset - dotRadius, paint);
		}
		for (int i = 0; i < STEP_COUNT; i++) {
			View row = getChildAt(i);
			paint.setColor(i <= progress ? doneColor : todoColor);
			canvas.drawCircle(row.getLeft() + dotX, row.getTop() + dotTopOffset, dotRadius, paint);
		}
	}

}
