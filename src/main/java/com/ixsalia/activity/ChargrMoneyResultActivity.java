/*
 * Shows the outcome of a recharge from intent extras: type "1" shows the success image and text.
 * Any other type shows the failure image and text, plus the reason from the "respMsg" extra. The
 * back button and the back key both just close the screen.
 */
package com.ixsalia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class ChargrMoneyResultActivity extends Activity {
    /**
     * Read from the "fromfood" extra; both of its branches call finish.
     */
    boolean mFromfood;

    private void initView() {
        TextView mTv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_result = (TextView) findViewById(R.id.tv_result);
        TextView tv_fail = (TextView) findViewById(R.id.tv_fail);
        mFromfood = getIntent().getBooleanExtra("fromfood", false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFromfood) {
                    finish();
                } else {
                    finish();
                }

            }
        });
        mTv_title.setText("充值结果");

        ImageView iv_result = (ImageView) findViewById(R.id.iv_result);
        //充值卡充值成功
        if (getIntent().getStringExtra("type").equals("1")) {
            iv_result.setBackgroundResource(R.drawable.result_charge_success);
            tv_result.setText("充值成功");
        } else {
            iv_result.setBackgroundResource(R.drawable.result_charge_fail);
            tv_result.setText("充值失败");
            tv_fail.setText("失败原因：" + getIntent().getStringExtra("respMsg"));
            // The reason line is made visible only on failure.
            tv_fail.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money_result);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFromfood) {
                finish();
            } else {
                finish();
            }
            // The back key is consumed here; other keys go to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
