/*
 * Sets a gesture password by having the user draw the same pattern twice on GestureLockView.
 * onGestureFinish collects accepted drawings in psdList and counts them in index. A mismatch keeps
 * only the first drawing and asks again. A match stores the pattern and an enabled flag in the
 * "gestrue" preferences under keys prefixed with the user id. The from_register extra swaps the
 * back arrow for a skip button and disables the back key. On success that path also saves the
 * session and opens MainActivity. Reset clears all drawing state so the user can start over.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.PreferenceStore;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.view.GestureLockView;
import com.ixsalia.view.GestureFinishListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockActivity extends BaseActivity implements View.OnClickListener, GestureFinishListener {
    private GestureLockView gestureLockView;

    private ImageView    patternLockImageViewBack;
    /**
     * Holds the first drawing plus at most one later drawing at a time; it is cut back to the
     * first drawing on each mismatch.
     */
    private List<String> psdList = new ArrayList<String>();
    /**
     * Counts accepted drawings and is not reset on a mismatch. For example, after A then B (no
     * match) index is 2 and psdList is [A]; a third drawing C makes [A, C], so each retry is still
     * compared with the first drawing.
     */
    private int          index   = 0;
    /**
     * Static, so every instance of the activity shares it; it is set on a mismatch and nulled by
     * reset.
     */
    private static String psd_first;
    private TextView patternLock_reset;
    private TextView patternLock_jump;

    /**
     * Hints are taken by index 1, 2 and 3, so the string array needs at least four entries.
     */
    private String[] infors_arr;
    private TextView gv_psd_infor;
    private TextView gesture_psd_infor_tv02;
    
    /**
     * Set from the intent in init, then read again by onKeyDown and by the success branch.
     */
    private boolean from_register;

    private void init() {
    	//跳过
    	patternLock_jump = (TextView) findViewById(R.id.patternLock_jump);
    	//首次提示
        gv_psd_infor = (TextView) findViewById(R.id.gesture_psd_infor_tv);
        //重复提示
        gesture_psd_infor_tv02 = (TextView) findViewById(R.id.gesture_psd_infor_tv02);
        
        infors_arr = getResources().getStringArray(R.array.the_gesture_messge);
        //返回按钮
        patternLockImageViewBack = (ImageView) findViewById(R.id.patternLockImageViewBack);
        //重设按钮
        patternLock_reset = (TextView) findViewById(R.id.patternLock_reset);
        //九宫格控件
        gestureLockView = (GestureLockView) findViewById(R.id.gesturelockview);
        // 设置模式
        gestureLockView.setMode(2);
        // The back arrow is wired to its own listener here rather than to this activity's onClick.
        patternLockImageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        gestureLockView.setOnGestureFinishListener(this);
        
    	from_register = getIntent().getBooleanExtra("from_register",false);//跳过
        // Coming from registration, the back arrow is hidden and skip is shown; otherwise the
        // reverse.
        if(from_register){
        	patternLockImageViewBack.setVisibility(View.GONE);
        	patternLock_jump.setVisibility(View.VISIBLE);
        }else{
        	patternLockImageViewBack.setVisibility(View.VISIBLE);
        	patternLock_jump.setVisibility(View.GONE);
        }
        //添加跳过按钮点击事件
        patternLock_jump.setOnClickListener(this);
        //添加重设按钮点击监听
        patternLock_reset.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_gesture);
        init();
    }
    /**获取抖动的动画*/
    private Animation loadAnim() {
        return AnimationUtils.loadAnimation(this, R.anim.anim_work_shake);
    }
    @Override
    public void onGestureFinish(String result, boolean finish) {
        // Results shorter than four characters are rejected with the shaking infors_arr[1] hint,
        // and they are neither stored nor counted.
        if (result.length() >= 4) {
            patternLock_reset.setVisibility(View.VISIBLE);
            gv_psd_infor.setText(infors_arr[2]);
            gesture_psd_infor_tv02.setVisibility(View.GONE);
            psdList.add(result);
            index++;
            // Comparison starts once a second accepted drawing exists.
            if (index > 1) {
                if (!psdList.get(0).equals(psdList.get(1))) {
                    gestureLockView.setCompare2psd(2);
                    gesture_psd_infor_tv02.setVisibility(View.VISIBLE);
                    gesture_psd_infor_tv02.setAnimation(loadAnim());
                    gesture_psd_infor_tv02.setText(infors_arr[3]);
                    // Only the first drawing is kept, so the next attempt must match it rather
                    // than the rejected one.
                    psd_first = psdList.get(0);
                    psdList.clear();
                    psdList.add(psd_first);
                } else {
                	showNewToast(_activity, "设置成功", 2000, R.drawable.toast_icon_success);
                    gv_psd_infor.setText("手势密码设置成功");
                    gesture_psd_infor_tv02.setVisibility(View.GONE);
                    // Saving both the pattern and the enabled flag.
                    saveGesturePassword(result);
                    saveGesturePsdSwitch(true);
                    index = 0;
                    // After registration, the session is serialized to JSON in the "UserInfo"
                    // preferences, marked logged in, and MainActivity is brought to the top.
                    if(from_register ){
                        PreferenceStore mPreferenceStore =new PreferenceStore(this,"UserInfo");
                        mPreferenceStore.putString("UserInfo", JsonUtils.toJson(UserSession.getInstance()));
                        mPreferenceStore.putBoolean("isLoginIn", true);
                        
                        Intent intent = new Intent(this,MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                    // Checked separately from from_register, so a launch from the launcher also
                    // ends at MainActivity, with CLEAR_TOP only.
                    if(getIntent()!=null && getIntent().getBooleanExtra("isFromeLancher", false)){
                    	Intent intent = new Intent(this,MainActivity.class);
            			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    	startActivity(intent);
                    }
                    // Every matching drawing ends this screen.
                    finish();
                }
            }
        } else {
            gesture_psd_infor_tv02.setVisibility(View.VISIBLE);
            gesture_psd_infor_tv02.setAnimation(loadAnim());
            gesture_psd_infor_tv02.setText(infors_arr[1]);
        }

    }
    private void saveGesturePassword(String gesturePassword) {
        // One pattern is stored per user id; saving again overwrites the earlier one.
        String key = UserSession.getInstance().getUserId() + "gestrue";
        PreferenceStore myPreferenceStore = new PreferenceStore(PatternLockActivity.this, "gestrue");
        myPreferenceStore.putString(key, gesturePassword);
    }

    private void saveGesturePsdSwitch(boolean havePassword) {
        String key = UserSession.getInstance().getUserId() + "have_gestrue";
        PreferenceStore myPreferenceStore = new PreferenceStore(PatternLockActivity.this, "gestrue");
        myPreferenceStore.putBoolean(key, havePassword);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // During registration the back key is consumed, so the user must either finish the
            // pattern or tap skip.
            if(from_register) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Skipping opens MainActivity without saving any pattern or flag.
		case R.id.patternLock_jump:
			Intent intent = new Intent(this,MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			break;
		case R.id.patternLockImageViewBack:
			finish();
			break;
		case R.id.patternLock_reset:
			// 如果绘制过程要重新绘制，要清空所有信息。
			gesture_psd_infor_tv02.setVisibility(View.GONE);
			gv_psd_infor.setText("请绘制手势密码");
            patternLock_reset.setVisibility(View.GONE);
            // Reset returns to the state before the first drawing: no count, no stored drawings
            // and no kept first pattern.
            index = 0;
            psdList.clear();
            psd_first = null;
			break;
		}
	}
}
