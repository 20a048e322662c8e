/*
 * Settings screen that only routes elsewhere: three rows open the transaction-password reset, the
 * login-password flow and the phone-number editor, and the back image closes the screen.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixsalia.R;

public class SettingActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView(){
        // Each row starts a new screen on top of this one without finishing it, so going back
        // returns here.
        findViewById(R.id.act_setting_tv_change_tranpwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toResetTranPwd = new Intent(SettingActivity.this, ResetTranPwdActivity.class);
                startActivity(toResetTranPwd);
            }
        });
        findViewById(R.id.act_setting_tv_change_loginpwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toForgetPassword = new Intent(SettingActivity.this, ForgetPasswordActivity.class);
                // The fromsetting flag lets ForgetPasswordActivity tell this entry apart from its
                // other entry points; it is the only extra sent from this screen.
                toForgetPassword.putExtra("fromsetting", true);
                startActivity(toForgetPassword);
            }
        });
        findViewById(R.id.act_setting_tv_change_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toeditphone = new Intent(SettingActivity.this, EditPhoneActivity.class);
                startActivity(toeditphone);
            }
        });
        findViewById(R.id.countSafeImageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
