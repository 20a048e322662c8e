/*
 * Lets the user set or change the transaction password after confirming an SMS code sent to the
 * phone held in UserSession. Tapping the code button calls sentSmsCode, whose reply comes back
 * through onExchange with request code 223; on success dealWithSmgCode starts a CanClickable
 * countdown that keeps the button disabled for 60 seconds. The confirm button checks both fields
 * and calls EditTransPwd, whose reply returns with code 224 and, on status S, closes the screen.
 * The countdown thread and the back handlers share mFlag, and the countdown text reaches the
 * button through myHandler.
 */
package com.ixsalia.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.HashMap;

public class ResetTranPwdActivity extends BaseActivity implements View.OnClickListener {
    ImageView iv_tranpwd;

    EditText et_tranpwd;
    /**
     * Flipped by each tap on iv_tranpwd; true means the password field shows plain text and the
     * show-password icon.
     */
    Boolean isshowPaw = false;
    TextView forgetpassword_setpassword_sendcode;
    private EditText forgetpassword_setpassword_smgcode;
    private String mMPhoneNum;
    private static final int DEFAULTCOUNTDOWN = 60; // 默认倒计时60秒
    int mFlag;//当前剩余时间
    /**
     * A new instance is created for every successful send because an AsyncTask can be executed
     * only once.
     */
    private CanClickable canClickable;


    /**
     * 修改交易密码
     */
    private void EditTransPwd() {
        // Builds five key/value pairs whose last one, chkValue, is the upper-case MD5 of merchant
        // id, phone, new password and SMS code concatenated in that order with AppConfig.signKey;
        // the inputs are trimmed before both sending and signing, so the signed values match the
        // sent ones.
        dialogRemind("正在获取数据，请稍候", false);
        String params[][] = new String[5][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getPhone();
        params[2][0] = "payPwd";
        params[2][1] = et_tranpwd.getText().toString().trim();
        params[3][0] = "smsCode";
        params[3][1] = forgetpassword_setpassword_smgcode.getText().toString().trim();
        params[4][0] = "chkValue";
        String sign = md5(params[0][1] + params[1][1] + params[2][1] + params[3][1] + AppConfig.signKey).toUpperCase();
        params[4][1] = sign;
        String encrypData = getHttpStringNewHttp(params);
        // Request code 224 is what onExchange uses to route the reply to dealWithEditTransPwd; the
        // timeout is 20 * 1000 = 20000 ms.
        sendAsyncHttpRequestPayUrl("updatePayPwd", AppConfig.transEntryUrl, encrypData, "post", null, 224, 20 * 1000);
    }

    /**
     * 修改交易密码
     */
    private void dealWithEditTransPwd(HashMap<String, String> wb) {
        dialogDismiss();
        // Both transStat and respMsg must be present, or the reply is treated as a network or
        // system error. Only status S counts as success: respMsg is toasted and the screen closes.
        // Any other status shows respMsg in a dialog and leaves the form open for another try.
        if (wb.containsKey("transStat") && (wb.containsKey("respMsg"))) {
            String tranStatus = wb.get("transStat");
            if ("S".equals(tranStatus)) {
                showToast(this, wb.get("respMsg"), Toast.LENGTH_SHORT);
                finish();
            } else {
                showDialogOK(_activity, wb.get("respMsg"), "提示", Toast.LENGTH_SHORT, "确定");
                return;
            }
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", Toast.LENGTH_SHORT, "确定");
        }
    }

    /**
     * 发送交易密码短信验证码
     */
    private void dealWithSmgCode(HashMap<String, String> wb) {
        if (wb.containsKey("transStat") && (wb.containsKey("respMsg"))) {
            String tranStatus = wb.get("transStat");
            if ("S".equals(tranStatus)) {
                // On a successful send, a new countdown task replaces any earlier one, and the
                // button stays grey and unclickable until CanClickable.onPostExecute enables it
                // again.
                canClickable = null;
                if (canClickable == null) {
                    canClickable = new CanClickable();
                }
                canClickable.execute();
                forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.getmagcode_gay);
                forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
                forgetpassword_setpassword_sendcode.setClickable(false);
                showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
            } else {
                showDialogOK(_activity, wb.get("respMsg"), "提示", Toast.LENGTH_SHORT, "确定");
                return;
            }
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", Toast.LENGTH_SHORT, "确定");
        }
    }

    private void initViews() {
        iv_tranpwd = (ImageView) findViewById(R.id.iv_tranpwd);
        et_tranpwd = (EditText) findViewById(R.id.et_tranpwd);
        TextView forgetpassword_setpassword_mphone = (TextView) findViewById(R.id.forgetpassword_setpassword_mphone);
        TextView tv_tripname = (TextView) findViewById(R.id.tv_tripname);
        mMPhoneNum = UserSession.getInstance().getPhone();
        // The isfrist extra, false when absent, only picks the title: first-time setting versus
        // changing the password.
        boolean isfrist = getIntent().getBooleanExtra("isfrist", false);

        //设置标题
        if (isfrist) {
            tv_tripname.setText("设置交易密码");
        } else {
            tv_tripname.setText("修改交易密码");
        }
        // Masks the middle of an 11-digit phone: 13812345678 becomes 138*****678, i.e. the first
        // three digits, five stars, then the digits from index 8 to 10. An empty phone or one of
        // any other length leaves the label unchanged.
        if (!TextUtils.isEmpty(mMPhoneNum)) {
            if (mMPhoneNum.length() == 11) {
                forgetpassword_setpassword_mphone.setText(mMPhoneNum.substring(0, 3) + "*****" + mMPhoneNum.substring(8, 11));
            }
        }
        findViewById(R.id.rl_orgbuildbuyclass_backknknk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_tranpwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isshowPaw = !isshowPaw;
                if (isshowPaw) {
                    //显示密码
                    et_tranpwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    iv_tranpwd.setImageResource(R.drawable.find_possword_show_password);
                } else {
                    //隐藏密码
                    et_tranpwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    iv_tranpwd.setImageResource(R.drawable.find_possword_hide_paw);
                }
            }
        });
        forgetpassword_setpassword_sendcode = (TextView) findViewById(R.id.forgetpassword_setpassword_sendcode);
        forgetpassword_setpassword_smgcode = (EditText) findViewById(R.id.forgetpassword_setpassword_smgcode);
        // Both the send-code view and the confirm view go to this activity's onClick, which
        // dispatches by view id.
        forgetpassword_setpassword_sendcode.setOnClickListener(this);
        findViewById(R.id.fl_orgbuildbuyclass_enterk).setOnClickListener(this);
    }

    /**
     * 发送倒计时message
     */
    final void msgSend(int i, String s) {
        // Wraps the countdown text in a what = 1 message so myHandler, created on the main thread
        // with the activity, updates the button label there.
        Message msg = new Message();
        msg.what = i;
        msg.obj = s;
        myHandler.sendMessage(msg);
    }

    /**
     * Hanlder
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what = 1 is handled; its payload is the formatted countdown text, for example
            // 59秒.
            switch (msg.what) {
                case 1:
                    if (msg.obj.toString() != null) {
                        forgetpassword_setpassword_sendcode
                                .setText(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送交易密码验证码
     */
    private void sentSmsCode() {
        // Signed like EditTransPwd, but over merchant id and phone only; request code 223 routes
        // the reply to dealWithSmgCode.
        String params[][] = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "usrMp";
        params[1][1] = UserSession.getInstance().getPhone();
        params[2][0] = "chkValue";
        String sign = md5(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
        params[2][1] = sign;
        String encrypData = getHttpStringNewHttp(params);
        dialogRemind("正在发送短信验证码，请稍候", false);
        sendAsyncHttpRequestPayUrl("sendPayPwdMessage", AppConfig.transEntryUrl, encrypData, "post", null, 223, 20 * 1000);

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_orgbuildbuyclass_backknknk:
                // Zeroing mFlag makes a running countdown loop fail its next while check and stop
                // before the activity closes.
                mFlag = 0;
                finish();
                break;
            case R.id.fl_orgbuildbuyclass_enterk:
                // Checks run in order and stop at the first failure: SMS code present, password
                // present, then trimmed password length at least 6. For example 12345 is rejected
                // and 123456 passes; only the length is checked here.
                if (TextUtils.isEmpty(forgetpassword_setpassword_smgcode.getText().toString().trim())) {
                    showToast(this, "请输入验证码！", Toast.LENGTH_LONG);
                    return;
                }
                if (TextUtils.isEmpty(et_tranpwd.getText().toString().trim())) {
                    showToast(this, "请输入新的交易密码！", Toast.LENGTH_LONG);
                    return;
                }
                if (et_tranpwd.getText().toString().trim().length() < 6) {
                    showToast(this, "请输入6位数字作为交易密码！", Toast.LENGTH_LONG);
                    return;
                }
                EditTransPwd();
                break;
            case R.id.forgetpassword_setpassword_sendcode:
                sentSmsCode();
                break;
        }
    }


    /**
     * Counts down on a background thread and drives the send-code button: grey and unclickable
     * while counting, then white and clickable again with a resend label.
     */
    class CanClickable extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            forgetpassword_setpassword_sendcode.setClickable(false);
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.getmagcode_gay);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#7f8186"));
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts at 60 and publishes each value before decrementing, so the label runs from
            // 60秒 down to 1秒, one second apart. If mFlag is set to 0 elsewhere, the loop ends at
            // its next check.
            mFlag = DEFAULTCOUNTDOWN;
            while (mFlag > 0) {
                publishProgress(mFlag);
                mFlag--;
                try {
                    SystemClock.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // onProgressUpdate runs on the main thread; the text is still passed on through
            // msgSend rather than set on the view here.
            String time = values[0] + "秒";
            msgSend(1, time);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            forgetpassword_setpassword_sendcode.setClickable(true);
            forgetpassword_setpassword_sendcode.setText("重新发送");
            forgetpassword_setpassword_sendcode.setBackgroundResource(R.drawable.getmagcode);
            forgetpassword_setpassword_sendcode.setTextColor(Color.parseColor("#ffffff"));

            super.onPostExecute(result);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_tran_password);
        initViews();
    }

    @Override
    public void onExchange(HashMap<String, String> wb, int requestCode) {
        // The progress dialog is dismissed before either reply is handled; request codes other
        // than 223 and 224 are ignored.
        super.onExchange(wb, requestCode);
        dialogDismiss();
        switch (requestCode) {
            case 224:
                dealWithEditTransPwd(wb);
                break;
            case 223:
                dealWithSmgCode(wb);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key zeroes mFlag like the back view does, finishes, and returns true so the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mFlag = 0;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
