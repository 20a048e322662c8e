/*
 * Shows the logged-in user's student card. On creation it posts a signed query, and the reply
 * comes back through onExchange by request code to fill in the card number, name, balance, frozen
 * state and refund link. The isFrozen flag is shared by the lost-card button, the confirm dialog
 * and the freeze reply: the button asks for confirmation, dialogOK sends a request for the
 * opposite state, and a successful reply flips the flag and swaps the card image and balance
 * colours. The other buttons open the bill list, the refund web page, or the charge screen in one
 * of two modes, while the eye label masks or shows the balance locally.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;
import com.ixsalia.session.UserSession;

import java.util.HashMap;

public class MyStudentCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds "yes" while the balance is shown and "no" while it is masked; it starts at "yes", so
     * the first tap on the eye label masks the balance.
     */
    String ifopen = "yes";
    TextView tv_balance;
    TextView tv_sign;
    /**
     * The raw balance text from the card query, kept so the balance can be restored after it has
     * been masked with asterisks.
     */
    String avaBalance;
    private TextView tv_name;
    private TextView tv_cardNo;
    private TextView tv_balancetype;
    private ImageView iv_frozen;
    /**
     * Set only by a successful card query; until then it is null, and that is what the refund
     * button passes on.
     */
    private String reFundUrl;
    /**
     * Overwritten by the card query reply and flipped after each successful freeze request, so it
     * always reflects the last server answer.
     */
    private String isFrozen = "1"; //是否挂失   1是，0否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_student_card);
        // initView also starts the card query, so the layout must be set before it runs.
        initView();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // One listener serves all six buttons and tells them apart by view id.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.iv_balancelook:
                //余额账单流水
                Intent balanceBillIntent = new Intent(this, BalanceBillActivity.class);
                startActivity(balanceBillIntent);
                break;
            case R.id.iv_cashrefund:
                //提现申请
                Intent refundIntent = new Intent(this, WebviewActivity1.class);
                refundIntent.putExtra("url", reFundUrl);
                startActivity(refundIntent);
                break;
            case R.id.iv_recharge:
                //存入饭卡
                Intent depositIntent = new Intent(this, ChargeWaysActivity.class);
                // The number sent is the "certId" extra of the intent that opened this screen, not
                // the card number from the query; with an absent extra the concatenation yields
                // the text "null".
                depositIntent.putExtra("cardNo", "" + getIntent().getStringExtra("certId"));
                // Deposit and card pickup open the same screen and differ only in this type, "0"
                // here and "1" below.
                depositIntent.putExtra("type", "0");
                startActivity(depositIntent);
                break;
            case R.id.iv_return://取消卡挂失
                // The prompt depends on the current state: a frozen card asks whether it was found
                // or replaced, otherwise it asks to confirm the loss report. Both use request code
                // 10086, so dialogOK routes either confirmation to reqlose, which picks the
                // direction itself.
                if (isFrozen.equals("1")) {
                    showDialogOKCancel(_activity, "是否找到学生卡或已补卡?", "提示", 10086, "确认", "取消", false);
                } else {
                    showDialogOKCancel(_activity, "是否确认挂失?", "提示", 10086, "确认", "取消", false);
                }

                break;
            case R.id.iv_getcard:
                Intent getCardIntent = new Intent(this, ChargeWaysActivity.class);
                getCardIntent.putExtra("cardNo", "" + getIntent().getStringExtra("certId"));
                getCardIntent.putExtra("type", "1");
                startActivity(getCardIntent);
                break;
            default:
                break;
        }
    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(this);//返回
        findViewById(R.id.iv_return).setOnClickListener(this);//取消卡挂失
        findViewById(R.id.iv_cashrefund).setOnClickListener(this);//提现申请
        findViewById(R.id.iv_recharge).setOnClickListener(this);//存入饭卡
        findViewById(R.id.iv_getcard).setOnClickListener(this);//领取卡
        findViewById(R.id.iv_balancelook).setOnClickListener(this);//余额账单流水

        tv_cardNo = (TextView) findViewById(R.id.tv_cardnum);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_balancetype = (TextView) findViewById(R.id.tv_balancetype);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        iv_frozen = (ImageView) findViewById(R.id.iv_frozen);
        // Declared final so the anonymous listener below can use it.
        final TextView tv_balancelook = (TextView) findViewById(R.id.tv_balancelook);//查看余额
        tv_sign = (TextView) findViewById(R.id.tv_sign);

        tv_balancelook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable opened = getResources().getDrawable(R.drawable.open);
                Drawable closed = getResources().getDrawable(R.drawable.closed);
                // 必须设置图片大小，否则不显示
                opened.setBounds(0, 0, opened.getIntrinsicWidth(),
                        opened.getMinimumHeight());
                closed.setBounds(0, 0, closed.getIntrinsicWidth(),
                        closed.getMinimumHeight());
                // When masked, this restores the stored balance and the currency sign; otherwise
                // it writes six asterisks and clears the sign, swapping the trailing icon each
                // time.
                if (ifopen != null && ifopen.equals("no")) {
                    ifopen = "yes";
                    tv_balancelook.setCompoundDrawables(null, null, opened, null);
                    tv_balance.setText("" + avaBalance);
                    tv_sign.setText("￥");
                } else {
                    ifopen = "no";
                    tv_balance.setText("******");
                    tv_balancelook.setCompoundDrawables(null, null, closed, null);
                    tv_sign.setText("");
                }
            }
        });

        // The query starts only after every view is bound, because its reply handler writes into
        // them.
        initDate();

    }

    ////////////////////////////////////////网络请求/////////////////////////////////////////////////////

    private void initDate() {
        // The loading dialog is closed in onExchange or in httpError.
        dialogRemind("加载中，请稍候", false);

        // Each row is a name/value pair that getHttpStringNewHttp turns into the request body.
        String[][] allValue = new String[3][];
        allValue[0] = new String[]{"merId", AppConfig.merchantId};
        allValue[1] = new String[]{"userId", UserSession.getInstance().getUserId()};
        // The check value is the upper-cased md5 of the field values joined in order, followed by
        // signKey; only the values are hashed, not the names.
        allValue[2] = new String[]{"chkValue", md5(allValue[0][1] + allValue[1][1] + AppConfig.signKey).toUpperCase()};

        String request = getHttpStringNewHttp(allValue);
        // Request code 243 comes back as stateCode in onExchange and selects dealWithData.
        sendAsyncHttpRequestPayUrl(
                "queryStuCardInfo",
                AppConfig.transEntryUrl,
                request,
                "post",
                null,
                243,
                20000);
    }

    /**
     * Requests the opposite of the current state: "1" sends "0" and any other value sends "1". The
     * local flag stays unchanged until a success reply arrives.
     */
    private void reqlose() {
        dialogRemind("加载中，请稍候", false);
        String[][] allValue = new String[4][];
        allValue[0] = new String[]{"merId", AppConfig.merchantId};
        allValue[1] = new String[]{"userId", UserSession.getInstance().getUserId()};
        // Filled in below, and it must be set before the check value is built, because the value
        // is part of the hashed string.
        allValue[2] = new String[]{"isFrozen", ""};
        if (isFrozen.equals("1")) {
            allValue[2][1] = "0";
        } else {
            allValue[2][1] = "1";
        }

        allValue[3] = new String[]{"chkValue", md5(allValue[0][1] + allValue[1][1] + allValue[2][1] + AppConfig.signKey).toUpperCase()};

        String request = getHttpStringNewHttp(allValue);
        // Request code 241 routes the reply to dealWithFROZEN.
        sendAsyncHttpRequestPayUrl(
                "frozen",
                AppConfig.transEntryUrl,
                request,
                "post",
                null,
                241,
                20000);
    }

    //请求成功回调
    @Override
    public void onExchange(HashMap<String, String> hashMap, int stateCode) {
        dialogDismiss();
        // Replies with any other code are ignored.
        switch (stateCode) {
            case 243:
                dealWithData(hashMap);
                break;
            case 241:
                dealWithFROZEN(hashMap);
                break;
        }
    }

    @Override
    public void dialogOK(int requestCode) {
        super.dialogOK(requestCode);
        switch (requestCode) {
            // 10086 is the code shared by both lost-card prompts.
            case 10086:
                reqlose();
                break;
        }
    }

    @Override
    protected void httpError() {
        super.httpError();
        // Closes the loading dialog so it does not remain after a failed request.
        dialogDismiss();
    }

    private void dealWithFROZEN(HashMap<String, String> hashMap) {
        dialogDismiss();
        // Success requires transStat to be present and equal to "S"; anything else shows the
        // server's respMsg.
        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
            String usrTel = hashMap.get("usrTel");
            // The flag is flipped locally instead of re-querying the card, so the visuals in each
            // branch must match those dealWithData applies for the same state.
            if (isFrozen.equals("1")) {
                isFrozen = "0";
                iv_frozen.setImageResource(R.drawable.card);
                tv_balance.setTextColor(Color.parseColor("#ffffff"));
                tv_sign.setTextColor(Color.parseColor("#ffffff"));
                tv_balancetype.setVisibility(View.GONE);
            } else {
                isFrozen = "1";
                iv_frozen.setImageResource(R.drawable.pirce);
                // "#77ffffff" is white with partial alpha, which dims the balance while the card
                // is frozen.
                tv_balance.setTextColor(Color.parseColor("#77ffffff"));
                tv_sign.setTextColor(Color.parseColor("#77ffffff"));
                tv_balancetype.setVisibility(View.VISIBLE);
            }
        } else {
            showDialogOK(this, "" + hashMap.get("respMsg"), "提示", 100, "确认");
        }

    }


    //本地方法
    private void dealWithData(HashMap<String, String> hashMap) {
        dialogDismiss();
        if (hashMap.containsKey("transStat") && "S".equals(hashMap.get("transStat"))) {
            String stuCardNo;
            stuCardNo = "" + hashMap.get("stuCardNo");
            // Stored so the eye toggle can restore it later.
            avaBalance = hashMap.get("balance");
            // The server value replaces the default and decides both the visuals below and the
            // direction of the next freeze request.
            isFrozen = hashMap.get("isFrozen");
            reFundUrl = hashMap.get("reFundUrl");
            tv_cardNo.setText("NO." + stuCardNo);
            tv_name.setText(UserSession.getInstance().getUserName());
            tv_balance.setText("" + avaBalance);
            if (isFrozen.equals("1")) {
                iv_frozen.setImageResource(R.drawable.pirce);
                tv_balance.setTextColor(Color.parseColor("#77ffffff"));
                tv_sign.setTextColor(Color.parseColor("#77ffffff"));
                tv_balancetype.setVisibility(View.VISIBLE);
            } else {
                iv_frozen.setImageResource(R.drawable.card);
                tv_balance.setTextColor(Color.parseColor("#ffffff"));
                tv_sign.setTextColor(Color.parseColor("#ffffff"));
                tv_balancetype.setVisibility(View.GONE);
            }

        } else {
            showDialogOK(this, "" + hashMap.get("respMsg"), "提示", 100, "确认");
        }
    }
}
