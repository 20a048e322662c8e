/*
 * Unbinds a bank card after checking the user's six-digit trade password. Typing six characters
 * enables the button and sends checkTransPwd; a successful check asks for confirmation, and
 * confirming (dialog id 2) sends deleteBindCard for the payId from the launching intent. A failed
 * check offers a forgot-password route through dialog id 1. A successful delete swaps the main
 * panel for the success panel, after which the same button returns to MyCardActivity.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

public class ReleaseBoundActivity extends BaseActivity implements
        OnClickListener {
    private ImageView releaseBoundImageViewBack;
    private PasswordInputView releaseBoundPassWordInputView;
    Button releaseBoundButton;
    String passWord;
    private LinearLayout releaseBoundLinearLayoutMain;
    private LinearLayout releaseBoundLinearLayoutSuccess;
    /**
     * Identifies the card to unbind; read from the "payId" intent extra in onCreate.
     */
    String payId;
    Intent intent;

    // 校验交易密码
    final void checkTransPwd() {
        this.passWord = releaseBoundPassWordInputView.getText().toString()
                .trim();
        dialogRemind("交易密码验证中，请稍候", false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrMp", UserSession.getInstance().getUserMobile());
        // Only a hash of the trimmed password is sent: the upper-case MD5 of the password followed
        // by signKey.
        params.put("transPwd",
                md5(this.passWord + AppConfig.signKey).toUpperCase());
        HttpHelper.getInstance().request("checkTransPwd", params, serviceHelperDelegate,
                HttpHelperTag.CHECKTRANSPWD);
    }

    @Override
    public void dialogCancel(int num) {
        super.dialogCancel(num);
        // Id 1 is the failed-password dialog, whose cancel button reads 忘记密码 and opens
        // forgetTradePassWordActivity.
        switch (num) {
            case 1:
                startActivity(new Intent(ReleaseBoundActivity.this,
                        forgetTradePassWordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void dialogOK(int num) {
        super.dialogOK(num);
        // Id 2 is the unbind confirmation; its OK button sends the delete request.
        switch (num) {
            case 2:
                deleteBindCard();
                break;
        }
    }

    private void dealWithCheckTransPWD() {
        if ("S".equals(response.get("transStat"))) {
            // 确认解除这张银行卡？
            showDialogOKCancel(this, "确认要解绑这张银行卡？", "提示", 2, "确定", "取消",
                    true);
        } else {
            // A wrong password or other failure shows respMsg with dialog id 1, letting the user
            // retry or go to password recovery.
            showDialogOKCancel(this, response.get("respMsg") + "", "提示", 1,
                    "确定", "忘记密码", false);
        }

    }

    @Override
    public void onSucess(HttpHelperTag tag, Object baseResponse) {
        super.onSucess(tag, baseResponse);
        // Dismisses the waiting dialog shown by checkTransPwd or deleteBindCard before either
        // result is handled.
        dialogDismiss();
        switch (tag) {
            case CHECKTRANSPWD:
                dealWithCheckTransPWD();
                break;
            case DELETEBINDCARD:
                dealWithDeleteCard();
                break;
            default:
                break;
        }
    }

    private void dealWithDeleteCard() {
        // Only transStat "S" moves on; the success state is marked by the main panel being gone,
        // which onClick checks to decide what the button does.
        if ("S".equals(response.get("transStat"))) {
            // 进入下一阶段
            releaseBoundLinearLayoutMain.setVisibility(View.GONE);
            releaseBoundLinearLayoutSuccess.setVisibility(View.VISIBLE);
            releaseBoundButton.setText("确定");
            // The back icon is hidden so the success panel is left only through the button.
            releaseBoundImageViewBack.setVisibility(View.GONE);
        } else {
            // 显示错误信息
            showDialogOK(this, response.get("respMsg") + "", "提示", 0, "确定");
        }

    }

    private void deleteBindCard() {
        dialogRemind("处理中，请稍候", false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrMp", UserSession.getInstance().getUserMobile());
        params.put("payId", payId);
        HttpHelper.getInstance().request("deleteBindCard", params, serviceHelperDelegate,
                HttpHelperTag.DELETEBINDCARD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_bound);
        this.releaseBoundImageViewBack = ((ImageView) this
                .findViewById(R.id.iv_release_bound_back));
        this.releaseBoundPassWordInputView = ((PasswordInputView) this
                .findViewById(R.id.passwordinputview_release_bound_passwordview));
        this.releaseBoundButton = ((Button) this
                .findViewById(R.id.button_release_bound_button));
        this.releaseBoundLinearLayoutMain = ((LinearLayout) this
                .findViewById(R.id.linearlayout_release_bound_main));
        this.releaseBoundLinearLayoutSuccess = ((LinearLayout) this
                .findViewById(R.id.linearlayout_release_bound_success));
        intent = getIntent();
        payId = intent.getStringExtra("payId");
        releaseBoundImageViewBack.setOnClickListener(this);
        releaseBoundButton.setOnClickListener(this);
        // The button starts disabled with the button_bgc1 colour until six characters are typed.
        releaseBoundButton.setClickable(false);
        releaseBoundButton.setBackgroundColor(getResources().getColor(
                R.color.button_bgc1));
        releaseBoundPassWordInputView
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // At six or more characters the button is enabled and the check is sent at
                        // once, without waiting for a tap; fewer characters disable it again.
                        if (s.toString().length() >= 6) {
                            releaseBoundButton.setClickable(true);
                            releaseBoundButton.setBackgroundColor(getResources()
                                    .getColor(R.color.button_bgc));
                            checkTransPwd();
                        } else {
                            releaseBoundButton.setClickable(false);
                            releaseBoundButton.setBackgroundColor(getResources()
                                    .getColor(R.color.button_bgc1));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_release_bound_back:
                finish();
                break;
            case R.id.button_release_bound_button:
                // The button's role follows the visible panel: on the main panel it checks the
                // password, and on the success panel it goes back to the card list.
                if (releaseBoundLinearLayoutMain.getVisibility() == View.VISIBLE) {

                    passWord = releaseBoundPassWordInputView.getText()
                            .toString().trim();
                    // Exactly six characters are required here; break leaves the switch without
                    // sending anything.
                    if (passWord.length() != 6) {
                        showToast(this, "密码长度不正确，请重新输入", 0);
                        break;
                    }

                    checkTransPwd();

                } else if (releaseBoundLinearLayoutSuccess.getVisibility() == View.VISIBLE) {// 我的银行卡
                    Intent intent1 = new Intent(ReleaseBoundActivity.this,
                            MyCardActivity.class);
                    // CLEAR_TOP with SINGLE_TOP returns to an existing MyCardActivity in the back
                    // stack, dropping the screens above it, instead of stacking a new copy.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
