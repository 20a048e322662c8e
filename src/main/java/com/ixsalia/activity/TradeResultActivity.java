/*
 * Shows the outcome of a trade: the title and message come from the intent extras "title" and
 * "result". The only way to leave is the button, which finishes the activity.
 */
package com.ixsalia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.AppManager;

public class TradeResultActivity extends BaseActivity {
    private TextView traderesult_TextViewAttention;
    private TextView traderesult_title;
    private Button traderesultButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_traderesult);

        init();
    }

    private void init() {
        traderesult_TextViewAttention = (TextView) findViewById(R.id.traderesult_TextViewAttention);
        traderesult_title = (TextView) findViewById(R.id.traderesult_title);
        traderesult_TextViewAttention.setText(getIntent().getStringExtra("result"));
        traderesult_title.setText(getIntent().getStringExtra("title"));

        traderesultButton = (Button) findViewById(R.id.traderesultButton);
        traderesultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returning true consumes the back key, so pressing back does nothing on this screen, while
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回键
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
