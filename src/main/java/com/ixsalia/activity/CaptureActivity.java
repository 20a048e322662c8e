package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixsalia.R;

/**
 * 扫描取餐码。
 * Stand-in for the camera scanner: there is no camera here, the staff member types the pickup code
 * into a text field instead. From the code onwards the path is the app's own: the code goes to
 * SwipCodeResultActivity, which hands out the meal (collarMeal).
 */
public class CaptureActivity extends BaseActivity {
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        codeInput = (EditText) findViewById(R.id.capture_code_input);
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_code_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a blank entry counts as empty.
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    // The 1 is raised to 2000 ms by showToast.
                    showToast(CaptureActivity.this, "请输入取餐码", 1);
                    return;
                }
                handleDecode(code);
            }
        });
    }

    /**
     * 得到取餐码后去领餐结果页
     */
    private void handleDecode(String code) {
        Intent intent = new Intent(this, SwipCodeResultActivity.class);
        // The same code goes in both extras, getcode and code_result.
        intent.putExtra("getcode", code);
        intent.putExtra("code_result", code);
        startActivity(intent);
        // Finishing here makes back from the result page skip this entry form.
        finish();
    }
}
