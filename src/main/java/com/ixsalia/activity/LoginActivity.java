/*
 * Collects a phone number and a password, posts a login request, and on success turns the response
 * fields into the current UserSession, stores it in preferences and opens the main screen.
 * saveSession is also called by RealNameActivity and RegisterActivity, so all three screens write
 * the session to the same preference files in the same form.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.PreferenceStore;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final int LOGIN = 1;

    private EditText login_useridEdittext;
    private EditText login_passwordEdittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_useridEdittext = (EditText) findViewById(R.id.login_useridEdittext);
        login_passwordEdittext = (EditText) findViewById(R.id.login_passwordEdittext);
        findViewById(R.id.login_loginbt).setOnClickListener(this);
        findViewById(R.id.login_registerbt).setOnClickListener(this);
        findViewById(R.id.login_forgetpassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_loginbt:
                String phone = login_useridEdittext.getText().toString().trim();
                String password = login_passwordEdittext.getText().toString().trim();
                // Only emptiness is checked here; the phone format is not validated before
                // sending.
                if (TextUtils.isEmpty(phone)) {
                    showToast(this, "请输入手机号", 1);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(this, "请输入登录密码", 1);
                    return;
                }
                login(phone, password);
                break;
            case R.id.login_registerbt:
                // 先看用户须知，再注册
                Intent intent = new Intent(this, UserShouldKnow.class);
                intent.putExtra("isshowSure", true);
                startActivity(intent);
                break;
            case R.id.login_forgetpassword:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
        }
    }

    private void login(String phone, String password) {
        // Same derivation as registration and password reset: the uppercase MD5 of the password
        // followed by the key, so the value sent matches what those screens submitted.
        String loginPwd = md5(password + AppConfig.signKey).toUpperCase();
        // chkValue covers merId, usrMp and loginPwd in that order, then the key, all hashed and
        // uppercased.
        String[][] params = new String[][] {
                { "merId", AppConfig.merchantId },
                { "usrMp", phone },
                { "loginPwd", loginPwd },
                { "chkValue", md5(AppConfig.merchantId + phone + loginPwd + AppConfig.signKey).toUpperCase() }
        };
        dialogRemind("正在登录，请稍候", false);
        sendAsyncHttpRequestPayUrl("login", AppConfig.transEntryUrl, getHttpStringNewHttp(params), "post", null, LOGIN, 20000);
    }

    @Override
    public void onExchange(HashMap<String, String> map, int tag) {
        super.onExchange(map, tag);
        dialogDismiss();
        // A missing transStat does not count as success; the failure branches prefer the server's
        // respMsg and fall back to a generic error only when it is absent.
        if (map.containsKey("transStat") && "S".equals(map.get("transStat"))) {
            // 应答字段即会话字段
            UserSession session = JsonUtils.fromJson(JsonUtils.toJson(map), UserSession.class);
            // The session is installed in memory before it is persisted, and MainActivity is
            // started with CLEAR_TOP and SINGLE_TOP, so an existing main instance is reused and
            // the screens above it are removed.
            UserSession.setCurrent(session);
            saveSession(this, session);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (map.containsKey("respMsg")) {
            showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
        } else {
            showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
        }
    }

    /**
     * 保存登录状态：LaunchActivity 从 UserInfo/UserInfo、UserInfo/isLoginIn、login_user_id/userId 读回。
     */
    static void saveSession(BaseActivity activity, UserSession session) {
        // Two preference files are written: UserInfo holds the session JSON and the logged-in
        // flag, and login_user_id holds only the user id; the JSON comes from the same JsonUtils
        // that built the session from the response map.
        PreferenceStore userInfo = new PreferenceStore(activity, "UserInfo");
        userInfo.putString("UserInfo", JsonUtils.toJson(session));
        userInfo.putBoolean("isLoginIn", true);
        new PreferenceStore(activity, "login_user_id").putString("userId", session.getUserId());
    }
}
