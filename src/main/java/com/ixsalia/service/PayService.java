/*
 * Runs the in-app payment step before the caller's own payment request. pay sends queryBindCard
 * for the user's mobile number; on success showCards, run on the UI thread, parses the reply and
 * builds a dialog with the amount, one radio button per card and a password field. Picking another
 * card reports it through onChangedCard; typing the sixth password digit closes the dialog and
 * reports the checked card's payId and hashed password through onPayFinish. Network failures and
 * rejected replies end in a toast, and no callback is made.
 */
package com.ixsalia.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalia.activity.BaseActivity;
import com.ixsalia.config.AppConfig;
import com.ixsalia.http.DataCallback;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.SimpleTextWatcher;
import com.ixsalia.view.PasswordInputView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own payment sheet. It asks the server for the user's bound cards (queryBindCard), shows
 * them in a dialog with the amount, and once a card is picked and the 6-digit trade password typed
 * it hands the card's payId and the hashed password to the caller, which sends the payment itself.
 */
public class PayService {
    /**
     * Holds no state beyond itself; each pay call builds its own request and dialog.
     */
    private static PayService instance;

    public static synchronized PayService getInstance() {
        if (instance == null) {
            instance = new PayService();
        }
        return instance;
    }

    /** Same as pay(..). */
    public void startPay(Activity activity, String transType, String amount, PayCallback callback) {
        pay(activity, transType, amount, callback);
    }

    /**
     * @param transType the caller's transaction type ("01" at both callers); the card query does
     *                  not take it
     * @param amount    shown in the sheet as given
     */
    public void pay(final Activity activity, String transType, final String amount, final PayCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrMp", UserSession.getInstance().getUsrMp());
        // Asks for cards only, excluding the account balance, with an empty card type filter.
        params.put("isAcctBalPay", "N");
        params.put("cardType", "");
        HttpHelper.getInstance().request("queryBindCard", params, new DataCallback() {
            @Override
            public void gainDataStart(HttpHelperTag tag) {
            }

            @Override
            public void gainDataSuccess(HttpHelperTag tag, final Object reply) {
                // The dialog has to be built on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply becomes the text "null", which fails to parse and ends in
                        // the "查询银行卡失败" toast.
                        showCards(activity, amount, "" + reply, callback);
                    }
                });
            }

            @Override
            public void gainDataFailed(HttpHelperTag tag, String msg) {
                toast(activity, msg);
            }

            @Override
            public void validateFailed(HttpHelperTag tag, String msg) {
                toast(activity, msg);
            }
        }, HttpHelperTag.QUERYBINDCARD);
    }

    private void showCards(final Activity activity, String amount, String replyText, final PayCallback callback) {
        final JSONArray cards;
        try {
            JSONObject reply = new JSONObject(replyText);
            // Only transStat "S" counts as success; any other value shows the server's respMsg.
            if (!"S".equals(reply.optString("transStat"))) {
                Toast.makeText(activity, reply.optString("respMsg"), Toast.LENGTH_SHORT).show();
                return;
            }
            cards = reply.optJSONArray("queryBindCardResults");
        } catch (Exception e) {
            Toast.makeText(activity, "查询银行卡失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing or empty card list stops here, so the dialog always has at least one card.
        if (cards == null || cards.length() == 0) {
            Toast.makeText(activity, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
            return;
        }

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);

        TextView amountText = new TextView(activity);
        amountText.setText("支付金额：" + amount);
        layout.addView(amountText);

        // One radio button per card, its id the card's index; the first card is picked to start.
        final RadioGroup cardGroup = new RadioGroup(activity);
        for (int i = 0; i < cards.length(); i++) {
            RadioButton cardButton = new RadioButton(activity);
            // Ids are the index plus 1, so checkedId - 1 gives the card's index back: the first
            // card has id 1.
            cardButton.setId(i + 1);
            cardButton.setText(cards.optJSONObject(i).optString("payMethod"));
            cardGroup.addView(cardButton);
        }
        // Checked before the listener is attached, so the starting pick does not fire
        // onChangedCard.
        cardGroup.check(1);
        cardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                JSONObject card = cards.optJSONObject(checkedId - 1);
                Map<String, String> picked = new HashMap<String, String>();
                picked.put("payId", card.optString("payId"));
                picked.put("bankId", card.optString("bankId"));
                picked.put("payMethod", card.optString("payMethod"));
                callback.onChangedCard(picked);
            }
        });
        layout.addView(cardGroup);

        final PasswordInputView passwordView = new PasswordInputView(activity, null);
        layout.addView(passwordView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The null negative listener just dismisses the dialog, with no callback to the caller.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("请输入交易密码")
                .setView(layout)
                .setNegativeButton("取消", null)
                .create();
        passwordView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Runs on every edit but acts only at exactly 6 characters.
                if (password.length() != 6) {
                    return;
                }
                dialog.dismiss();
                // A card is always checked, because check(1) ran and a user cannot uncheck a radio
                // button in a group.
                JSONObject card = cards.optJSONObject(cardGroup.getCheckedRadioButtonId() - 1);
                Map<String, String> result = new HashMap<String, String>();
                result.put("payId", card.optString("payId"));
                // The password is suffixed with AppConfig.signKey, hashed with the activity's md5
                // and upper-cased; the cast needs the activity to be a BaseActivity.
                result.put("transPwd", ((BaseActivity) activity).md5(password + AppConfig.signKey).toUpperCase());
                // The remaining fields are fixed placeholders so the map has every key the payment
                // request takes.
                result.put("isNeedReBind", "N");
                result.put("authCode", "");
                result.put("acctDate", "");
                result.put("sysSeqId", "");
                result.put("gateId", "");
                result.put("smsSeq", "");
                callback.onPayFinish(result);
            }
        });
        dialog.show();
    }

    /**
     * Posts to the UI thread, so it can be called from whatever thread delivers the failure
     * callbacks.
     */
    private static void toast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
