/*
 * Shows the about screen. onCreate inflates the layout and fills the text with the app-version
 * label followed by the value from getVersion(). It then registers this activity as the back
 * button's click listener, and onClick uses that to finish the screen.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView aboutTextView;
    private ImageView aboutImageView;
    private ImageView aboutImageViewBack;
    private String updateUrl;



    @Override
    public void onClick(View view) {
        // Only the back button routes here; any other view id falls through to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version= getVersion();
        aboutImageViewBack = (ImageView) findViewById(R.id.ib_back);
        aboutImageView = (ImageView) findViewById(R.id.about_bg2);
        aboutTextView = (TextView) findViewById(R.id.about_content);
        aboutTextView.setText(getResources().getString(R.string.app_version)+" "+version);
        aboutImageViewBack.setOnClickListener(this);
    }
}
