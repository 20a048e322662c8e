/*
 * Draws a line chart: a y scale from 0 to yAxisTop split into equal steps, one column per x title,
 * and each line's points placed column by column. Setters only store settings; build() computes
 * yAxisTop from the range and scale and clears the selection, so range or scale changes take
 * effect after it. onDraw first shrinks the plot area to make room for the titles, then draws grid
 * lines and titles, the axes, the optional standard line and the lines with their points, keeping
 * the column positions for touch. Touching selects the nearest column, whose point labels are
 * drawn on the next frame.
 */
package com.ixsalia.view.hightchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 折线图。Y轴从0到 最大值x比例%，平均分为若干段；每个X轴标题对应一列，
 * 折线的第i个点画在第i列上。触摸时显示最近一列各点的标签。
 * 用法：setYAxisRange(max, 段数).setYAxisScale(百分比).setXAxisTitles(标题).addLine(折线).build()
 */
public class LineChartView extends View {

    /** Axis positions for setyAixsPostion and setxAixsPostion. */
    public static final int POSITION_LEFT = 0;
    /**
     * Only POSITION_RIGHT and POSITION_TOP are compared in onDraw; any other value means left or
     * bottom.
     */
    public static final int POSITION_RIGHT = 1;
    public static final int POSITION_TOP = 2;
    public static final int POSITION_BOTTOM = 3;

    /**
     * Changed in place through getChartAttrs and read on each draw.
     */
    private final ChartAttrs chartAttrs = new ChartAttrs();
    private final List<LineChartData> lines = new ArrayList<LineChartData>();
    /**
     * Its size is the column count; setXAxisTitles keeps the given list itself.
     */
    private List<String> xAxisTitles = new ArrayList<String>();
    private double yAxisMax;
    /**
     * Number of equal intervals; onDraw prints one more title than this.
     */
    private int yAxisSteps = 1;
    /**
     * A percentage; 100 puts yAxisMax at the top.
     */
    private int yAxisScale = 100;
    private double yAxisTop; // value at the top of the y axis, set by build()

    private boolean aixsLineAlign;
    private boolean showHorGridLine;
    private boolean showVerGridLine;
    private boolean hideYAixsTitles;
    private boolean showYAuxAixsTitles;
    private int yAixsPostion = POSITION_LEFT;
    private int xAixsPostion = POSITION_BOTTOM;
    private boolean showStandardLine;
    private int standardLineStyle;
    private boolean showStandardVal;
    private int standardAixsVal;
    private boolean disableTouch;
    /**
     * Distance, in px, between the plot's left edge and the first column; used only when
     * aixsLineAlign is set.
     */
    private int pathPointToYAixsPosion;

    // X of each column as last drawn, for touch; null before the first draw.
    private float[] columnXs;
    /**
     * -1 means no column is selected; build resets it.
     */
    private int selectedIndex = -1;

    private final float textMargin;
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint standardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 6 dp between text and plot edges.
        textMargin = 6 * density;

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(density);
        axisPaint.setColor(Color.parseColor("#cccccc"));

        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(density);
        gridPaint.setColor(Color.parseColor("#e5e5e5"));
        // Dashes of 4 dp with 4 dp gaps.
        gridPaint.setPathEffect(new DashPathEffect(new float[] { 4 * density, 4 * density }, 0));

        // Colour, width and dash are set from the current settings at each draw.
        standardPaint.setStyle(Paint.Style.STROKE);

        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 标准线的颜色和宽度
     */
    public static class ChartAttrs {
        private int standardLineColor = Color.RED;
        /**
         * In px; applied directly as the stroke width.
         */
        private int standardLineWidth = 2;

        public void setStandardLineColor(int standardLineColor) {
            this.standardLineColor = standardLineColor;
        }

        public void setStandardLineWidth(int standardLineWidth) {
            this.standardLineWidth = standardLineWidth;
        }
    }

    public ChartAttrs getChartAttrs() {
        return chartAttrs;
    }

    /**
     * true：各点画在竖直网格线上（第一个点距Y轴pathPointToYAixsPosion）；false：各点画在各列中间
     */
    public void setAixsLineAlign(boolean aixsLineAlign) {
        this.aixsLineAlign = aixsLineAlign;
    }

    public void setShowHorGridLine(boolean showHorGridLine) {
        this.showHorGridLine = showHorGridLine;
    }

    public void setShowVerGridLine(boolean showVerGridLine) {
        this.showVerGridLine = showVerGridLine;
    }

    public void setHideYAixsTitles(boolean hideYAixsTitles) {
        this.hideYAixsTitles = hideYAixsTitles;
    }

    /**
     * 在Y轴对面再显示一列Y轴刻度
     */
    public void setShowYAuxAixsTitles(boolean showYAuxAixsTitles) {
        this.showYAuxAixsTitles = showYAuxAixsTitles;
    }

    /**
     * Y轴位置：POSITION_LEFT 或 POSITION_RIGHT
     */
    public void setyAixsPostion(int yAixsPostion) {
        this.yAixsPostion = yAixsPostion;
    }

    /**
     * X轴位置：POSITION_BOTTOM 或 POSITION_TOP
     */
    public void setxAixsPostion(int xAixsPostion) {
        this.xAixsPostion = xAixsPostion;
    }

    public void setShowStandardLine(boolean showStandardLine) {
        this.showStandardLine = showStandardLine;
    }

    /**
     * 标准线的虚线段长（px），0 为实线
     */
    public void setStandardLineStyle(int standardLineStyle) {
        this.standardLineStyle = standardLineStyle;
    }

    /**
     * 在标准线右端显示其数值
     */
    public void setShowStandardVal(boolean showStandardVal) {
        this.showStandardVal = showStandardVal;
    }

    /**
     * 标准线的数值
     */
    public void setStandardAixsVal(int standardAixsVal) {
        this.standardAixsVal = standardAixsVal;
    }

    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }

    /**
     * 第一个点与Y轴的距离（px）
     */
    public void setPathPointToYAixsPosion(int pathPointToYAixsPosion) {
        this.pathPointToYAixsPosion = pathPointToYAixsPosion;
    }

    public void clearLines() {
        lines.clear();
    }

    /**
     * Y轴范围：0到max，分为steps段
     */
    public LineChartView setYAxisRange(double max, int steps) {
        yAxisMax = max;
        yAxisSteps = steps;
        return this;
    }

    /**
     * Y轴顶端为max的百分之几，例如120在最大值上方留出五分之一
     */
    public LineChartView setYAxisScale(int scale) {
        yAxisScale = scale;
        return this;
    }

    public LineChartView setXAxisTitles(List<String> titles) {
        xAxisTitles = titles;
        return this;
    }

    public LineChartView addLine(LineChartData line) {
        lines.add(line);
        return this;
    }

    /**
     * 按设置计算Y轴顶端并重画
     */
    public void build() {
        // For example, max 80 at scale 120 gives 96; with 4 steps the titles read 0, 24, 48, 72
        // and 96.
        yAxisTop = yAxisMax * yAxisScale / 100;
        selectedIndex = -1;
        invalidate();
    }

    private static String formatValue(double value) {
        // Whole values print without a decimal point (24.0 as 24); others keep one decimal, with a
        // dot in every locale.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = xAxisTitles.size();
        // Nothing is drawn before the first build with titles.
        if (count == 0) {
            return;
        }
        // Titles are built first because the widest one decides how much room the title columns
        // take.
        String[] yTitles = new String[yAxisSteps + 1];
        float yTitleWidth = 0;
        for (int i = 0; i <= yAxisSteps; i++) {
            yTitles[i] = formatValue(yAxisTop * i / yAxisSteps);
            yTitleWidth = Math.max(yTitleWidth, textPaint.measureText(yTitles[i]));
        }
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Added to a y, this puts the text's vertical centre on it.
        float centreOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        boolean yAxisRight = yAixsPostion == POSITION_RIGHT;
        boolean xAxisTop = xAixsPostion == POSITION_TOP;

        // Plot area: y titles on the y-axis side, aux titles on the other, x titles above or below.
        float left = getPaddingLeft() + textMargin;
        float right = getWidth() - getPaddingRight() - textMargin;
        // Worked example with width 400, no padding, textMargin 12 and widest title 30: titleSpace
        // is 42, so a left y axis gives left 54, and aux titles also bring right from 388 to 346.
        float titleSpace = yTitleWidth + textMargin;
        if (!hideYAixsTitles) {
            if (yAxisRight) {
                right -= titleSpace;
            } else {
                left += titleSpace;
            }
        }
        if (showYAuxAixsTitles) {
            if (yAxisRight) {
                left += titleSpace;
            } else {
                right -= titleSpace;
            }
        }
        if (aixsLineAlign) {
            // The last column sits on the right edge: leave room for half of its centred title.
            right -= Math.max(0, textPaint.measureText(xAxisTitles.get(count - 1)) / 2 - textMargin);
        }
        // Above the plot, room for a line of text plus a margin; below, half a line for the bottom
        // y title, which is centred on the lowest level.
        float top = getPaddingTop() + textHeight + textMargin;
        float bottom = getHeight() - getPaddingBottom() - textHeight / 2;
        // The x title row then takes one more line and margin on its side.
        if (xAxisTop) {
            top += textHeight + textMargin;
        } else {
            bottom -= textHeight + textMargin;
        }

        // 水平网格线和Y轴刻度
        for (int i = 0; i <= yAxisSteps; i++) {
            // Level i runs from the bottom up: with top 30, bottom 230 and 4 steps, y is 230, 180,
            // 130, 80 and 30.
            float y = bottom - (bottom - top) * i / yAxisSteps;
            if (showHorGridLine && i > 0) {
                drawLine(canvas, left, y, right, y, gridPaint);
            }
            if (!hideYAixsTitles) {
                drawYTitle(canvas, yTitles[i], yAxisRight, left, right, y + centreOffset);
            }
            if (showYAuxAixsTitles) {
                // The aux column takes the side opposite the y titles.
                drawYTitle(canvas, yTitles[i], !yAxisRight, left, right, y + centreOffset);
            }
        }

        // 各列位置、竖直网格线和X轴标题
        float[] xs = new float[count];
        float startX = left + pathPointToYAixsPosion;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            // Aligned columns span from startX to right in equal gaps: startX 50, right 350 and 4
            // titles give 50, 150, 250, 350. Otherwise each column is the centre of one of count
            // equal slots: left 50, right 350 and 3 titles give 100, 200, 300.
            if (aixsLineAlign) {
                // A single title sits at startX, avoiding a division by count - 1 = 0.
                xs[i] = count == 1 ? startX : startX + (right - startX) * i / (count - 1);
            } else {
                xs[i] = left + (right - left) * (i + 0.5f) / count;
            }
            if (showVerGridLine) {
                drawLine(canvas, xs[i], top, xs[i], bottom, gridPaint);
            }
            // Above the plot the text's bottom sits textMargin over top; below it, the text's top
            // sits textMargin under bottom.
            float baseline = xAxisTop ? top - textMargin - textPaint.descent()
                    : bottom + textMargin - textPaint.ascent();
            canvas.drawText(xAxisTitles.get(i), xs[i], baseline, textPaint);
        }
        // Kept for onTouchEvent, which matches touches against the columns of the last draw.
        columnXs = xs;

        // 坐标轴
        float axisX = yAxisRight ? right : left;
        float axisY = xAxisTop ? top : bottom;
        canvas.drawLine(axisX, top, axisX, bottom, axisPaint);
        canvas.drawLine(left, axisY, right, axisY, axisPaint);

        // 标准线
        if (showStandardLine) {
            // Uses the same scale as the points; a value above yAxisTop lands above the plot.
            float y = valueToY(standardAixsVal, top, bottom);
            standardPaint.setColor(chartAttrs.standardLineColor);
            standardPaint.setStrokeWidth(chartAttrs.standardLineWidth);
            // Equal dash and gap of standardLineStyle px; 0 or a negative value gives a solid
            // line.
            standardPaint.setPathEffect(standardLineStyle > 0 ? new DashPathEffect(
                    new float[] { standardLineStyle, standardLineStyle }, 0) : null);
            drawLine(canvas, left, y, right, y, standardPaint);
            if (showStandardVal) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                // Right-aligned at the plot's right edge, textMargin above the line.
                canvas.drawText(formatValue(standardAixsVal), right, y - textMargin, textPaint);
            }
        }

        // 折线和点
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (LineChartData line : lines) {
            List<ChartPoint> points = line.getPoints();
            // Points beyond the last column are not drawn, which keeps each index inside xs; a
            // line with fewer points stops early.
            int n = Math.min(points.size(), count);
            path.reset();
            for (int i = 0; i < n; i++) {
                float y = valueToY(points.get(i).getValue(), top, bottom);
                if (i == 0) {
                    // The first point starts the path, later ones extend it.
                    path.moveTo(xs[i], y);
                } else {
                    path.lineTo(xs[i], y);
                }
            }
            linePaint.setColor(line.getLineColor());
            linePaint.setStrokeWidth(line.getLineWidth());
            canvas.drawPath(path, linePaint);

            // Points are drawn after the line so they sit on top of it.
            pointPaint.setColor(line.getPointColor());
            for (int i = 0; i < n; i++) {
                float y = valueToY(points.get(i).getValue(), top, bottom);
                canvas.drawCircle(xs[i], y, line.getPointRadius(), pointPaint);
                if (i == selectedIndex) {
                    // The label is placed textMargin above the point's circle.
                    canvas.drawText(points.get(i).getLabel(), xs[i],
                            y - line.getPointRadius() - textMargin, textPaint);
                }
            }
        }
    }

    private float valueToY(double value, float top, float bottom) {
        // Linear map: with yAxisTop 96, top 30 and bottom 230, the value 48 gives 230 - 0.5 × 200
        // = 130.
        return bottom - (float) (value / yAxisTop) * (bottom - top);
    }

    private void drawYTitle(Canvas canvas, String title, boolean atRight, float left, float right,
                            float baseline) {
        // Titles on the right start textMargin past the plot; titles on the left end textMargin
        // before it.
        if (atRight) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(title, right + textMargin, baseline, textPaint);
        } else {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(title, left - textMargin, baseline, textPaint);
        }
    }

    // Drawn as a path so dash effects also apply on a hardware canvas.
    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, Paint paint) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, or before the first draw, the event gets the default handling.
        if (disableTouch || columnXs == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Selects the column nearest the finger; its point labels are drawn.
                int nearest = 0;
                // On a tie the earlier column stays selected.
                for (int i = 1; i < columnXs.length; i++) {
                    if (Math.abs(columnXs[i] - event.getX())
                            < Math.abs(columnXs[nearest] - event.getX())) {
                        nearest = i;
                    }
                }
                // A redraw happens only when the selection changes.
                if (nearest != selectedIndex) {
                    selectedIndex = nearest;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true keeps the move events of the gesture coming here, and the selection stays
        // after the finger lifts.
        return true;
    }

}
