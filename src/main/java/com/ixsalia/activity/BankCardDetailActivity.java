/*
 * Shows the details of one bank card transaction, reading every value from string extras of the
 * starting intent and writing them into fixed views; nothing is fetched or edited here.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class BankCardDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcarddetail);
        intiView();
    }

    private void intiView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvAmount = (TextView)findViewById(R.id.tv_bankcarddetail_amount);
        TextView tvCardNum = (TextView)findViewById(R.id.tv_bankcarddetail_cardnum);
        TextView tvPayWay = (TextView)findViewById(R.id.tv_bankcarddetail_payway);
        TextView tvTranTime = (TextView)findViewById(R.id.tv_bankcarddetail_trantime);
        TextView tvOrderNum = (TextView)findViewById(R.id.tv_bankcarddetail_ordernum);
        TextView tvState = (TextView)findViewById(R.id.tv_bankcarddetail_state);
        ImageView ivState = (ImageView)findViewById(R.id.iv_bankcarddetail_state);

        // The "" prefix makes a missing extra appear as the text "null" instead of passing null to
        // setText.
        tvAmount.setText(""+getIntent().getStringExtra("tranmoney"));
        String cardnum = ""+getIntent().getStringExtra("cardnum");
        //卡号脱敏显示
        if(!TextUtils.isEmpty(cardnum)&&cardnum.length()>4) {
            // Only the first four and last three characters stay visible, so "1234567890123456"
            // becomes "1234 **** **** **** 456". Values of four characters or fewer, including a
            // missing extra read as "null", leave the field with its layout text.
            tvCardNum.setText(cardnum.substring(0, 4) + " **** **** **** " + cardnum.substring(cardnum.length() - 3));
        }
        tvPayWay.setText(""+getIntent().getStringExtra("payway"));
        tvTranTime.setText(""+getIntent().getStringExtra("trantime"));
        tvOrderNum.setText(""+getIntent().getStringExtra("ordernum"));
        tvState.setText(""+getIntent().getStringExtra("state"));

        // Only a stateNo of exactly "1" shows the success icon; any other value, including a
        // missing extra, shows the fail icon.
        String stateNo = ""+getIntent().getStringExtra("stateNo");
        if(stateNo.equals("1")) ivState.setImageResource(R.drawable.success);
        else ivState.setImageResource(R.drawable.fail);
    }
}
