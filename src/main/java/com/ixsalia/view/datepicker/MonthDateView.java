/*
 * Draws one month as a grid of 7 columns by 6 rows, Sunday first, and lets a tap select a day.
 * onDraw places each day by the weekday of the 1st and records it in cellDays; doClickAction reads
 * that table to turn a tap into a day, so taps depend on the latest draw. The selected year and
 * month also choose which month is shown, and nextMonth and previousMonth move it while clamping
 * the day to the new month's length.
 */
package com.ixsalia.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;

/**
 * 月历：7列（周日开始）x 6行显示一个月的日期，点击某天选中并回调OnDateClickListener。
 * 月份从0开始（与Calendar一致）。setDaysHasThingList之前的日子显示为灰色（不可选）。
 */
public class MonthDateView extends View {

    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;

    /**
     * These also pick the month that onDraw shows.
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Captured once in the constructor.
     */
    private final int mCurrYear, mCurrMonth, mCurrDay; // today
    /**
     * Read only by onDraw, for the text colour.
     */
    private int firstEnabledDay; // days before this one are drawn as unavailable
    private OnDateClickListener dateClick;

    // Day shown in each cell, 0 for an empty cell; filled by onDraw.
    private final int[][] cellDays = new int[NUM_ROWS][NUM_COLUMNS];
    private float columnSize, rowSize;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dayColor = Color.parseColor("#333333");
    private final int disabledColor = Color.parseColor("#cccccc");
    private final int todayColor = Color.parseColor("#3b9bff");
    /**
     * Largest finger travel, in px, that still counts as a tap.
     */
    private final int touchSlop;
    private float downX, downY;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DATE);
        // The selection starts on today.
        mSelYear = mCurrYear;
        mSelMonth = mCurrMonth;
        mSelDay = mCurrDay;

        // 15 sp converted to px for the current display.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(todayColor);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /**
     * 设置最早可选的日子，之前的日子显示为灰色；0 表示都可选
     */
    public void setDaysHasThingList(int firstEnabledDay) {
        this.firstEnabledDay = firstEnabledDay;
        invalidate();
    }

    public void setDateClick(OnDateClickListener dateClick) {
        this.dateClick = dateClick;
    }

    /**
     * 下一个月，选中的日子超出该月天数时取该月最后一天
     */
    public void nextMonth() {
        // December wraps to January of the next year.
        if (mSelMonth == 11) {
            setSelectYearMonth(mSelYear + 1, 0, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
        }
    }

    /**
     * 上一个月
     */
    public void previousMonth() {
        // January wraps to December of the previous year.
        if (mSelMonth == 0) {
            setSelectYearMonth(mSelYear - 1, 11, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
        }
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        // e.g. the 31st moving into a 30-day month becomes the 30th.
        mSelDay = Math.min(day, getMonthDays(year, month));
        invalidate();
    }

    private static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year, month and day 1 are set;
        // February in a leap year then gives 29.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column (0 = Sunday) of the first day of the month. */
    private static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives columns 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        columnSize = getWidth() / (float) NUM_COLUMNS;
        rowSize = getHeight() / (float) NUM_ROWS;
        int monthDays = getMonthDays(mSelYear, mSelMonth);
        int weekNumber = getFirstDayWeek(mSelYear, mSelMonth);
        // 40% of the shorter cell side keeps the circle inside its cell.
        float radius = Math.min(columnSize, rowSize) * 0.4f;
        // Baseline offset that centres the digits vertically in a cell.
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;

        // Cleared on each draw so days of a longer month don't remain in the table.
        for (int row = 0; row < NUM_ROWS; row++) {
            for (int column = 0; column < NUM_COLUMNS; column++) {
                cellDays[row][column] = 0;
            }
        }
        for (int day = 1; day <= monthDays; day++) {
            // Worked example: a month starting on Wednesday has weekNumber 3, so day 1 is cell 3
            // (row 0, column 3) and day 31 is cell 33 (row 4, column 5). The last possible cell,
            // 31 + 6 - 1 = 36, is in row 5, so six rows always fit.
            int cell = day + weekNumber - 1;
            int column = cell % NUM_COLUMNS;
            int row = cell / NUM_COLUMNS;
            cellDays[row][column] = day;

            float cx = columnSize * column + columnSize / 2;
            float cy = rowSize * row + rowSize / 2;
            boolean isToday = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
            // Selection outranks the disabled colour, which outranks today's colour.
            if (day == mSelDay) {
                canvas.drawCircle(cx, cy, radius, selectedPaint);
                textPaint.setColor(Color.WHITE);
            } else if (day < firstEnabledDay) {
                textPaint.setColor(disabledColor);
            } else if (isToday) {
                textPaint.setColor(todayColor);
            } else {
                textPaint.setColor(dayColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap (no drag beyond the touch slop) selects a day.
                if (Math.abs(event.getX() - downX) < touchSlop
                        && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    doClickAction(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    private void doClickAction(float x, float y) {
        // For example, with a height of 600 rowSize is 100, so y = 250 falls in row 2.
        int row = (int) (y / rowSize);
        int column = (int) (x / columnSize);
        // A finger lifted outside the view maps to a row or column off the grid.
        if (row < 0 || row >= NUM_ROWS || column < 0 || column >= NUM_COLUMNS) {
            return;
        }
        int day = cellDays[row][column];
        // Empty cells before the 1st and after the last day do nothing.
        if (day == 0) {
            return;
        }
        // The selection stays in the shown month.
        setSelectYearMonth(mSelYear, mSelMonth, day);
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

}
