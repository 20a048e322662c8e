/*
 * Sets the account's trade password in two server calls that share one reply handler. A tap on the
 * send label asks the server for an SMS code to the session's phone. A tap on next checks the
 * inputs, signs them and posts setPayPwd. Each reply reaches onExchange with the request code it
 * was sent with, SEND_CODE or SET_PAY_PWD, and that code picks the follow-up. When the second call
 * succeeds, the session is marked as having a trade password and saved, and the screen closes with
 * RESULT_OK.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.HashMap;

/**
 * 设置交易密码：短信验证码发到账户手机，新密码输入两次
 */
public class SetTradePassWordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes echoed back to onExchange; they must differ so the two replies can be told
     * apart.
     */
    private static final int SEND_CODE = 1;
    private static final int SET_PAY_PWD = 2;

    private EditText passWord;
    private EditText rePassWord;
    private EditText verificationCode;
    private TextView sendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_trade_password);
        passWord = (EditText) findViewById(R.id.setTradePasswordEditTextPassWord);
        rePassWord = (EditText) findViewById(R.id.setTradePassWordEditTextRePassWord);
        verificationCode = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhoneVerificationCode);
        sendCode = (TextView) findViewById(R.id.setTradePasswordTextViewSend);
        EditText phone = (EditText) findViewById(R.id.setTradePasswordEditTextOriginalPhone);
        // The phone field shows the session's number and is disabled, and onClick sends the
        // session value, not the field text.
        phone.setText(UserSession.getInstance().getUsrMp());
        phone.setEnabled(false);
        findViewById(R.id.setTradePasswordImageViewBack).setOnClickListener(this);
        sendCode.setOnClickListener(this);
        findViewById(R.id.setTradePasswordButtonNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String usrMp = UserSession.getInstance().getUsrMp();
        switch (v.getId()) {
            case R.id.setTradePasswordImageViewBack:
                finish();
                break;
            case R.id.setTradePasswordTextViewSend:
                sendSmsCode("sendPayPwdMessage", usrMp, SEND_CODE);
                break;
            case R.id.setTradePasswordButtonNext:
                String password = passWord.getText().toString().trim();
                String code = verificationCode.getText().toString().trim();
                // Checks run in this order; the first failure shows a toast and returns, so
                // nothing is sent. The length is counted after trim.
                if (password.length() != 6) {
                    showToast(this, "请输入6位数字作为交易密码！", 1);
                    return;
                }
                if (!password.equals(rePassWord.getText().toString().trim())) {
                    showToast(this, "两次输入的密码不一致，请重新输入", 1);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(this, "请输入验证码！", 1);
                    return;
                }
                // The clear password is not sent: payPwd is the upper-case MD5 hex of the password
                // followed by signKey, and that hash also goes into chkValue.
                String payPwd = md5(password + AppConfig.signKey).toUpperCase();
                // chkValue hashes merchantId, userId, usrMp, payPwd, code and signKey in that
                // order; reordering or changing any value gives a different signature.
                String[][] params = new String[][] {
                        { "merId", AppConfig.merchantId },
                        { "userId", UserSession.getInstance().getUserId() },
                        { "usrMp", usrMp },
                        { "payPwd", payPwd },
                        { "smsCode", code },
                        { "chkValue", md5(AppConfig.merchantId + UserSession.getInstance().getUserId() + usrMp + payPwd + code + AppConfig.signKey).toUpperCase() }
                };
                dialogRemind("正在提交，请稍候", false);
                sendAsyncHttpRequestPayUrl("setPayPwd", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, SET_PAY_PWD, 20000);
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // A reply missing transStat or respMsg is treated as a network or system failure; a status
        // that is present but not "S" shows the server's own message.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        } else if (!"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
        } else if (tag == SEND_CODE) {
            // Only a successful code request starts the resend countdown on the send label.
            startResendCountdown(sendCode);
        } else if (tag == SET_PAY_PWD) {
            // 账户安全页和各处的交易密码检查都读会话
            UserSession.getInstance().setHasPayPwd("Y");
            // Saving right after setting the in-memory flag keeps the stored session in line with
            // it.
            LoginActivity.saveSession(this, UserSession.getInstance());
            showToast(_activity, map.get("respMsg"), 0);
            setResult(RESULT_OK);
            finish();
        }
    }
}
