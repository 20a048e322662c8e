/*
 * Shows a bound bank card's name with a fixed per-transaction limit notice, and offers to unbind
 * it. The card extras received at start are kept and forwarded unchanged to ReleaseBoundActivity.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class LimitsExplainActivity extends BaseActivity implements View.OnClickListener {
    private TextView limitsExplainTextViewCardInfo;
    private TextView limitsExplainTextViewExplain;
    private Button limitsExplainButtonRelease;
    private Button limitsExplainButtonCancle;
    private ImageView limitsExplainImageViewBack;
    String bankId;
    String bankName;
    String userName;
    String payId;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limits_explain);
        limitsExplainImageViewBack = (ImageView) findViewById(R.id.limits_explain_imageView_back);
        limitsExplainTextViewCardInfo = (TextView) findViewById(R.id.limits_explain_textView_cardinfo);
        limitsExplainTextViewExplain = (TextView) findViewById(R.id.limits_explain_textView_explain);
        limitsExplainButtonRelease = (Button) findViewById(R.id.limits_explain_button_release);
        limitsExplainButtonCancle = (Button) findViewById(R.id.limits_explain_button_cancle);
        // The four extras are read once. A missing extra is null and is forwarded as null.
        intent = getIntent();
        bankId = intent.getStringExtra("bankId");
        bankName = intent.getStringExtra("bankName");
        userName = intent.getStringExtra("userName");
        payId = intent.getStringExtra("payId");
        limitsExplainTextViewCardInfo.setText(bankName);
        // The limit text is a fixed literal and does not depend on the card shown.
        limitsExplainTextViewExplain.setText("单笔50,000元");
        limitsExplainImageViewBack.setOnClickListener(this);
        limitsExplainButtonRelease.setOnClickListener(this);
        limitsExplainButtonCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and cancel both just close the screen.
            case R.id.limits_explain_imageView_back:
                finish();
                break;
            case R.id.limits_explain_button_cancle:
                finish();
                break;
            // Opens the unbinding screen without finishing this one, so returning from it shows
            // this screen again.
            case R.id.limits_explain_button_release:
                Intent intent = new Intent(this, ReleaseBoundActivity.class);
                intent.putExtra("bankId", bankId);
                intent.putExtra("bankName", bankName);
                intent.putExtra("userName", userName);
                intent.putExtra("payId", payId);
                startActivity(intent);
                break;
        }
    }
}
