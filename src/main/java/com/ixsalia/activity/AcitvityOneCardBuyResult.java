/*
 * Shows the outcome of a card purchase from the transStat and respMsg extras it was started with.
 * "S" shows the success image and text, "P" shows a processing state with respMsg, and any other
 * value, including a missing extra, shows failure with respMsg. The back key is swallowed, so the
 * OK button is the only way out, and it leads to the card list screen.
 */
package com.ixsalia.activity;

import com.ixsalia.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AcitvityOneCardBuyResult extends BaseActivity{
	
	private ImageView onecardbuyresult_stateimg;
	private TextView onecardbuyresult_state,onecardbuyresult_stateDesc;
    private TextView onecardbuyresult_ok;
    
    /**
     * Both are read once in init from the launching intent, and either may be null if the extra
     * was not put.
     */
    private String transStat,respMsg;

	

	// 屏蔽返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Returning true consumes the back key. The purchase screen finished itself when it
			// opened this one, so there is nothing sensible to go back to.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}
    
    private void init(){
    	transStat=getIntent().getStringExtra("transStat");
        respMsg = getIntent().getStringExtra("respMsg");
        
    	 onecardbuyresult_stateimg=(ImageView) findViewById(R.id.onecardbuyresult_stateimg);
    	 onecardbuyresult_state= 	(TextView) findViewById(R.id.onecardbuyresult_state);
    	 onecardbuyresult_stateDesc=(TextView) findViewById(R.id.onecardbuyresult_stateDesc);
    	 onecardbuyresult_ok=(TextView) findViewById(R.id.onecardbuyresult_ok);
    	 onecardbuyresult_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AcitvityOneCardBuyResult.this, ActivityMyOneCard.class);
				// CLEAR_TOP reuses an ActivityMyOneCard already in the task and closes the
				// activities above it, and finish() then ends this screen as well.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
    	   // 成功
		if ("S".equals(transStat)) {
			onecardbuyresult_stateimg.setImageResource(R.drawable.buy_card_success);
			onecardbuyresult_state.setText("您已成功购卡！");
		
			// 处理中
		} else if ("P".equals(transStat)) {
			onecardbuyresult_stateimg.setImageResource(R.drawable.buy_result_buying);
			onecardbuyresult_state.setText("处理中");
			
			// On success this description view is never set, so it keeps whatever text the layout
			// gives it.
			onecardbuyresult_stateDesc.setText(respMsg);
			// 失败
		} else {
			onecardbuyresult_stateimg
					.setImageResource(R.drawable.buy_card_failure);
			onecardbuyresult_state.setText("购卡失败");
			onecardbuyresult_stateDesc.setText(respMsg);
		}
    }
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycard_result);
		init();
	}

}
