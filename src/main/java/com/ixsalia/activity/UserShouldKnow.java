/*
 * Shows a notice page whose register button appears only when the launch intent sets "isshowSure"
 * to true. Tapping that button opens RegisterActivity, and the top back view closes the page.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

public class UserShouldKnow extends BaseActivity {
    private TextView mLogin_registerbt;
    private boolean mIsshowSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_should_know);
        // When the extra is missing it defaults to false, which hides the register button.
        mIsshowSure = getIntent().getBooleanExtra("isshowSure", false);
        mLogin_registerbt = (TextView) findViewById(R.id.login_registerbt);
        if (mIsshowSure) {
            mLogin_registerbt.setVisibility(View.VISIBLE);
        } else {
            mLogin_registerbt.setVisibility(View.GONE);
        }
        mLogin_registerbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserShouldKnow.this, RegisterActivity.class);
                // This page is not finished here, so going back from registration returns to it.
                startActivity(intent);
            }
        });
        findViewById(R.id.top_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserShouldKnow.this.finish();
            }
        });
    }
}
