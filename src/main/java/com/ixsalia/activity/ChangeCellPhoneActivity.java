/*
 * Changes the user's bound mobile number with one SMS code per number and a single submit. Each
 * send button calls sendSmsCode with its own tag, and onExchange picks the follow-up by that tag.
 * A sent code starts that button's resend countdown, and a successful update logs the user out and
 * returns to the login screen. The submit puts both numbers and both codes into one signed
 * updateUserMp request, so both code fields must be filled before it goes out.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PhoneUtils;

import java.util.HashMap;

/**
 * 更换绑定手机：原手机号和新手机号各收一条短信验证码。
 * 原手机的重发倒计时由 CanClickable 走 msgSend，新手机的由 TimeCount 直接写按钮。
 */
public class ChangeCellPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request tags: each is passed to sendAsyncHttpRequestPayUrl and comes back as the tag
     * argument of onExchange.
     */
    private static final int SEND_CODE_OLD = 1;
    private static final int SEND_CODE_NEW = 2;
    private static final int UPDATE_PHONE = 3;

    /**
     * Send buttons for the old and the new number; myHandler rewrites the text of the first one.
     */
    TextView changeCellPhoneTextViewSend;
    TextView changeCellPhoneTextViewSendNew;
    private EditText originalPhone;
    private EditText originalCode;
    private EditText newPhone;
    private EditText newCode;

    /**
     * 接收倒计时文字，在主线程更新原手机的发送按钮
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled, and it shows the text carried in obj, so msgSend must be
            // called with 1 for the button to change.
            switch (msg.what) {
                case 1:
                    changeCellPhoneTextViewSend.setText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the text in a message for myHandler, which was created on the thread that built this
     * activity, so the button text is set on that thread whatever thread calls this.
     */
    final void msgSend(int what, String params) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = params;
        myHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_cell_phone);
        originalPhone = (EditText) findViewById(R.id.changeCellPhoneEditTextOriginalPhone);
        originalCode = (EditText) findViewById(R.id.changeCellPhoneEditTextOriginalPhoneVerificationCode);
        newPhone = (EditText) findViewById(R.id.changeCellPhoneEditTextNewPhone);
        newCode = (EditText) findViewById(R.id.changeCellPhoneEditTextNewVerification);
        changeCellPhoneTextViewSend = (TextView) findViewById(R.id.changeCellPhoneTextViewSend);
        changeCellPhoneTextViewSendNew = (TextView) findViewById(R.id.changeCellPhoneTextViewSendNew);
        // The old number comes from the session and the field is disabled, which is why the
        // old-number send below does no format check.
        originalPhone.setText(UserSession.getInstance().getUsrMp());
        originalPhone.setEnabled(false);
        findViewById(R.id.changeCellPhoneImageViewBack).setOnClickListener(this);
        changeCellPhoneTextViewSend.setOnClickListener(this);
        changeCellPhoneTextViewSendNew.setOnClickListener(this);
        findViewById(R.id.changeCellPhoneButtonNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both numbers are read and trimmed on every click, before the view id is looked at, so
        // every branch below works on the same text.
        String oldMp = originalPhone.getText().toString().trim();
        String newMp = newPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.changeCellPhoneImageViewBack:
                finish();
                break;
            case R.id.changeCellPhoneTextViewSend:
                sendSmsCode("sendSmsCode", oldMp, SEND_CODE_OLD);
                break;
            case R.id.changeCellPhoneTextViewSendNew:
                // Only the new number is checked here; a bad one stops the request before any
                // spinner is shown.
                if (!PhoneUtils.isMobileNumber(newMp)) {
                    showToast(this, "请输入正确的新手机号码！", 1);
                    return;
                }
                sendSmsCode("sendSmsCode", newMp, SEND_CODE_NEW);
                break;
            case R.id.changeCellPhoneButtonNext:
                String oldCode = originalCode.getText().toString().trim();
                String code = newCode.getText().toString().trim();
                // Checks run in the order old code, new number, new code; the first failure shows
                // its toast (duration 1 is raised to 2000 ms by showToast) and nothing is sent.
                if (TextUtils.isEmpty(oldCode)) {
                    showToast(this, "请输入原手机验证码！", 1);
                    return;
                }
                if (!PhoneUtils.isMobileNumber(newMp)) {
                    showToast(this, "请输入正确的新手机号码！", 1);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(this, "请输入新手机验证码！", 1);
                    return;
                }
                String userId = UserSession.getInstance().getUserId();
                // chkValue is the upper-case MD5 of merchant id, user id, old number, old code,
                // new number and new code, joined in the order of the fields above, followed by
                // the sign key.
                String[][] params = new String[][] {
                        { "merId", AppConfig.merchantId },
                        { "userId", userId },
                        { "usrMp", oldMp },
                        { "authCode", oldCode },
                        { "newUsrMp", newMp },
                        { "newAuthCode", code },
                        { "chkValue", md5(AppConfig.merchantId + userId + oldMp + oldCode + newMp + code + AppConfig.signKey).toUpperCase() }
                };
                dialogRemind("正在提交，请稍候", false);
                sendAsyncHttpRequestPayUrl("updateUserMp", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, UPDATE_PHONE, 20000);
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // A reply without transStat or respMsg gets a generic message, and a transStat other than
        // "S" (for example "F") shows the server's respMsg; only a success reaches the tag
        // branches below.
        if (!map.containsKey("transStat") || !map.containsKey("respMsg")) {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        } else if (!"S".equals(map.get("transStat"))) {
            showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
        } else if (tag == SEND_CODE_OLD) {
            showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            new CanClickable(this).execute();
        } else if (tag == SEND_CODE_NEW) {
            showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            new TimeCount(this, 60 * 1000, 1000).start();
        } else if (tag == UPDATE_PHONE) {
            // 手机号即登录账号，换号后重新登录
            showToast(_activity, map.get("respMsg"), 0);
            // The session is cleared before LoginActivity opens; CLEAR_TOP with SINGLE_TOP removes
            // the activities above an existing LoginActivity in the task and reuses it rather than
            // stacking a new one.
            UserSession.getInstance().logout();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }
}
