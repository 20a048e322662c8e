/*
 * Builds a title-less dialog with five NumberPicker wheels (year, month, day, hour, minute) and
 * Cancel/OK buttons, with the Calendar selectedTime as the one value they all follow. show parses
 * the start text, clamps it into the begin–end range and calls updatePickers, which sets every
 * wheel's range and value from selectedTime. Any wheel change runs onPickerChanged, which rebuilds
 * a time from all wheels, clamps it, stores it in selectedTime and calls updatePickers again. OK
 * hands selectedTime's milliseconds to the listener. setScrollLoop and setCanShowAnim take effect
 * at the next range update or show.
 */
package com.ixsalia.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 在两个时间戳之间选择日期（可选带时、分）的对话框。年、月、日（时、分）各一个滚轮，
 * 范围随已选的年月日收窄，确定后通过OnTimeSelectedListener交回时间戳。
 */
public class DatePicker {

    private final OnTimeSelectedListener listener;
    /**
     * Both range ends are read field by field in updatePickers, in the default time zone, to
     * decide which wheels are narrowed.
     */
    private final Calendar beginTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    /**
     * Holds the construction time until show sets it from the start text.
     */
    private final Calendar selectedTime = Calendar.getInstance();
    private final Dialog dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    /**
     * Chooses the parse pattern in show, and whether onPickerChanged reads the hour and minute
     * wheels; when false, those stay 0 after time.clear(), so 2021/03/10 becomes 2021/03/10 00:00.
     */
    private boolean showTime = true;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;

    public DatePicker(Context context, OnTimeSelectedListener listener, long beginTimestamp,
                      long endTimestamp) {
        this.listener = listener;
        beginTime.setTimeInMillis(beginTimestamp);
        endTime.setTimeInMillis(endTimestamp);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = addPicker(context, wheels);
        monthPicker = addPicker(context, wheels);
        dayPicker = addPicker(context, wheels);
        hourPicker = addPicker(context, wheels);
        minutePicker = addPicker(context, wheels);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(wheels);
        content.addView(buttons);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the last clamped selectedTime, not the raw wheel values, so the result
                // is always inside the range.
                DatePicker.this.listener.onTimeSelected(selectedTime.getTimeInMillis());
                dialog.dismiss();
            }
        });
    }

    private NumberPicker addPicker(Context context, LinearLayout parent) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's text field from taking focus, so values
        // change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // updatePickers sets values with setValue, which does not call this listener, so a
                // change does not loop back here.
                onPickerChanged();
            }
        });
        parent.addView(picker);
        return picker;
    }

    /**
     * 点击对话框外或返回键是否关闭
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * 是否显示并选择时、分
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
        hourPicker.setVisibility(show ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    /**
     * 对话框出现、消失时是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * 显示对话框，初始选中dateText（格式见DateUtil），超出范围时取最近的端点
     */
    public void show(String dateText) {
        // A text that does not match the pattern parses to 0, which clamp turns into beginTime for
        // any begin after the epoch; with showTime true, "2020/05/01" fails because the pattern
        // also needs HH:mm.
        selectedTime.setTimeInMillis(clamp(DateUtil.parseTimestamp(dateText, showTime)));
        updatePickers();
        // A value of 0 means the window uses no animation.
        dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
        dialog.show();
    }

    /**
     * 关闭对话框，在Activity销毁时调用
     */
    public void onDestroy() {
        dialog.dismiss();
    }

    private long clamp(long timestamp) {
        // Pins the value to [begin, end]; if begin is after end, every input yields begin.
        return Math.max(beginTime.getTimeInMillis(), Math.min(endTime.getTimeInMillis(), timestamp));
    }

    /**
     * Reads the wheels into selectedTime (a day past the month's end becomes its last day),
     * keeps it within the range and resets the wheels from it.
     */
    private void onPickerChanged() {
        Calendar time = Calendar.getInstance();
        time.clear();
        // Setting day 1 first lets getActualMaximum measure the chosen month: wheels 2021, 2, 31
        // give a maximum of 28, so the day becomes 28. clear() leaves seconds and milliseconds at
        // 0.
        time.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        int day = Math.min(dayPicker.getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH));
        time.set(Calendar.DAY_OF_MONTH, day);
        if (showTime) {
            time.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            time.set(Calendar.MINUTE, minutePicker.getValue());
        }
        // Clamping is needed because each wheel's range depends on the values before it: with
        // begin 2020/06/15 and selection 2021/03/10, turning the year wheel to 2020 gives
        // 2020/03/10, which becomes 2020/06/15.
        selectedTime.setTimeInMillis(clamp(time.getTimeInMillis()));
        updatePickers();
    }

    /**
     * Sets each wheel's range from the values chosen before it: e.g. in the first year of the
     * range the months start at the first month of the range, otherwise at 1.
     */
    private void updatePickers() {
        int year = selectedTime.get(Calendar.YEAR);
        int month = selectedTime.get(Calendar.MONTH) + 1;
        int day = selectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = selectedTime.get(Calendar.HOUR_OF_DAY);
        int minute = selectedTime.get(Calendar.MINUTE);
        int beginYear = beginTime.get(Calendar.YEAR);
        int beginMonth = beginTime.get(Calendar.MONTH) + 1;
        int beginDay = beginTime.get(Calendar.DAY_OF_MONTH);
        int beginHour = beginTime.get(Calendar.HOUR_OF_DAY);
        int endYear = endTime.get(Calendar.YEAR);
        int endMonth = endTime.get(Calendar.MONTH) + 1;
        int endDay = endTime.get(Calendar.DAY_OF_MONTH);
        int endHour = endTime.get(Calendar.HOUR_OF_DAY);

        setRange(yearPicker, beginYear, endYear, year);

        boolean atBeginYear = year == beginYear;
        boolean atEndYear = year == endYear;
        // With begin 2020/06 and end 2022/04, year 2020 offers months 6–12, 2021 offers 1–12 and
        // 2022 offers 1–4.
        setRange(monthPicker, atBeginYear ? beginMonth : 1, atEndYear ? endMonth : 12, month);

        // Each "at begin/end" flag needs every earlier wheel at that end too, so day, hour and
        // minute are narrowed only on the exact first or last month, day or hour.
        boolean atBeginMonth = atBeginYear && month == beginMonth;
        boolean atEndMonth = atEndYear && month == endMonth;
        setRange(dayPicker, atBeginMonth ? beginDay : 1,
                atEndMonth ? endDay : selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);

        boolean atBeginDay = atBeginMonth && day == beginDay;
        boolean atEndDay = atEndMonth && day == endDay;
        setRange(hourPicker, atBeginDay ? beginHour : 0, atEndDay ? endHour : 23, hour);

        boolean atBeginHour = atBeginDay && hour == beginHour;
        boolean atEndHour = atEndDay && hour == endHour;
        setRange(minutePicker, atBeginHour ? beginTime.get(Calendar.MINUTE) : 0,
                atEndHour ? endTime.get(Calendar.MINUTE) : 59, minute);
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // Min goes to 0 first so the range is never inverted between the two calls.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // value is always inside [min, max] because selectedTime was clamped before these ranges
        // were built from it.
        picker.setValue(value);
        // Set last: changing the range resets the wrap flag.
        picker.setWrapSelectorWheel(scrollLoop);
    }

}
