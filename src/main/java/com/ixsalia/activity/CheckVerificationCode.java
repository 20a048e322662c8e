/*
 * Lets the user finish binding a bank card by entering the six-digit SMS code sent to the card's
 * phone. initView reads the card details from the launching Intent and starts a 59-second resend
 * countdown. Tapping resend calls checkCardIsBind again and restarts the countdown. The confirm
 * button, enabled only at exactly six characters, sends bindCard. Both replies arrive in onSucess,
 * keyed by HttpHelperTag; a successful bind updates UserSession and closes the page, while leaving
 * during an unfinished shared SmsCountdown first asks for confirmation through dialog 7777.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.SmsCountdown;
import com.ixsalia.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class CheckVerificationCode extends BaseActivity implements View.OnClickListener{
    private ImageView imageViewBack;
    private TextView tv_phone_code;
    private EditText et_input_code;
    /**
     * These values are read from the launching Intent in initView and sent back unchanged in the
     * bindCard request.
     */
    private String acctDate;
    private String sysSeqId;
    private String gateId;
    private String smsSeq;
    /**
     * Set from the isFromPayMoney extra; it selects transType 19 and, after a successful bind, the
     * jump to BarCodePayActivity.
     */
    private boolean isFromPayMoney;
    /**
     * Card details from the Intent go into both the resend and the bind requests, and bankPhone is
     * also masked for the prompt.
     */
    private String cardId;
    private String bankPhone;
    private String cvv2;
    private String validDate;
    private String usrName;
    private String certId;
    Button btn_sure;
    TextView registersetpassword_sendcode;
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.imageViewBack:
                // While the shared countdown is still running, back asks first; choosing 返回
                // arrives in dialogOK with 7777, which finishes the page.
                if (!SmsCountdown.finished) {
                    showDialogOKCancel(_activity, "验证码短信略有延迟，确定返回并重新开始?", "提示", 7777, "返回", "等待", false);
                }else{
                    finish();
                }
                break;
            case R.id.registersetpassword_sendcode:
                // Asks the server to send a new code, then restarts the visual countdown.
                checkCardIsBindNoToken();
                // An AsyncTask instance can be executed only once, so a fresh CanClickable is
                // built for every resend.
                canClickable = null;
                if (canClickable == null) {
                    canClickable=new CanClickable(this);
                }
                canClickable.execute();
                SmsCountdown.startCountdown();
                break;
            case R.id.btn_sure:
                // Reached only with six characters typed, because the TextWatcher keeps the button
                // disabled otherwise.
                bindCardNoToken();

                break;
        }
    }
//绑定银行卡
    private void bindCardNoToken() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("usrMp", UserSession.getInstance().getMobile());
        map.put("cardId", this.cardId);
        map.put("bankPhone", this.bankPhone);
        map.put("cvv2", this.cvv2);
        map.put("validDate", this.validDate);
        // The typed code is trimmed of surrounding spaces; the remaining card fields repeat what
        // the resend request carries.
        map.put("authCode", et_input_code.getText().toString().trim());
        map.put("acctDate", this.acctDate);
        map.put("sysSeqId", this.sysSeqId);
        map.put("gateId", this.gateId);
        map.put("smsSeq",smsSeq);
        map.put("usrName", usrName);
        map.put("certId",certId );
        // The payment flow is flagged to the server with transType 19; the normal flow sends an
        // empty value rather than leaving the key out.
        if(isFromPayMoney){
            map.put("transType", "19");
        }else{
            map.put("transType", "");
        }
        // The progress dialog stays up until onSucess calls dialogDismiss for the BINDCARD reply.
        dialogRemind("处理中，请稍候", false);
        HttpHelper.getInstance().sendRequest("bindCard", map,serviceHelperDelegate, HttpHelperTag.BINDCARD);
    }

    private void initView(){
        setContentView(R.layout.activity_check_verificationcode);
        acctDate =getIntent().getStringExtra("acctDate");
        sysSeqId =getIntent().getStringExtra("sysSeqId");
        gateId =getIntent().getStringExtra("gateId");
        smsSeq =getIntent().getStringExtra("smsSeq");
        isFromPayMoney =getIntent().getBooleanExtra("isFromPayMoney",false);
        cardId = getIntent().getStringExtra("cardId");
        bankPhone = getIntent().getStringExtra("bankPhone");
        cvv2 = getIntent().getStringExtra("cvv2");
        validDate = getIntent().getStringExtra("validDate");
        usrName = getIntent().getStringExtra("usrName");
        certId = getIntent().getStringExtra("certId");

        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(this);
        tv_phone_code=(TextView)findViewById(R.id.tv_phone_code);
        // Keeps characters 0-2, replaces 3-6 with ****, and keeps everything from index 7 on, so
        // an 11-digit number shows its first 3 and last 4 digits; bankPhone must be at least 7
        // characters long.
        String str= bankPhone.substring(0,3)+"****"+bankPhone.substring(7);
        tv_phone_code.setText("请输入手机"+str+"收到的短信验证码。");
        et_input_code=(EditText)findViewById(R.id.et_input_code);

        btn_sure=(Button)findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // Starts disabled; the watcher below enables it only once exactly six characters are
        // entered.
        btn_sure.setEnabled(false);
        registersetpassword_sendcode=(TextView)findViewById(R.id.registersetpassword_sendcode);
        registersetpassword_sendcode.setOnClickListener(this);
        et_input_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters turn the button blue and enable it; five or seven both
                // leave it gray and disabled.
                if(!TextUtils.isEmpty(s) && s.length()==6){
                    btn_sure.setBackgroundColor(getResources().getColor(R.color.common_blue));
                    btn_sure.setEnabled(true);
                }else{
                    btn_sure.setEnabled(false);
                    btn_sure.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Entering the page starts the countdown at once, so resend stays locked for the first 59
        // seconds.
        canClickable =null;
        if (canClickable == null) {
            canClickable=new CanClickable(this);
        }
        canClickable.execute();
        SmsCountdown.startCountdown();

    }
    /**
     * Seconds counted down before resend becomes available again.
     */
    private static final int DEFAULTCOUNTDOWN = 59;
    private CanClickable canClickable;
    private IntentFilter filter;
    /**
     * Drives the resend button: onPreExecute locks and grays it, the background loop publishes 59
     * down to 1 once a second, and onPostExecute makes it blue and clickable as 重新获取.
     */
    private class CanClickable extends AsyncTask<Void, Integer, Void>{
        /**
         * The activity is held explicitly so the callbacks can reach its views.
         */
        final CheckVerificationCode activity;
        CanClickable(CheckVerificationCode activity) {
            this.activity = activity;
        }
        @Override
        protected Void doInBackground(Void... params) {
            int i =DEFAULTCOUNTDOWN;
            // Publishes i before decrementing, so the labels run from 59秒后重发 down to 1秒后重发 and 0
            // is never shown.
            while (i >0) {
                publishProgress(i);
                i--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void o) {
            // After a cancel AsyncTask calls onCancelled instead of this, so a destroyed page is
            // not touched here.
            activity.registersetpassword_sendcode.setClickable(true);
            activity.registersetpassword_sendcode.setText("重新获取");
            activity.registersetpassword_sendcode.setBackgroundColor(activity.getResources().getColor(R.color.common_blue));
            super.onPostExecute(o);
        }

        @Override
        protected void onPreExecute() {
            activity.registersetpassword_sendcode.setClickable(false);
            activity.registersetpassword_sendcode.setBackgroundColor(activity.getResources().getColor(R.color.gray));
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // For example, value 42 becomes 42秒后重发.
            String sec = values[0] + "秒后重发";
            // The label is set through myHandler with message code 1 rather than directly.
            activity.msgSend(1, sec);
            super.onProgressUpdate(values);
        }
    }

    /**
     * Wraps what and obj in a Message for myHandler; only what 1, the resend label text, is
     * handled.
     */
    final void msgSend(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        myHandler.sendMessage(msg);
    }

    /**
     * Created on the UI thread together with the activity, so handleMessage runs there and may
     * touch views.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj.toString() != null) {
                        registersetpassword_sendcode.setText(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    @Override
    public void dialogCancel(int what) {
        super.dialogCancel(what);
    }
    @Override
    public void dialogOK(int what) {
        super.dialogOK(what);
        // 7777 is the leave-while-counting dialog shown from the back button and the back key;
        // other codes only reach the base class.
        if (what == 7777) {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the back key during a running countdown is intercepted; returning true keeps
            // the system from finishing the activity.
            if (!SmsCountdown.finished) {
                showDialogOKCancel(_activity, "验证码短信略有延迟，确定返回并重新开始?", "提示", 7777, "返回", "等待", false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开本页时结束倒计时，不再占住 AsyncTask 的队列
        canClickable.cancel(true);
    }
//发送短信
    private void checkCardIsBindNoToken() {
        // Resend request: the same card fields as bindCard, with the reminder and bankId keys sent
        // empty.
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("usrMp", UserSession.getInstance().getMobile());
        map.put("cardId", this.cardId);
        map.put("bankPhone", this.bankPhone);
        map.put("isCloseReminderDate", "");
        map.put("reminderDate", "");
        map.put("cvv2", this.cvv2);
        map.put("validDate", this.validDate);
        map.put("bankId","");
        map.put("usrName",usrName);
        map.put("certId",certId);
        dialogRemind("处理中，请稍候", false);
        // The reply comes back through serviceHelperDelegate to onSucess with tag CHECKCARDISBIND.
        HttpHelper.getInstance().sendRequest("checkCardIsBind", map,serviceHelperDelegate, HttpHelperTag.CHECKCARDISBIND);
    }
    @Override
    public void onSucess(HttpHelperTag tag, Object obj) {
        super.onSucess(tag, obj);
        // Dismisses the 处理中 dialog opened by either request before the reply is shown.
        dialogDismiss();
        switch (tag){
            case CHECKCARDISBIND:
                // The body is parsed into a plain Map; transStat S means the code was sent, and
                // anything else shows the server's respMsg.
                Map<String,String> checkCardIsBindbean = JsonUtils.fromJson(obj.toString(),Map.class);
                if (checkCardIsBindbean.containsKey("transStat") && "S".equals(checkCardIsBindbean.get("transStat"))) {
                    showToast(_activity,"验证码发送成功，请检查手机",2000);
                }else{
                    showToast(_activity,checkCardIsBindbean.get("respMsg").toString(),200);
                }
                break;
            case BINDCARD://绑定银行卡
                Map<String,String> bindCardBean = JsonUtils.fromJson(obj.toString(),Map.class);
                // Three outcomes: S binds and leaves, F shows the failure and leaves, B shows
                // respMsg and keeps the page open; any other or missing transStat does nothing.
                if (bindCardBean.containsKey("transStat") && "S".equals(bindCardBean.get("transStat"))) {
                    // The shared SmsCountdown is static state that outlives this activity, so it
                    // is cancelled before leaving.
                    SmsCountdown.cancelCountdown();
                    // Records the bound user's name and id in the session singleton and marks the
                    // session logged in.
                    UserSession.getInstance().setLoggedIn(true);
                    UserSession.getInstance().setUsrName(usrName);
                    UserSession.getInstance().setCertId(certId);
                    showNewToast(_activity,"绑卡成功",2000,R.drawable.ico_success);
                    if(isFromPayMoney){
                        UserSession.getInstance().setFromPayMoney(true);
                        Intent intent = new Intent(_activity,BarCodePayActivity.class);
                        startActivity(intent);
                        // Result code 13 is set only on the payment path, just before finishing.
                        setResult(13);
                        finish();
                    }else{
                        finish();
                    }
                }else if (bindCardBean.containsKey("transStat") && "F".equals(bindCardBean.get("transStat"))) {
                    showNewToast(_activity,bindCardBean.get("respMsg").toString(),2000,R.drawable.ico_fail);
                    finish();
                }else if (bindCardBean.containsKey("transStat") && "B".equals(bindCardBean.get("transStat"))) {
                    showToast(_activity,bindCardBean.get("respMsg").toString(),2000);
                }
                break;
        }

    }
}
