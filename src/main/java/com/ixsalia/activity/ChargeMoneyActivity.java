/*
 * Runs the recharge screen. On creation it fetches the user's bound bank cards (action 222) and
 * preselects the first card; choosing another card in the picker replaces bankCardNo and
 * mPhoneNum. On the charge button the amount is validated. For type "1" the recharge card is first
 * looked up (action 218), and a confirm dialog with the masked holder name leads through dialogOK
 * to the SMS request. Other types send the SMS request (action 215) directly. All server replies
 * arrive in onExchange and are routed by action code. A successful SMS request opens
 * CheckSmsCodeActivity with the card, phone, amount and order number.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalia.R;
import com.ixsalia.bean.MyBankCardListBean;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 *
 */
public class ChargeMoneyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String billAmt = "";
    private String bankCardNo = "";//银行卡号
    private String mPhoneNum = "";//电话
    private String bankId = "";//银行id
    /**
     * Set from the amount field on each charge click, then sent in the SMS request and passed on
     * to the next screen.
     */
    private String chargeAccount;//充值金额
    /**
     * Starts as the "mCardCode" intent extra and is overwritten by the typed card number on the
     * type "1" path before the lookup.
     */
    private String mCardCode;//充值卡号

    /**
     * Bean for each bound card, in the same order as list, so a picker position indexes both.
     */
    private ArrayList<MyBankCardListBean> bankInfolist;
    /**
     * One map per card with "bankId" and a "payMethod" label of the bank name plus the last four
     * digits; this feeds the change-payment dialog.
     */
    private List<HashMap<String, String>> list;
    private ImageView mIv_banklogo;
    private TextView mTv_bankname;
    private TextView mTv_bankcard_number;
    private EditText tv_cardnum;
    private EditText et_account;

    private void checkMessage() {
        // Looks up the recharge card holder; the signature is the uppercase MD5 of merchant id,
        // card number and AppConfig.signKey, and the reply comes back in onExchange as action 218.
        dialogRemind("加载中，请稍候",false);
        String[][] params = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "cardNo";
        params[1][1] = mCardCode;
        params[2][0] = "chkValue";
        params[2][1] = md5(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
        String httpStringNewHttp = getHttpStringNewHttp(params);
        sendAsyncHttpRequestPayUrl("queryUsrInfoByCardNo", AppConfig.transEntryUrl, httpStringNewHttp, "post", null, 218, 20 * 1000);
    }


    private void initView() {
        // Both lists are created here, before queryBankList runs, because the bank-list reply
        // writes into them.
        list = new ArrayList<>();
        bankInfolist = new ArrayList<>();
        mCardCode = getIntent().getStringExtra("mCardCode");
        findViewById(R.id.iv_back).setOnClickListener(this);//返回
        findViewById(R.id.btn_charge).setOnClickListener(this);//提交
        findViewById(R.id.linearlayout_bankcard).setOnClickListener(this);//更换支付方式
        mIv_banklogo = (ImageView) findViewById(R.id.iv_banklogo);
        mTv_bankname = (TextView) findViewById(R.id.tv_bankname);
        mTv_bankcard_number = (TextView) findViewById(R.id.tv_bankcard_number);
        et_account = (EditText) findViewById(R.id.et_account);
        tv_cardnum = (EditText) findViewById(R.id.tv_cardnum);
        LinearLayout ly = (LinearLayout) findViewById(R.id.ly_num);
        View ly_divider = findViewById(R.id.ly_divider);
        // The "" prefix turns a missing extra into "null", so equals never throws and the
        // card-number row stays hidden.
        if (("" + getIntent().getStringExtra("type")).equals("1")) {
            ly.setVisibility(View.VISIBLE);
            ly_divider.setVisibility(View.VISIBLE);
        } else {
            ly.setVisibility(View.GONE);
            ly_divider.setVisibility(View.GONE);
        }
    }


    /**
     * 获取银行卡列表
     */
    private void queryBankList() {
        // The signature covers the merchant id and user id only, in that order; the reply is
        // handled in onExchange as action 222.
        dialogRemind("正在获取银行卡，请稍候",false);
        String[][] params = new String[3][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "userId";
        params[1][1] = UserSession.getInstance().getUserId();
        params[2][0] = "chkValue";
        params[2][1] = md5(params[0][1] + params[1][1] + AppConfig.signKey).toUpperCase();
        String httpStringNewHttp = getHttpStringNewHttp(params);
        sendAsyncHttpRequestPayUrl("queryBindBankcardList", AppConfig.transEntryUrl, httpStringNewHttp, "post", null, 222, 20 * 1000);
    }

    /**
     * 请求短信验证码(充值)
     */
    private void reqSmgCode() {
        // The checksum concatenates merId, cardNo, amount, phone, idCard and bankCardNo, then
        // signKey; name is not part of it, and the order must stay as written for the hash to
        // match.
        String[][] params = new String[8][2];
        params[0][0] = "merId";
        params[0][1] = AppConfig.merchantId;
        params[1][0] = "cardNo";
        params[1][1] = mCardCode;
        params[2][0] = "amount";
        params[2][1] = chargeAccount;
        params[3][0] = "name";
        params[3][1] = UserSession.getInstance().getUserName();
        params[4][0] = "phone";
        params[4][1] = mPhoneNum;
        params[5][0] = "idCard";
        params[5][1] = UserSession.getInstance().getIdCard();
        params[6][0] = "bankCardNo";
        params[6][1] = bankCardNo;
        params[7][0] = "chkValue";
        params[7][1] = md5(params[0][1] + params[1][1] + params[2][1] + params[4][1] + params[5][1] + params[6][1] + AppConfig.signKey).toUpperCase();
        String httpStringNewHttp = getHttpStringNewHttp(params);
        // The SMS request is signed with whichever card and phone are currently selected; the
        // reply is action 215.
        dialogRemind("正在发送短信验证码，请稍候",false);
        sendAsyncHttpRequestPayUrl("cardRechargeRequst", AppConfig.transEntryUrl, httpStringNewHttp, "post", null, 215, 20 * 1000);
    }


    @Override
    public void dialogOK(int action) {
        super.dialogOK(action);
        // 10086 is the action given to the holder-confirm dialog, so confirming it proceeds to the
        // SMS request.
        if (action == 10086) {
            reqSmgCode();//跳转到短信验证
        }
    }


    @Override
    protected void httpError() {
        super.httpError();
        // Closes the loading dialog so the screen is usable after a failed request.
        dialogDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.linearlayout_bankcard:
                // The picker reports the chosen row back through onItemClick, since this activity
                // is passed as the listener.
                showExchangePayMethodDialg("更换支付方式", list, ChargeMoneyActivity.this, this);
                break;
            case R.id.btn_charge:
                //点击充值后的逻辑处理，调用接口填写充值金额，充值卡号，姓名，身份证号

                chargeAccount = et_account.getText().toString().trim();
                // 金额框只收数字和小数点，单独一个小数点不是金额
                if (TextUtils.isEmpty(chargeAccount) || ".".equals(chargeAccount)) {
                    // Both an empty field and a lone decimal point end here.
                    showToast(ChargeMoneyActivity.this, "请输入充值金额", Toast.LENGTH_LONG);
                } else if (Double.valueOf(chargeAccount) < 50) {
                    // Anything below 50 is rejected, e.g. "49.9" shows this toast while "50"
                    // passes.
                    showToast(ChargeMoneyActivity.this, "最低充值50元", Toast.LENGTH_LONG);
                } else {
                    //充值卡充值点击验证充值卡
                    if (("" + getIntent().getStringExtra("type")).equals("1")) {
                        if (TextUtils.isEmpty(tv_cardnum.getText().toString().trim())) {
                            showToast(ChargeMoneyActivity.this, "请输入充值卡号", Toast.LENGTH_LONG);
                        } else {
                            // Stored so reqSmgCode, run later from dialogOK, sends the typed card
                            // number.
                            mCardCode = tv_cardnum.getText().toString().trim();
                            checkMessage();
                        }
                    } else {
                        // Types other than "1" skip the card lookup and the confirm dialog.
                        reqSmgCode();
                    }
                }
                break;
            case R.id.tv_dialog_right:
                // Only closes the dialog view; nothing else happens.
                viewdialogdissmiss();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_money);
        initView();
        // Runs after initView because the reply fills the lists created there.
        queryBankList();
    }


    @Override
    public void onExchange(HashMap<String, String> map, int action) {
        super.onExchange(map, action);
        // Any loading dialog and open dialog view are closed before each reply is handled.
        dialogDismiss();
        viewdialogdissmiss();
        // A reply that is not the bank list falls into the branches below, which are keyed by
        // action code; a null map gives the generic error.
        if (map == null || action != 222) {
            if (map != null && action == 215) {
                if (map.containsKey("transStat") && map.containsKey("respMsg")) {
                    // "S" in transStat is treated as success; any other value shows the server's
                    // respMsg.
                    if ("S".equals(map.get("transStat"))) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("mPhoneNum", mPhoneNum);
                        intent.putExtra("bankCardNo", bankCardNo);
                        intent.putExtra("mCardCode", mCardCode);
                        intent.putExtra("amount", chargeAccount);
                        // The "" prefix turns a missing order number into the text "null" rather
                        // than a null extra.
                        intent.putExtra("orderNo", "" + map.get("orderNo"));
                        intent.putExtra("fromfood", getIntent().getBooleanExtra("fromfood", false));
                        intent.setClass(ChargeMoneyActivity.this, CheckSmsCodeActivity.class);
                        startActivity(intent);
                        // This screen is closed so going back from the SMS screen skips it.
                        finish();
                        showToast(_activity, "短信验证码发送成功，请注意查收", 2000);
                    } else {
                        showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
                    }
                } else {
                    showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
                }
            } else if (map != null && action == 218) {
                if (map.containsKey("transStat") && map.containsKey("respMsg")) {
                    if ("S".equals(map.get("transStat"))) {
                        String name = "" + map.get("usrName");
                        // The first character is masked, e.g. a three-character name shows as "*"
                        // plus its last two characters; an empty name or a one-character name
                        // shows no dialog, and the flow stops.
                        if(!TextUtils.isEmpty(name) && name.length()>1)
                            showDialogOKCancel(ChargeMoneyActivity.this, "您正在给*" + name.substring(1) + "充值，请确认!", "提示", 10086, "确认", "取消", false);
                    } else {
                        showDialogOK(_activity, map.get("respMsg"), "提示", 0, "确定");
                    }
                } else {
                    showDialogOK(_activity, "网络或系统错误", "提示", 0, "确定");
                }
            } else {
                // Used for any other action code or a null map, with dialog action 100.
                showDialogOK(ChargeMoneyActivity.this, map == null ? "网络或系统错误" : "" + map.get("respMsg"), "提示", 100, "确认");
            }

        } else {
            String json = map.get("bindBankcardList");
            // Both lists are cleared together so repeated replies neither duplicate rows nor shift
            // positions between them.
            bankInfolist.clear();
            list.clear();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray jsonarray = new JSONArray(json);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<String, String>();
                        item.put("bankId", jsonObject.getString("bankCode"));
                        // E.g. bank name "X" with a card number ending in 1234 gives the label
                        // "X(1234)".
                        item.put("payMethod", jsonObject.getString("bankName") + "("
                                + jsonObject.getString("bankCardNo").substring(jsonObject.getString("bankCardNo").length() - 4) + ")");
                        list.add(item);
                    }
                    // The same array is parsed again into beans, in the same order as list.
                    List<MyBankCardListBean> listalert = new Gson().fromJson(jsonarray.toString(),
                            new TypeToken<List<MyBankCardListBean>>() {
                            }.getType());
                    bankInfolist.addAll(listalert);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (bankInfolist != null && bankInfolist.size() > 0) {
                // The first card is preselected and its number and phone become the values used by
                // the SMS request.
                MyBankCardListBean bean = bankInfolist.get(0);
                findBankicon(mIv_banklogo, "" + bean.getBankCode());
                mTv_bankname.setText(bean.getBankName());
                bankCardNo = bean.getBankCardNo();
                mPhoneNum = bean.getPhone();
                // The tail label shows the last four digits, e.g. "尾号(1234)".
                if (!TextUtils.isEmpty(bankCardNo) && bankCardNo.length() > 3)
                    mTv_bankcard_number.setText("尾号(" + bankCardNo.substring(bankCardNo.length() - 4) + ")");
            } else {
                // Without any bound card the user is prompted to bind one; the dialog uses action
                // 12.
                showDialogOKCancel(_activity, "充值前您需先绑定银行卡！", "提示", 12, "取消", "去设置", false);
            }

        }
    }


    /**
     * The position indexes bankInfolist because list, which feeds the picker, was built in the
     * same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        viewdialogdissmiss();
        bankCardNo = "" + bankInfolist.get(position).getBankCardNo();
        mPhoneNum = bankInfolist.get(position).getPhone();
        findBankicon(mIv_banklogo, "" + bankInfolist.get(position).getBankCode());
        mTv_bankname.setText(bankInfolist.get(position).getBankName());
        // This local variable shadows the field and holds the unprefixed value used only for the
        // tail label.
        String bankCardNo = bankInfolist.get(position).getBankCardNo();
        if (!TextUtils.isEmpty(bankCardNo) && bankCardNo.length() > 3)
            mTv_bankcard_number.setText("尾号(" + bankCardNo.substring(bankCardNo.length() - 4) + ")");
    }
}
