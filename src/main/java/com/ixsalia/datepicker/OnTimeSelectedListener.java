package com.ixsalia.datepicker;

/**
 * DatePicker选定时间后的回调
 */
public interface OnTimeSelectedListener {
    /**
     * @param timestamp the chosen time in ms; seconds and ms are 0
     */
    public void onTimeSelected(long timestamp);
}
