/*
 * Menu of customer-service links: each tappable item starts WebviewActivity with a "url" extra
 * taken from AppConfig, and the back arrow closes the screen. No network work or state is held
 * here. initView wires the listeners during onCreate, and everything else happens in onClick.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixsalia.R;
import com.ixsalia.config.AppConfig;

public class ActivityServiceOnline extends BaseActivity implements View.OnClickListener {

    private void initView() {
        ((ImageView) this.findViewById(R.id.back)).setOnClickListener(ActivityServiceOnline.this);
        this.findViewById(R.id.serviceOnline).setOnClickListener(this);
        this.findViewById(R.id.serviceOrderUrl).setOnClickListener(this);
        this.findViewById(R.id.qusetion).setOnClickListener(this);
        this.findViewById(R.id.serviceComplainUrl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case builds a fresh Intent whose only payload is the "url" extra for the web view,
        // and starts it without waiting for a result.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.serviceOnline:
                intent = new Intent();
                intent.putExtra("url", AppConfig.serviceOnlineUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.serviceOrderUrl:
                intent = new Intent();
                intent.putExtra("url", AppConfig.serviceOrderUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.serviceComplainUrl:
                intent = new Intent();
                intent.putExtra("url", AppConfig.servicePaymentUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;
            case R.id.qusetion:
                intent = new Intent();
                intent.putExtra("url", AppConfig.serviceComplainUrl);
                intent.setClass(ActivityServiceOnline.this, WebviewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_online);
        initView();
    }
}
