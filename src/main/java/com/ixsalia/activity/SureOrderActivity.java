/*
 * Collects a code typed by the user and forwards it to SwipCodeResultActivity as the "getcode"
 * extra, then closes. After each edit, a text watcher enables the next button and gives it the
 * active background only while the field holds text; otherwise it disables the button and turns it
 * grey.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;

public class SureOrderActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEt_goodnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sureorder);
        initView();
    }

    private void initView() {
        findViewById(R.id.base_left_back).setOnClickListener(this);
        final TextView nextButton = (TextView) findViewById(R.id.act_sureorder_lastnumber_bt_next);
        mEt_goodnum = (EditText) findViewById(R.id.act_sureorder_et_lastnumber);
        nextButton.setOnClickListener(this);
        mEt_goodnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The check looks at the raw text, so spaces alone enable the button, and trimming
                // on send then yields an empty code.
                if (!TextUtils.isEmpty(charSequence)) {
                    nextButton.setBackgroundResource(R.drawable.small_bt_openpay);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.small_bt_openpay_grey);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_left_back:
                finish();
                break;

            case R.id.act_sureorder_lastnumber_bt_next:
                // The text is trimmed before sending, so leading and trailing spaces never reach
                // the next screen.
                Intent tonext = new Intent(SureOrderActivity.this, SwipCodeResultActivity.class);
                tonext.putExtra("getcode", mEt_goodnum.getText().toString().trim() + "");
                startActivity(tonext);
                // Finishing after the new screen starts means pressing back there skips this entry
                // screen.
                finish();
                break;


        }
    }
}
