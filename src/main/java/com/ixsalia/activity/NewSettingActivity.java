/*
 * Settings menu screen: it shows the app version from getVersion, closes on the back button, and
 * opens SettingActivity from the system settings row.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

public class NewSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsettings);
        initView();

    }

    private void initView(){
        ((TextView)findViewById(R.id.tv_version_txt)).setText("版本号 "+getVersion());
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap starts a new SettingActivity on top of this screen, which stays underneath it.
        findViewById(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {//系统设置
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewSettingActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }
}
