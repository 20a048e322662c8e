/*
 * Gates the app behind the gesture saved for the signed-in user, which it reads from the "gestrue"
 * preferences into the lock view when the screen is created. A correct gesture closes the screen,
 * and first reopens MainActivity when the launch intent carries "isFromeLancher". Wrong gestures
 * count down from six. Running out, or tapping the forget link, opens dialog tag 0. Confirming it
 * in dialogOK erases the gesture and its switch, clears the session and returns to login. A static
 * reference to the live instance is set in onCreate and released in onDestroy.
 */
package com.ixsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.AppManager;
import com.ixsalia.utils.PreferenceStore;
import com.ixsalia.view.GestureFinishListener;
import com.ixsalia.view.GestureLockView;

/**
 * 解锁
 */
public class UnlockGesturePasswordActivity extends GesturePasswordActivity {
    private GestureLockView unlock_gv;
    private TextView unlock_gesture_psd_infor_tv, unlock_forgetgestrue;
    /**
     * Attempts left: each failed gesture lowers it by one, and it goes back to 6 once it reaches
     * zero.
     */
    int count = 6;
    String infor_str;
    TextView unlock_gesture_psd_infor_tv02;

    private PreferenceStore helper;
    public static UnlockGesturePasswordActivity _UnlockGesturePasswordActivity;

    private void init() {
        helper = new PreferenceStore(UnlockGesturePasswordActivity.this, "gestrue");
        unlock_gesture_psd_infor_tv = (TextView) findViewById(R.id.unlock_gesture_psd_infor_tv);
        unlock_gesture_psd_infor_tv02 = (TextView) findViewById(R.id.unlock_gesture_psd_infor_tv02);
        unlock_forgetgestrue = (TextView) findViewById(R.id.unlock_forgetgestrue);
        unlock_forgetgestrue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tag 0 sends the "re-login" confirmation to the case 0 branch of dialogOK.
                showDialogOKCancel(_UnlockGesturePasswordActivity, "忘记手势密码，需重新登录。", "提示", 0, "重新登录", "取消", false);
            }
        });
        unlock_gv = (GestureLockView) findViewById(R.id.unlock_gv);
        infor_str = getResources().getString(R.string.unlock_gesture_psd_infor);

        // The key is the user id followed by "gestrue", the same key that saveGesturePassword
        // writes, so the view holds the gesture stored for the current user.
        unlock_gv.setKey(helper.getString(UserSession.getInstance().getUserId() + "gestrue"));
        unlock_gv.setOnGestureFinishListener(new GestureFinishListener() {
            @Override
            public void onGestureFinish(String key, boolean is) {
                if (is) {
                    if (getIntent() != null && getIntent().getBooleanExtra("isFromeLancher", false)) {
                        Intent intent = new Intent(UnlockGesturePasswordActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    UnlockGesturePasswordActivity.this.finish();
                } else {
                    // Example: the first failure turns 6 into 5 and formats infor_str with 5, and
                    // the sixth failure brings it to 0.
                    count--;
                    String info = String.format(infor_str, count);
                    unlock_gesture_psd_infor_tv02.setVisibility(View.VISIBLE);
                    unlock_gesture_psd_infor_tv02.setText(info);
                    // At zero the counter is reset to 6 and the hint is hidden before the dialog
                    // opens, so any later attempt on this instance starts from six again.
                    if (count == 0) {
                        count = 6;
                        unlock_gesture_psd_infor_tv02.setVisibility(View.GONE);
                        saveGesturePsdSwitch(false);
                        saveGesturePassword(null);
                        showDialogOK(UnlockGesturePasswordActivity.this, "手势密码已失效，需重新登录。", "提示", 0, "重新登录");
                    }
                    Animation shakeAnimation = AnimationUtils.loadAnimation(UnlockGesturePasswordActivity.this, R.anim.shake);
                    unlock_gesture_psd_infor_tv02.setAnimation(shakeAnimation);
                }
            }
        });
    }

    /**
     * 退出
     */
    private static long firstTime;

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms of the previous one exits the whole app through
        // AppManager; otherwise the press only shows a toast.
        if (firstTime + 2000 > System.currentTimeMillis()) {
            onDestroy();
            finish();
            AppManager.getInstance().exitApp();
        } else {
            showToast(this, "再按一次退出程序", 3000);
        }
        // Updated on every press, so the 2000 ms window is always measured from the latest press.
        firstTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only while it still points at this instance, so a newer
        // instance's reference stays in place.
        if (_UnlockGesturePasswordActivity == this) {
            _UnlockGesturePasswordActivity = null;
        }
    }

    /**
     * Writing null under the user's key is how the stored gesture is cleared on lockout or
     * re-login.
     */
    final void saveGesturePassword(String pwd) {
        PreferenceStore helper = new PreferenceStore(UnlockGesturePasswordActivity.this, "gestrue");
        helper.putString(UserSession.getInstance().getUserId() + "gestrue", pwd);
    }

    /**
     * 保存手势密码开关状态
     */
    final void saveGesturePsdSwitch(boolean isOpen) {
        PreferenceStore ph = new PreferenceStore(UnlockGesturePasswordActivity.this, "gestrue");
        // The on/off switch is kept under the user id followed by "have_gestrue", next to the
        // gesture key in the same "gestrue" preferences.
        ph.putBoolean(UserSession.getInstance().getUserId() + "have_gestrue", isOpen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The forget-gesture listener uses this static reference as the dialog owner; onDestroy
        // clears it.
        _UnlockGesturePasswordActivity = this;
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_unlock_gesture_password);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen becomes visible, the "OUT" and "HOMEOUT" flags in the
        // "onbackground" preferences are set back to false.
        PreferenceStore appData = new PreferenceStore(this, "onbackground");
        appData.putBoolean("OUT", false);
        appData.putBoolean("HOMEOUT", false);

    }

    @Override
    public void dialogOK(int tag) {
        super.dialogOK(tag);
        switch (tag) {
            case 0: {
                // These two writes come before UserSession is cleared because both keys are built
                // from the user id that UserSession supplies.
                saveGesturePsdSwitch(false);
                saveGesturePassword(null);
                UserSession.getInstance().clear();
                Intent intent = new Intent(this, LoginActivity.class);
                // If LoginActivity is already in the task, CLEAR_TOP removes the activities above
                // it and SINGLE_TOP hands the intent to that existing instance.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            break;

            default:
                break;
        }
    }
}
