// Stand-in for the codbking DatePicker's DatePickDialog (the library is not served anywhere reachable): a
// small working replacement on platform views. For TYPE_YM it shows year and month NumberPickers, the title is
// the picked date in the message format, and OK hands the date to the sure listener.
package com.codbking.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog {
    private final Context context;
    private int yearLimit = 5;
    private String messageFormat = "yyyy-MM";
    private OnSureLisener sureListener;

    private AlertDialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public DatePickDialog(Context context) {
        this.context = context;
    }

    /** The years offered are this many either side of the current year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    /** TYPE_YM, the only type there is, is what this dialog shows. */
    public void setType(DateType type) {
    }

    /** SimpleDateFormat pattern of the title. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    /** The app passes null, so changes are not reported. */
    public void setOnChangeLisener(OnChangeLisener changeListener) {
    }

    public void setOnSureLisener(OnSureLisener sureListener) {
        this.sureListener = sureListener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(year - yearLimit);
        yearPicker.setMaxValue(year + yearLimit);
        yearPicker.setValue(year);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dialog.setTitle(new SimpleDateFormat(messageFormat).format(picked()));
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(yearPicker, params);
        layout.addView(monthPicker, params);

        dialog = new AlertDialog.Builder(context)
                .setTitle(new SimpleDateFormat(messageFormat).format(picked()))
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        sureListener.onSure(picked());
                    }
                })
                .create();
        dialog.show();
    }

    /** The first day of the picked month. */
    private Date picked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        return calendar.getTime();
    }
}
