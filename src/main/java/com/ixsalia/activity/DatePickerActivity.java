/*
 * Shows a month calendar for picking a date no earlier than a minimum date passed in the intent as
 * "yyyy-MM-dd", and returns the picked date to the caller. initView reads that minimum, opens the
 * calendar on its month (moving one month ahead if the view starts earlier), and gives the view
 * the minimum day. The arrow clicks move the view and keep currentdataMonth, the header text and
 * the back arrow's state in step. A tapped day is checked against the minimum only in the
 * minimum's own month, then sent back as "yyyy-MM-dd" under the extra checkdata with result code
 * 10086.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.view.datepicker.MonthDateView;
import com.ixsalia.view.datepicker.OnDateClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePickerActivity extends BaseActivity implements View.OnClickListener {
    MonthDateView monthDateView;
    private ImageView iv_left;
    private TextView mDate_text;
    /**
     * Zero-padded "yyyy-MM" of the month on screen, e.g. "2024-05". It is compared by string
     * equality with the first two parts of minedate, so the two only match when minedate also
     * writes its month with two digits.
     */
    String currentdataMonth;
    /**
     * Earliest allowed date as "yyyy-MM-dd", split on "-" wherever it is used. It is overwritten
     * with the picked date just before the result is returned.
     */
    String minedate;

    /**
     * Compares two "yyyy-MM" strings by parsing them to Dates and returns 1, -1 or 0, e.g.
     * ("2024-06", "2024-5") gives 1. A parse failure only prints the stack trace and returns 0,
     * the same as equal months.
     */
    public static int compare_date(String DATE1, String DATE2) {
        int result = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                result = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    private void initView() {
        minedate = getIntent().getStringExtra("minedate");
        findViewById(R.id.public_header_rlayout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The back arrow starts out not clickable because the calendar opens on the minimum's
        // month. setClickable(false) must come after setOnClickListener, which makes the view
        // clickable again.
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        iv_left.setClickable(false);

        findViewById(R.id.iv_right).setOnClickListener(this);

        mDate_text = findViewById(R.id.date_text);
        // Expects three parts; minstr[0] and minstr[1] give the header text, e.g. "2024-05-10"
        // shows 2024年05月.
        String[] minstr = minedate.split("-");
        mDate_text.setText(minstr[0] + "年" + minstr[1] + "月");
        monthDateView = findViewById(R.id.monthDateView);
        // getmSelMonth() is zero-based, hence the +1. When the minimum's month is later than the
        // month the view starts on, the view moves ahead one month so it shows that month.
        int comparemonth = compare_date(minstr[0] + "-" + minstr[1],
                monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1));
        if (comparemonth == 1) {
            monthDateView.nextMonth();
        }
        // Passes the minimum day number to the view. The arrow handlers pass 0 for any other
        // month.
        monthDateView.setDaysHasThingList(Integer.parseInt(minstr[2]));
        monthDateView.invalidate();
        if ((monthDateView.getmSelMonth() + 1) < 10) {
            currentdataMonth = monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1);
        } else {
            currentdataMonth = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1);
        }
        monthDateView.setDateClick(new OnDateClickListener() {
            @Override
            public void onClickOnDate() {
                // A day before the minimum is refused only in the minimum's month. With minimum
                // "2024-05-10" and May on screen, tapping 8 shows the toast and stays open,
                // tapping 12 returns "2024-05-12", and tapping 3 in June returns "2024-06-03".
                int selday = monthDateView.getmSelDay();
                String[] minstr = minedate.split("-");
                if (currentdataMonth.equals(minstr[0] + "-" + minstr[1])) {
                    if (selday < Integer.parseInt(minstr[2])) {
                        showToast(DatePickerActivity.this, "请选择正确的可选餐日期", 1);
                    } else {
                        // The day is padded to two digits so the result keeps the same
                        // "yyyy-MM-dd" shape as the input.
                        if (selday < 10) {
                            minedate = currentdataMonth + "-0" + selday;
                        } else {
                            minedate = currentdataMonth + "-" + selday;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("checkdata", minedate);
                        setResult(10086, intent);
                        finish();
                    }
                } else {
                    if (selday < 10) {
                        minedate = currentdataMonth + "-0" + selday;
                    } else {
                        minedate = currentdataMonth + "-" + selday;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("checkdata", minedate);
                    setResult(10086, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_date_picker);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both arrows move the view one month, rebuild currentdataMonth and the header text, and pass
     * the view the minimum day only when they reach the minimum's month.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                monthDateView.nextMonth();
                // Moving forward always leaves a month to go back to, so the back arrow is enabled
                // and given its active icon.
                iv_left.setClickable(true);
                iv_left.setImageResource(R.drawable.icon_lift);
                int mSelYear = monthDateView.getmSelYear();
                int mSelMonth = monthDateView.getmSelMonth() + 1;
                String current_data = "";
                if (mSelMonth < 10) {
                    currentdataMonth = mSelYear + "-0" + mSelMonth;
                    // Adding the int 0 inserts a "0" character, so month 5 of 2024 shows as
                    // 2024年05月.
                    current_data = mSelYear + "年" + 0 + mSelMonth + "月";
                } else {
                    currentdataMonth = mSelYear + "-" + mSelMonth;
                    current_data = mSelYear + "年" + mSelMonth + "月";
                }
                String[] minstr = minedate.split("-");
                if (currentdataMonth.equals(minstr[0] + "-" + minstr[1])) {
                    int min = Integer.parseInt(minstr[2]);
                    monthDateView.setDaysHasThingList(min);
                } else {
                    monthDateView.setDaysHasThingList(0);
                }
                mDate_text.setText(current_data);
                break;
            case R.id.iv_left:
                monthDateView.previousMonth();
                int mSelYear2 = monthDateView.getmSelYear();
                int mSelMonth2 = monthDateView.getmSelMonth() + 1;
                String current_data2 = "";
                if (mSelMonth2 < 10) {
                    currentdataMonth = mSelYear2 + "-0" + mSelMonth2;
                    current_data2 = mSelYear2 + "年" + 0 + mSelMonth2 + "月";
                } else {
                    currentdataMonth = mSelYear2 + "-" + mSelMonth2;
                    current_data2 = mSelYear2 + "年" + mSelMonth2 + "月";
                }
                String[] minstr2 = minedate.split("-");
                // Going back into the minimum's month disables the back arrow and restores its
                // inactive icon, so the calendar can never show a month earlier than the minimum.
                if (currentdataMonth.equals(minstr2[0] + "-" + minstr2[1])) {
                    int min = Integer.parseInt(minstr2[2]);
                    monthDateView.setDaysHasThingList(min);
                    iv_left.setClickable(false);
                    iv_left.setImageResource(R.drawable.arrow_left);
                } else {
                    monthDateView.setDaysHasThingList(0);
                }
                mDate_text.setText(current_data2 + "");
                break;
        }
    }
}
