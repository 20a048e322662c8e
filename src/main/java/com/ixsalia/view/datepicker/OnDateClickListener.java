/*
 * Called after a tap has made a day MonthDateView's selection.
 */
package com.ixsalia.view.datepicker;

/**
 * 日历中点击某一天的回调，选中的日期从MonthDateView的getmSelYear/getmSelMonth/getmSelDay读取
 */
public interface OnDateClickListener {
    public void onClickOnDate();
}
