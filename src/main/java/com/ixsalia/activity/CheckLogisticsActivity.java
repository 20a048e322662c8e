/*
 * Shows the delivery progress of an order from intent extras. Progress is 2 when a completion time
 * is present, 1 when a courier name is present, and 0 otherwise, and it is passed to the
 * CheckLogistics view. The delivery-start and completion times are reformatted from yyyyMMddHHmmss
 * to yyyy-MM-dd HH:mm, while the order time is shown as given. Tapping the phone text opens the
 * dialer with the courier's number.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.AppManager;
import com.ixsalia.view.CheckLogistics;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckLogisticsActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tv_phone;
    private TextView tv_finish_time;
    private TextView tv_name;
    private TextView tv_submit_time;
    private TextView tv_sending_time;

    private int progress = 0;
    /**
     * Display format for the converted times.
     */
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private CheckLogistics view_CheckLogistics;


    private String acctDateDesc;// 下单时间
    private String acceptName;// 送餐人姓名
    private String acceptMp;// 送餐人电话
    private String completeDt;// 完成时间
    private String acceptDt;// 进入配送的时间
    private String acctDate;


    private void init() {
        acctDateDesc = getIntent().getStringExtra("acctDateDesc");
        acctDate = getIntent().getStringExtra("acctDate");
        acceptName = getIntent().getStringExtra("acceptName");
        acceptMp = getIntent().getStringExtra("acceptMp");
        acceptDt = getIntent().getStringExtra("acceptDt");
        completeDt = getIntent().getStringExtra("completeDt");

        // A completion time outranks a courier name, so an order that has both shows progress 2.
        if (completeDt != null && completeDt.length() > 0) {
            progress = 2;
        } else if (acceptName != null && acceptName.length() > 0) {
            progress = 1;
        } else {
            progress = 0;
        }

        view_CheckLogistics = (CheckLogistics) findViewById(R.id.id_view_checlogistics);
        view_CheckLogistics.setProgress(progress);

        // These text views are found inside the CheckLogistics view rather than the activity
        // layout.
        tv_phone = (TextView) view_CheckLogistics.findViewById(R.id.tv_phone);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_phone.setOnClickListener(this);

        tv_finish_time = (TextView) view_CheckLogistics
                .findViewById(R.id.tv_finish_time);

        tv_name = (TextView) view_CheckLogistics
                .findViewById(R.id.tv_name);
        tv_sending_time = (TextView) view_CheckLogistics
                .findViewById(R.id.tv_sending_time);
        tv_submit_time = (TextView) view_CheckLogistics
                .findViewById(R.id.tv_submit_time);
        // The order time is shown as received; only the two times below go through resultDate.
        tv_submit_time.setText(acctDateDesc);
        tv_sending_time.setText(this.resultDate(acceptDt));
        tv_name.setText(acceptName);
        tv_finish_time.setText(this.resultDate(completeDt));
        tv_phone.setText(acceptMp);
    }

    /**
     * Parses a yyyyMMddHHmmss string and reformats it with dateformat; a null or unparsable input
     * leaves the empty string as the result.
     */
    private String resultDate(String s) {
        String ss = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            Date d = sdf.parse(s);
            ss = dateformat.format(d);
        } catch (Exception e) {

        }
        return ss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with AppManager before the layout is set.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_check_logistics);

        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_phone:
                // 启动拨号器(电话地址与协议)
                Intent it = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + acceptMp));
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                startActivity(it);
                break;

        }
    }


}
