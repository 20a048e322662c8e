package com.ixsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 支付密码输入框：6个方格，每输入一位显示一个圆点
 */
public class PasswordInputView extends EditText {

	/**
	 * Also the LengthFilter limit, which keeps textLength within the boxes drawn.
	 */
	private static final int PASSWORD_LENGTH = 6;

	private final float borderWidth;
	private final float borderRadius;
	private final float passwordRadius;
	private final Paint borderPaint;
	private final Paint passwordPaint;
	private final RectF rect = new RectF();

	// Number of digits typed so far, kept by onTextChanged.
	private int textLength;

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		borderWidth = density;
		borderRadius = 3 * density;
		passwordRadius = 5 * density;

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(Color.parseColor("#d0d0d0"));

		passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		passwordPaint.setStyle(Paint.Style.FILL);
		passwordPaint.setColor(Color.BLACK);

		// Digits only, at most six, hidden; the boxes replace the normal text and cursor.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so the typed digits themselves are never drawn.
		int width = getWidth();
		int height = getHeight();
		// The stroke is centred on the rectangle, so insetting by half its width keeps the border
		// inside the view.
		float half = borderWidth / 2;

		// 外框
		rect.set(half, half, width - half, height - half);
		canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);

		// 分割线
		float boxWidth = (float) width / PASSWORD_LENGTH;
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			float x = boxWidth * i;
			canvas.drawLine(x, 0, x, height, borderPaint);
		}

		// 密码圆点
		float cy = height / 2f;
		// Only the count of digits is drawn, one dot per box from the left.
		for (int i = 0; i < textLength; i++) {
			float cx = boxWidth * i + boxWidth / 2;
			canvas.drawCircle(cx, cy, passwordRadius, passwordPaint);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the TextView constructor, before the paints exist; only the count is
		// kept here.
		textLength = text.toString().length();
		invalidate();
	}

}
