/*
 * Holds one chart point: LineChartView plots its value on the y scale and draws its label above it
 * while its column is selected.
 */
package com.ixsalia.view.hightchart;

/**
 * 折线上的一个点：数值和触摸时显示的标签
 */
public class ChartPoint {

    private int value;
    private String label;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
