/*
 * Holds one line for LineChartView: point i goes to column i, and the widths, colours and radius
 * are passed straight to the paints and circles at each draw.
 */
package com.ixsalia.view.hightchart;

import java.util.List;

/**
 * 一条折线：各点及线宽（px）、线颜色、点颜色、点半径（px）
 */
public class LineChartData {

    /**
     * The list itself is kept, not copied, and is read on every draw.
     */
    private List<ChartPoint> points;
    private int lineWidth;
    private int lineColor;
    private int pointColor;
    /**
     * Also lifts a selected point's label above the circle.
     */
    private int pointRadius;

    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ChartPoint> points) {
        this.points = points;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getPointColor() {
        return pointColor;
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
    }

}
