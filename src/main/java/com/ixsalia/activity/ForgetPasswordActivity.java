/*
 * Drives a password reset, or a password change when opened from settings, through three panels in
 * one layout: phone entry, then code plus new password, then a success panel. onClick moves
 * between the panels and sends the requests, and onExchange reacts to the server. Two requests
 * share the tag mechanism: SEND_CODE asks for an SMS code and RESET submits the new password, and
 * each response comes back to onExchange with its tag. The phone number is read from mobileInput
 * on every click, so in settings mode it is filled in there before the phone panel is hidden.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PhoneUtils;

import java.util.HashMap;

/**
 * 找回（设置页进入时为修改）登录密码：1 手机号，2 短信验证码和新密码两次，3 完成。
 * 设置页进入（fromsetting，调用处的 tofind_step2）直接到第二步，手机号即当前账户。
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags passed to the async sender and compared in onExchange to tell the SMS-code
     * response from the reset response; they only need to differ from each other within this
     * activity.
     */
    private static final int SEND_CODE = 1;
    private static final int RESET = 2;

    /**
     * Set from the "fromsetting" extra; it chooses the starting panel, the label of the success
     * button and whether that button reopens the login screen.
     */
    private boolean fromsetting;
    private EditText mobileInput;
    private EditText smgCode;
    private TextView sendCode;
    private EditText newPassword;
    private EditText rePassword;
    private View mobileVerifyView;
    private View setPasswordView;
    private View successView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        fromsetting = getIntent().getBooleanExtra("fromsetting", false);
        mobileVerifyView = findViewById(R.id.forgetpassword_mobileverifyview);
        setPasswordView = findViewById(R.id.forgetpassword_setpasswordview);
        successView = findViewById(R.id.forgetpassword_setpasswordsuccess);
        mobileInput = (EditText) findViewById(R.id.forgetpassword_mobileverify_mobileinput);
        smgCode = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        sendCode = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        newPassword = (EditText) findViewById(R.id.forgetpassword_setpassword__mobileinput);
        rePassword = (EditText) findViewById(R.id.forgetpassword_setpassword_repassword);
        Button relogin = (Button) findViewById(R.id.forgetpassword_reloginbt);
        // In settings mode the phone panel and its format check are skipped, so the stored account
        // number must be in mobileInput before submit reads it.
        if (fromsetting) {
            // 已登录：就是当前账户的手机号
            mobileInput.setText(UserSession.getInstance().getUsrMp());
            mobileVerifyView.setVisibility(View.GONE);
            setPasswordView.setVisibility(View.VISIBLE);
            relogin.setText("完成");
        }
        findViewById(R.id.forgetpassword_navback).setOnClickListener(this);
        sendCode.setOnClickListener(this);
        findViewById(R.id.forgetpassword_mobileverify_nextbt).setOnClickListener(this);
        findViewById(R.id.forgetpassword_setpassword_submit).setOnClickListener(this);
        relogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch on every click, so the send-code and submit cases use whatever
        // the phone field holds even after its panel is hidden.
        String phone = mobileInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forgetpassword_navback:
                finish();
                break;
            case R.id.forgetpassword_setpassword_sendcode:
                if (!PhoneUtils.isMobileNumber(phone)) {
                    showToast(this, "请输入正确的手机号码", 1);
                    return;
                }
                // The countdown on sendCode starts only once the server answers with success, in
                // onExchange.
                sendSmsCode("sendSmsCode", phone, SEND_CODE);
                break;
            case R.id.forgetpassword_mobileverify_nextbt:
                if (!PhoneUtils.isMobileNumber(phone)) {
                    showToast(this, "请输入正确的手机号码", 1);
                    return;
                }
                mobileVerifyView.setVisibility(View.GONE);
                setPasswordView.setVisibility(View.VISIBLE);
                break;
            case R.id.forgetpassword_setpassword_submit:
                String code = smgCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                }
                String password = newPassword.getText().toString().trim();
                // Length is measured after trim, so "  12345 " counts as 5 characters and is
                // rejected.
                if (password.length() < 6) {
                    showToast(this, "请输入6位以上的新密码", 1);
                    return;
                }
                if (!password.equals(rePassword.getText().toString().trim())) {
                    showToast(this, "两次输入的密码不一致，请重新输入", 1);
                    return;
                }
                // The password is not sent as typed but as the uppercase MD5 of the password
                // followed by AppConfig.signKey, the same derivation LoginActivity and
                // RegisterActivity use, so a later login produces the same value.
                String loginPwd = md5(password + AppConfig.signKey).toUpperCase();
                // chkValue is the uppercase MD5 of merId, usrMp, authCode and loginPwd joined in
                // that order, followed by the key; reordering the parts changes the checksum.
                String[][] params = new String[][] {
                        { "merId", AppConfig.merchantId },
                        { "usrMp", phone },
                        { "authCode", code },
                        { "loginPwd", loginPwd },
                        { "chkValue", md5(AppConfig.merchantId + phone + code + loginPwd + AppConfig.signKey).toUpperCase() }
                };
                // The progress dialog is dismissed at the start of onExchange, for failures as
                // well as success.
                dialogRemind("正在提交，请稍候", false);
                sendAsyncHttpRequestPayUrl("resetLoginPwd", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, RESET, 20000);
                break;
            case R.id.forgetpassword_reloginbt:
                // Outside settings mode the login screen is brought forward with CLEAR_TOP and
                // SINGLE_TOP, which removes the activities above an existing login instance
                // instead of stacking a new one.
                if (!fromsetting) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // A response missing either field is treated as a network or system error, because both
        // the status and the message are needed by the branches below.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        } else if (!"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
        } else if (tag == SEND_CODE) {
            startResendCountdown(sendCode);
        } else if (tag == RESET) {
            setPasswordView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        }
    }
}
