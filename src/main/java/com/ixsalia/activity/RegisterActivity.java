/*
 * Registers a phone number with an SMS code and a login password, then treats the response as a
 * login: it becomes the current session, is saved through LoginActivity.saveSession, and the user
 * moves on to set a gesture lock. Two requests share onExchange and are told apart by tag:
 * SEND_CODE starts the resend countdown and REGISTER completes sign-up.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.PhoneUtils;

import java.util.HashMap;

/**
 * 注册页面：手机号、短信验证码、登录密码；注册成功后去设置手势密码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final int SEND_CODE = 1;
    private static final int REGISTER = 2;

    private EditText mobileInput;
    private EditText smgCode;
    private EditText passwordInput;
    private TextView sendCode;
    private CheckBox agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mobileInput = (EditText) findViewById(R.id.register_mobileverify_mobileinput);
        smgCode = (EditText) findViewById(R.id.registersetpassword_smgcode);
        passwordInput = (EditText) findViewById(R.id.registersetpassword_passwordinput);
        sendCode = (TextView) findViewById(R.id.registersetpassword_sendcode);
        agree = (CheckBox) findViewById(R.id.register_mobileverify_checkedimg);
        CheckBox showPassword = (CheckBox) findViewById(R.id.registersetpassword_splipswitch);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; only the
                // display changes, not the text read on submit.
                passwordInput.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
            }
        });
        sendCode.setOnClickListener(this);
        findViewById(R.id.register_navback).setOnClickListener(this);
        findViewById(R.id.tv_register_user_shouldknow).setOnClickListener(this);
        findViewById(R.id.register_bt_01).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mobileInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.register_navback:
                finish();
                break;
            case R.id.tv_register_user_shouldknow:
                startActivity(new Intent(this, UserShouldKnow.class));
                break;
            case R.id.registersetpassword_sendcode:
                if (!PhoneUtils.isMobileNumber(phone)) {
                    showToast(this, "请输入正确的手机号码", 1);
                    return;
                }
                sendSmsCode("sendSmsCode", phone, SEND_CODE);
                break;
            case R.id.register_bt_01:
                String code = smgCode.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Checked again at submit because the phone field can be edited after a code was
                // sent, and submitting does not require sending a code first.
                if (!PhoneUtils.isMobileNumber(phone)) {
                    showToast(this, "请输入正确的手机号码", 1);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                }
                // Validation order is phone format, code present, password of at least 6
                // characters after trim, then the agreement box; the first failure shows its
                // message and nothing is sent.
                if (password.length() < 6) {
                    showToast(this, "请输入6位以上的登录密码", 1);
                    return;
                }
                if (!agree.isChecked()) {
                    showToast(this, "请先阅读并同意用户须知", 1);
                    return;
                }
                // Same password derivation as login and reset, so the same password typed at login
                // later produces the same value.
                String loginPwd = md5(password + AppConfig.signKey).toUpperCase();
                // chkValue hashes merId, usrMp, authCode and loginPwd in that order, followed by
                // the key, and is uppercased.
                String[][] params = new String[][] {
                        { "merId", AppConfig.merchantId },
                        { "usrMp", phone },
                        { "authCode", code },
                        { "loginPwd", loginPwd },
                        { "chkValue", md5(AppConfig.merchantId + phone + code + loginPwd + AppConfig.signKey).toUpperCase() }
                };
                dialogRemind("正在注册，请稍候", false);
                sendAsyncHttpRequestPayUrl("register", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, REGISTER, 20000);
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // Both transStat and respMsg must be present; otherwise a generic error is shown,
        // whichever request this answers.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        } else if (!"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
        } else if (tag == SEND_CODE) {
            // The countdown starts only after the server confirms the code was sent, not on the
            // tap itself.
            startResendCountdown(sendCode);
        } else if (tag == REGISTER) {
            // 注册应答与登录应答相同，即登录
            UserSession session = JsonUtils.fromJson(JsonUtils.toJson(map), UserSession.class);
            UserSession.setCurrent(session);
            LoginActivity.saveSession(this, session);
            // The from_register extra is set to true for PatternLockActivity, and finish() removes
            // the register screen, so going back from the lock setup does not return to it.
            Intent intent = new Intent(this, PatternLockActivity.class);
            intent.putExtra("from_register", true);
            startActivity(intent);
            finish();
        }
    }
}
