/*
 * Runs a two-step transfer of balance to another account identified by phone number. The first
 * step checks the number locally (11 digits, starting with 1, not the user's own), and "下一步" sends
 * it to transFerCheckUsrMp. A successful reply swaps in the amount section and relabels the
 * button, so the next click reads the amount, and the typed amount is checked live against
 * acctBal. The password dialog then collects a six-character password and donateTransThreeDes
 * sends transferTransService. onSucess dispatches both replies by request tag. inUsrMp, transAmt
 * and transPwd carry the values from one step to the next.
 */
package com.ixsalia.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.DensityUtil;
import com.ixsalia.utils.LogUtil;
import com.ixsalia.utils.MoneyFormatter;
import com.ixsalia.utils.ScreenMetrics;
import com.ixsalia.utils.SimpleTextWatcher;
import com.ixsalia.view.PasswordInputView;

import java.util.HashMap;
import java.util.Map;

public class DonationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout donationLinearPhoneNumber, donationLinearDonationAmt;
    private ImageView back;
    EditText editTextPhoneNumber, editTextAmt;
    TextView TextViewDonationPrompt, textViewAmtPrompt, donationConfirm;
    private TextView TextViewConvertibleAmount;
    String acctBal = "0.00";
    String bankId;// 银行 id
    String transPwd;// 交易密码
    String transAmt;// 金额
    String inUsrMp;// 对方的手机号

    /**
     * 提交转赠请求
     */
    final void donateTransThreeDes() {
        // Sends the recipient number, the formatted amount and the password together with a new
        // order id. The reply comes back to onSucess under MYPREPAYMENT.
        Map<String, String> map = new HashMap<String, String>();
        map.put("ordId", getOrderId());
        map.put("usrMp", UserSession.getInstance().getUserPhone());
        map.put("inMp", inUsrMp);
        map.put("transAmt", MoneyFormatter.formatAmountSafe(transAmt));
        map.put("transPwd", transPwd);
        // Shows a non-cancelable progress message until the reply arrives.
        dialogRemind("转赠中，请稍候", false);
        // 日志中不输出交易密码
        Map<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("transPwd");
        AppManager.getInstance().debugPrint("request:" + logMap);
        HttpHelper.getInstance().request("transferTransService", map, serviceHelperDelegate, HttpHelperTag.MYPREPAYMENT);
    }

    /**
     * id绑定
     */
    private void findViewById() {
        donationLinearPhoneNumber = (LinearLayout) findViewById(R.id.donation_linear_phone_number);
        donationLinearDonationAmt = (LinearLayout) findViewById(R.id.donation_linear_amt);
        back = (ImageView) findViewById(R.id.back);
        editTextPhoneNumber = (EditText) findViewById(R.id.donation_edit_phone_number);
        editTextAmt = (EditText) findViewById(R.id.donation_edit_amt);
        TextViewDonationPrompt = (TextView) findViewById(R.id.donation_prompt);
        textViewAmtPrompt = (TextView) findViewById(R.id.donation_amt_prompt);
        TextViewConvertibleAmount = (TextView) findViewById(R.id.convertible_amount);
        donationConfirm = (TextView) findViewById(R.id.donation_confirm);
        back.setOnClickListener(this);
        donationConfirm.setOnClickListener(this);
        // The balance comes from the intent extra and can be null or empty (not loaded yet), which
        // replaces the "0.00" default; the amount is then not checked against it.
        acctBal = getIntent().getStringExtra("acctBal");
        editTextPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The button is enabled only for an 11-character number that starts with 1 and
                // differs from the logged-in user's phone. Any other length restores the default
                // prompt and disables the button.
                if (charSequence.toString().trim().length() == 11) {
                    if (!"1".equals(charSequence.toString().trim().substring(0, 1))) {

                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                        donationConfirm.setEnabled(false);
                        TextViewDonationPrompt.setText("手机号输入有误");
                        TextViewDonationPrompt.setTextColor(getResources().getColor(R.color.red_translucent));
                    } else if (UserSession.getInstance().getUserPhone().trim().equals(editTextPhoneNumber.getText().toString().trim())) {
                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                        donationConfirm.setEnabled(false);
                        TextViewDonationPrompt.setText("不能转给自己");
                        TextViewDonationPrompt.setTextColor(getResources().getColor(R.color.red_translucent));

                    } else {

                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.red_translucent));
                        donationConfirm.setEnabled(true);
                    }
                } else {
                    TextViewDonationPrompt.setText("请输入已开通一卡通账户的手机号");
                    TextViewDonationPrompt.setTextColor(getResources().getColor(R.color.donation_prompt));
                    donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                    donationConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editTextAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A lone "." (the only text of the decimal field that is not a number) counts as no
                // amount.
                if (charSequence.toString().trim().length() > 0 && !".".equals(charSequence.toString().trim())) {
                    // The result of this first check is always overwritten by the second check
                    // below.
                    if (TextUtils.isEmpty(acctBal) || Double.parseDouble(charSequence.toString().trim()) <= Double.parseDouble(acctBal)) {

                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.red_translucent));
                        donationConfirm.setEnabled(true);

                    } else {
                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                        donationConfirm.setEnabled(false);
                        textViewAmtPrompt.setVisibility(View.VISIBLE);
                    }

                    // Decides the final button state. With acctBal "50.00", typing 60 disables the
                    // button and shows the amount prompt, while 50 or 49.5 enables it and hides
                    // the prompt. An empty balance skips the limit.
                    if (!TextUtils.isEmpty(acctBal) && Double.valueOf(acctBal) < Double.valueOf(editTextAmt.getText().toString())) {
                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                        donationConfirm.setEnabled(false);
                        textViewAmtPrompt.setVisibility(View.VISIBLE);
                    } else {
                        donationConfirm.setBackgroundColor(getResources().getColor(R.color.red_translucent));
                        donationConfirm.setEnabled(true);
                        textViewAmtPrompt.setVisibility(View.VISIBLE);
                        textViewAmtPrompt.setVisibility(View.GONE);

                    }

                } else {
                    donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                    donationConfirm.setEnabled(false);
                    textViewAmtPrompt.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editTextAmt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }
        });
    }

    /**
     * 支付密码dialog
     */
    private void showPayPasswordDialg() {
        // The amount is formatted and suffixed with 元 for the dialog, although the dialog keeps
        // that row invisible.
        showNewPayPasswordDialg(bankId, "请输入交易密码",
                MoneyFormatter.formatAmount(transAmt) + "元", this, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The watcher fires on every edit of the password view and does nothing
                        // until six characters are present. At six it closes the dialog, hides the
                        // keyboard, stores the password and submits the transfer.
                        if (charSequence == null || charSequence.length() < 6) {
                            return;
                        }
                        viewdialogdissmiss();
                        hindSoftInputMode();
                        transPwd = charSequence.toString();
                        LogUtil.logWarning("bankId" + bankId);
                        donateTransThreeDes();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
    }

    /**
     * 校验对方手机号
     */
    private void transFerCheckUsrMp() {
        // Only the recipient number is sent. The reply comes back to onSucess under
        // TRANSFERCHECKUERMP.
        Map<String, String> map = new HashMap<String, String>();
        map.put("inUsrMp", inUsrMp);
        dialogRemind("处理中，请稍候", false);
        AppManager.getInstance().debugPrint("request:" + map);
        HttpHelper.getInstance().request("transFerCheckUsrMp", map, serviceHelperDelegate, HttpHelperTag.TRANSFERCHECKUERMP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The button's label decides the step. While it reads 下一步 the click checks the number;
            // after a successful check onSucess relabels it, so later clicks go to the amount and
            // password step.
            case R.id.donation_confirm:
                if ("下一步".equals(donationConfirm.getText().toString())) {
                    inUsrMp = editTextPhoneNumber.getText().toString();
                    // The button is disabled before the request, so another tap cannot send a
                    // second check while one is pending.
                    donationConfirm.setBackgroundColor(getResources().getColor(R.color.donation_text_color_1));
                    donationConfirm.setEnabled(false);
                    transFerCheckUsrMp();
                } else {
                    transAmt = editTextAmt.getText().toString();
                    // The password dialog opens only when permissionValiidate returns false.
                    if (!permissionValiidate(false, true))
                        showPayPasswordDialg();
                }
                break;
            // The close icon of the password dialog is wired to this activity in
            // showNewPayPasswordDialg, so its click lands here.
            case R.id.pay_dialog_new_qr_iv_close:
                viewdialogdissmiss();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_donation);

        findViewById();

    }

    @Override
    public void onSucess(HttpHelperTag requestTag, Object data) {
        // Reads the inherited response map, e.g. transStat, respMsg and usrName.
        super.onSucess(requestTag, data);
        LogUtil.logWarning(response + "");
        AppManager.getInstance().debugPrint(response + "");

        switch (requestTag) {
            case TRANSFERCHECKUERMP:
                // On "S" the phone section is hidden, the amount section shown and the button
                // relabelled. Any other status keeps the phone step and shows respMsg.
                if ("S".equals(response.get("transStat"))) {
                    donationLinearPhoneNumber.setVisibility(View.GONE);
                    donationLinearDonationAmt.setVisibility(View.VISIBLE);
                    textViewAmtPrompt.setVisibility(View.GONE);
                    donationConfirm.setText("确认转赠");
                    String userName = response.get("usrName") + "";
                    String payDescribe;
                    if(!TextUtils.isEmpty(userName)) {
                        // Only the last character of the name is shown after "*", followed by the
                        // number in brackets.
                        payDescribe = "将从您的一卡通账户转赠给账户*"+userName.substring(userName.length()-1,userName.length())+"（" + inUsrMp + "）";
                    } else{
                        payDescribe ="将从您的一卡通账户转赠给账户"+inUsrMp;
                    }
                    SpannableString spannableString = new SpannableString(payDescribe);
                    // The fixed prefix is 14 characters long, so the span starting at index 14
                    // colours just the recipient part that follows it.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1d84ee")), 14, payDescribe.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextViewDonationPrompt.setText(spannableString);
                    String amount = "可转金额：" + acctBal;
                    SpannableString amountText = new SpannableString(amount);
                    // "可转金额：" is 5 characters, so the span from index 5 colours only the balance
                    // value.
                    amountText.setSpan(new ForegroundColorSpan(Color.parseColor("#494b53")), 5, amount.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextViewConvertibleAmount.setText(amountText);
                } else {
                    showToast(this, response.get("respMsg") + "", 2000);
                }
                break;
            case MYPREPAYMENT:
                // "S" shows a success toast and closes the screen. "T" opens a dialog with respMsg
                // and a 忘记密码 option under id 11. Any other status shows respMsg with the failure
                // icon and stays open.
                if ("S".equals(response.get("transStat"))) {
                    showNewToast(_activity, "转赠成功", 2000, R.drawable.icon_uc_me_dialog_success);
                    finish();

                } else if ("T".equals(response.get("transStat"))) {
                    showDialogOKCancel(_activity, response.get("respMsg") + "", "提示", 11, "确定", "忘记密码", false);
                } else {
                    showNewToast(_activity, response.get("respMsg") + "", 2000, R.drawable.icon_uc_me_dialog_cancel);
                }
                break;
        }
    }

    /**
     * Builds the password dialog, stores it in the inherited viewDialog so viewdialogdissmiss can
     * close it, and feeds every password change to the given watcher.
     */
    protected void showNewPayPasswordDialg(String bankid, String title, String amt, View.OnClickListener onClickListener,
                                           TextWatcher textWatcher) {
        LinearLayout iv;
        iv = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_show_iv, null);
        viewDialog = new AlertDialog.Builder(this).create();
        viewDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the password view inside
        // the AlertDialog.
        viewDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom layout is set after show(), because the dialog builds its own content on
        // first show and would otherwise replace it.
        viewDialog.getWindow().setContentView(iv);
        ImageView button = (ImageView) iv.findViewById(R.id.pay_dialog_new_qr_iv_close);
        ImageView qrIcon = (ImageView) iv.findViewById(R.id.pay_dialog_new_qr_iv);
        TextView textView_title = (TextView) iv.findViewById(R.id.pay_dialog_new_tv_title);
        TextView textView_amt = (TextView) iv.findViewById(R.id.pay_dialog_new_tv_amt);
        TextView textView_bankname = (TextView) iv.findViewById(R.id.pay_dialog_new_bankname);
        TextView textView_forget = (TextView) iv.findViewById(R.id.tv_forget_password);
        textView_forget.setVisibility(View.GONE);
        PasswordInputView passwordInputView = (PasswordInputView) iv.findViewById(R.id.pid);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these margins do not scale with screen density.
        params.setMargins(30, 0, 30, 100);//4个参数按顺序分别是左上右下
        passwordInputView.setLayoutParams(params);
        qrIcon.setVisibility(View.GONE);
        textView_bankname.setVisibility(View.GONE);
        textView_title.setText(title);
        textView_amt.setText(amt);
        // The amount row stays in the layout but is hidden, and its height is cut to 4 dp so it
        // only leaves a small gap.
        textView_amt.setVisibility(View.INVISIBLE);
        ScreenMetrics.initMetrics(this);
        ViewGroup.LayoutParams layoutParams = textView_amt.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(4.0F);
        button.setOnClickListener(onClickListener);
        passwordInputView.addTextChangedListener(textWatcher);
    }
}
