/*
 * Shows the user's payment methods as a draggable list, lets the user reorder them and sends the
 * new order back to the server. onCreate builds the views and then requests the current list;
 * onSucess fills the shared data list from the QUERYPAYLISTLOG reply and refreshes the adapter.
 * Dragging replaces data with the reordered list, and the save button posts that list as JSON. A
 * successful SAVEPAYLISTLOG reply closes the page with result code 13, and the back icon asks for
 * confirmation before discarding changes.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.adapter.PayMethodAdapter;
import com.ixsalia.session.UserSession;
import com.ixsalia.http.HttpHelper;
import com.ixsalia.http.HttpHelperTag;
import com.ixsalia.utils.DialogHelper;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.LogUtil;
import com.ixsalia.view.DragListView;
import com.ixsalia.view.DragListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付设置页
 */
public class PaymentSettingsActivity extends BaseActivity implements
        OnClickListener {
    private ImageView aboutImageViewBack;
    private TextView button_save;
    private DragListView dragListView;
    private PayMethodAdapter adapter;
    /**
     * Rows shown by the adapter, one map per payment method with keys bankId, payId, payMethod,
     * payType and cardType; filled in onSucess and sent as-is by savePayListLog.
     */
    List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private DragListener draggedListener = new DragListener() {
        @Override
        public void onDraged(List<Map<String, String>> data) {
            // Replaces the field with the list the drag view hands over, so the next save sends
            // the order the user left on screen.
            PaymentSettingsActivity.this.data = data;
        }
    };

    private void initView() {
        setContentView(R.layout.activity_payment_settings);
        aboutImageViewBack = ((ImageView) this
                .findViewById(R.id.iv_payment_settings_back));
        button_save = ((TextView) this.findViewById(R.id.button_save));
        dragListView = (DragListView) findViewById(R.id.lv_payment_paylist);
        aboutImageViewBack.setOnClickListener(this);
        button_save.setOnClickListener(this);
        // The adapter gets the same list object that onSucess later clears and refills, which is
        // why notifyDataSetChanged there is enough to show the first rows.
        adapter = new PayMethodAdapter(PaymentSettingsActivity.this, data);
        dragListView.setAdapter(adapter);
        dragListView.setOnDraggedListener(draggedListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        queryPayListLog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_payment_settings_back:
                // Leaving through the back icon needs confirmation: the confirm button finishes
                // without saving, and the cancel listener does nothing, so the page stays open.
                DialogHelper.showCustomDialog(this, "确认不保存修改？", "确定",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, "取消", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        });
                break;

            case R.id.button_save:
                savePayListLog();
                break;
        }
    }

    @Override
    public void onSucess(HttpHelperTag tag, Object baseResponse) {
        super.onSucess(tag, baseResponse);
        LogUtil.logWarning(response.toString());
        switch (tag) {
            case QUERYPAYLISTLOG:
                // "S" in transStat marks success; any other value shows respMsg in a dialog and
                // leaves the list untouched.
                if ("S".equals(response.get("transStat"))) {

                    try {
                        // Cleared before parsing so a repeated query replaces rows instead of
                        // appending; if the cast or the loop throws, the catch only logs, and the
                        // list keeps whatever was added so far without a refresh.
                        data.clear();
                        List<Map<String, String>> rspList = (List<Map<String, String>>) response
                                .get("queryPayListLogResults");
                        for (int i = 0; i < rspList.size(); i++) {
                            HashMap<String, String> mark = new HashMap<String, String>();
                            // A missing or empty bankId becomes "wallet"; for example bankId "" is
                            // stored as "wallet", while "B01" is kept as it is.
                            mark.put("bankId", ((rspList.get(i).get("bankId")) != null && ((rspList.get(i).get("bankId")).length() != 0)) ? (rspList
                                            .get(i).get("bankId")) : "wallet");
                            mark.put("payId", rspList.get(i).get("payId"));
                            mark.put("payMethod",
                                    rspList.get(i).get("payMethod"));
                            mark.put("payType", rspList.get(i).get("payType"));
                            mark.put("cardType", rspList.get(i).get("cardType"));

                            data.add(mark);
                        }
                        // With exactly one method there is nothing to reorder, so dragging is
                        // locked.
                        if (data.size() == 1) {
                            dragListView.setLock(true);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.logException(e);
                    }
                } else {
                    DialogHelper.showConfirmDialog(PaymentSettingsActivity.this,
                            response.get("respMsg") + "", "");
                }
                break;
            case SAVEPAYLISTLOG:
                // On success a two-second toast with respMsg is shown, result code 13 is reported
                // to the caller and the page closes.
                if ("S".equals(response.get("transStat"))) {
                    showNewToast(PaymentSettingsActivity.this,
                            response.get("respMsg") + "", 2000, R.drawable.ic_ok);
                    setResult(13);
                    finish();
                } else {
                    DialogHelper.showConfirmDialog(PaymentSettingsActivity.this,
                            response.get("respMsg") + "", "");
                }
                break;
            default:
                break;

        }
    }

    private void queryPayListLog() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrMp", UserSession.getInstance().getUserMobile());
        dialogRemind("加载中，请稍候", false);
        LogUtil.logWarning(params.toString());
        HttpHelper.getInstance().request("queryPayListLog", params, serviceHelperDelegate,
                HttpHelperTag.QUERYPAYLISTLOG);
    }

    private void savePayListLog() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrMp", UserSession.getInstance().getUserMobile());
        // The current order of data is serialized to a JSON string under the same key the query
        // reply uses.
        params.put("queryPayListLogResults", JsonUtils.toJson(data));
        dialogRemind("加载中，请稍候", false);
        LogUtil.logWarning(params.toString());
        HttpHelper.getInstance().request("savePayListLog", params, serviceHelperDelegate,
                HttpHelperTag.SAVEPAYLISTLOG);
    }

}
