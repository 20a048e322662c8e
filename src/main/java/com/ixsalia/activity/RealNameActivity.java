/*
 * Submits the user's name and ID-card number for real-name verification after local checks. On
 * success it copies both values into the current session and saves it again. name and certId are
 * kept in fields because the success branch in onExchange needs the exact values that were sent.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.IdCardUtils;

import java.util.HashMap;

/**
 * 实名认证：姓名和身份证号
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    private static final int REAL_NAME = 1;

    private EditText realNameEditTextName;
    private EditText realNameEditTextCard;
    private CheckBox realNameIdCheck;
    private String name;
    private String certId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        realNameEditTextName = (EditText) findViewById(R.id.realNameEditTextName);
        realNameEditTextCard = (EditText) findViewById(R.id.realNameEditTextCard);
        realNameIdCheck = (CheckBox) findViewById(R.id.realNameIdCheck);
        findViewById(R.id.realNameImageViewBack).setOnClickListener(this);
        findViewById(R.id.realNameButtonNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realNameImageViewBack:
                finish();
                break;
            case R.id.realNameButtonNext:
                name = realNameEditTextName.getText().toString().trim();
                // Uppercased before validation and sending, so a trailing lowercase x is checked,
                // signed and stored as X.
                certId = realNameEditTextCard.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(name)) {
                    showToast(this, "请输入姓名", 1);
                    return;
                }
                if (TextUtils.isEmpty(certId)) {
                    showToast(this, "请输入身份证号", 1);
                    return;
                }
                // The checks run in order: name, number present, number valid, agreement ticked.
                // The first failure stops with its own message, and nothing is sent.
                if (!IdCardUtils.isValidIdCard(certId)) {
                    showToast(this, "输入的身份证号不正确，请重新输入", 1);
                    return;
                }
                if (!realNameIdCheck.isChecked()) {
                    showToast(this, "请先阅读并同意实名认证协议", 1);
                    return;
                }
                // chkValue is the uppercase MD5 of merId, userId, usrName and certId in that
                // order, followed by the key.
                String[][] params = new String[][] {
                        { "merId", AppConfig.merchantId },
                        { "userId", UserSession.getInstance().getUserId() },
                        { "usrName", name },
                        { "certId", certId },
                        { "chkValue", md5(AppConfig.merchantId + UserSession.getInstance().getUserId() + name + certId + AppConfig.signKey).toUpperCase() }
                };
                dialogRemind("正在提交，请稍候", false);
                sendAsyncHttpRequestPayUrl("realNameAuth", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, REAL_NAME, 20000);
                break;
        }
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // 账户安全页从会话读姓名和身份证号
            UserSession.getInstance().setUsrName(name);
            UserSession.getInstance().setCertId(certId);
            // Saving again writes the updated session JSON to preferences, so the new name and
            // number are there when the session is read back from storage.
            LoginActivity.saveSession(this, UserSession.getInstance());
            // The server's message is shown as a toast, and the screen closes without waiting for
            // it.
            showToast(_activity, map.get("respMsg"), 0);
            finish();
        } else {
            showDialogOK(_activity, map.get("respMsg") + "", "提示", 0, "确定");
        }
    }
}
