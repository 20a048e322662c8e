/*
 * Drives the gesture lock screens through Robolectric. Patterns are drawn by sending touch events
 * at the centres of the 3x3 cells, and the tests read the prompts, the stored preferences and the
 * next started activity. The first test sets a gesture after registering, then unlocks with it
 * from a fresh launch. The other two start from unlockScreen, which seeds a logged-in session and
 * the stored gesture 0124, and check that six wrong draws or the forgot link clear the gesture and
 * lead to login. UserSession's current value is static, so tearDown empties it after each test.
 */
package com.ixsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.activity.LaunchActivity;
import com.ixsalia.activity.LoginActivity;
import com.ixsalia.activity.MainActivity;
import com.ixsalia.activity.PatternLockActivity;
import com.ixsalia.activity.UnlockGesturePasswordActivity;
import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;
import com.ixsalia.utils.PreferenceStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: set a gesture after registering, unlock with it at the next start, six wrong ones or "forgot" go to login. */
@RunWith(RobolectricTestRunner.class)
public class GesturePasswordTest {

    /**
     * Without this, the user logged in by one test would still be the current session in the next.
     */
    @After
    public void tearDown() {
        UserSession.setCurrent(null);
    }

    /** Draws the gesture through the cells (0-8, row by row) of the 3x3 view, then waits for the view to reset. */
    private static void draw(View lock, String cells) throws Exception {
        // The square grid fits the shorter side and is centred on the longer one. For a 900x1200
        // view, side is 300, left is 0 and top is 150, so cell 4 (row 1, column 1) is touched at
        // (450, 600).
        float side = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - 3 * side) / 2f;
        float top = (lock.getHeight() - 3 * side) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            // Each character is a digit, with cell % 3 giving the column and cell / 3 the row. For
            // example, "0124" runs along the top row and then drops to the centre cell.
            int cell = cells.charAt(i) - '0';
            // Only the first cell is a press and the rest are moves, so the whole string forms one
            // stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    left + (cell % 3 + 0.5f) * side, top + (cell / 3 + 0.5f) * side, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        // canDraw is private to the lock view, so it is read by reflection. waitFor polls it until
        // it is true again, so the next draw does not begin before the view has reset.
        final Field canDraw = lock.getClass().getDeclaredField("canDraw");
        canDraw.setAccessible(true);
        StandIn.waitFor(() -> {
            try {
                return canDraw.getBoolean(lock);
            } catch (IllegalAccessException e) {
                // getBoolean throws a checked exception, so a failed read is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or one of its subclasses.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Recreates, without drawing, the state the first test ends in. The session from login("1") is
     * stored as JSON under UserInfo with isLoginIn true, and 0124 is stored in gestrue under keys
     * that begin with the user id 10001.
     */
    private static UnlockGesturePasswordActivity unlockScreen() throws Exception {
        UserSession session = StandIn.login("1");
        PreferenceStore userInfo = new PreferenceStore(RuntimeEnvironment.getApplication(), "UserInfo");
        userInfo.putString("UserInfo", JsonUtils.toJson(session));
        userInfo.putBoolean("isLoginIn", true);
        PreferenceStore gesture = new PreferenceStore(RuntimeEnvironment.getApplication(), "gestrue");
        gesture.putString("10001gestrue", "0124");
        gesture.putBoolean("10001have_gestrue", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockGesturePasswordActivity.class);
        intent.putExtra("isFromeLancher", true);
        // setup() takes the activity through create, start and resume, so the lock view is laid
        // out and can take touches.
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, intent).setup().get();
    }

    @Test
    public void setAfterRegisteringThenUnlockAtTheNextStart() throws Exception {
        StandIn.start();
        StandIn.login("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternLockActivity.class);
        intent.putExtra("from_register", true);
        Activity set = Robolectric.buildActivity(PatternLockActivity.class, intent).setup().get();
        View lock = set.findViewById(R.id.gesturelockview);
        // The four draws check the setting rules in turn. 012 has only three cells and is refused,
        // 0124 is taken as the first pattern, 0125 differs from it and is refused, and a second
        // 0124 confirms it.
        draw(lock, "012");
        assertEquals("至少连接4个点，请重新绘制", text(set, R.id.gesture_psd_infor_tv02));
        draw(lock, "0124");
        assertEquals("请再次绘制手势密码", text(set, R.id.gesture_psd_infor_tv));
        draw(lock, "0125");
        assertEquals("与上次绘制不一致，请重新绘制", text(set, R.id.gesture_psd_infor_tv02));
        draw(lock, "0124");
        assertEquals("手势密码设置成功", text(set, R.id.gesture_psd_infor_tv));
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // The pattern is stored as its cell digits with a flag beside it, both under keys starting
        // with the user id.
        PreferenceStore gesture = new PreferenceStore(set, "gestrue");
        assertEquals("0124", gesture.getString("10001gestrue"));
        assertTrue(gesture.getBoolean("10001have_gestrue", false));

        // With the in-memory session emptied, the user id checked below must come back from stored
        // data when LaunchActivity starts.
        UserSession.setCurrent(null);
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        // With a stored login and gesture, the launcher goes to the unlock screen instead of
        // login. Its intent is reused to build that screen.
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", UserSession.getInstance().getUserId());
        ActivityController<UnlockGesturePasswordActivity> unlockScreen =
                Robolectric.buildActivity(UnlockGesturePasswordActivity.class, next).setup();
        Activity unlock = unlockScreen.get();
        draw(unlock.findViewById(R.id.unlock_gv), "0124");
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        // Destroying the screen is what lets the static reference checked next be released.
        unlockScreen.pause().stop().destroy();
        assertNull(UnlockGesturePasswordActivity._UnlockGesturePasswordActivity); // the finished screen is let go
    }

    @Test
    public void wrongGesturesCountDownAndTheSixthReturnsToLogin() throws Exception {
        // The stored gesture is 0124, so every 0125 is wrong.
        UnlockGesturePasswordActivity unlock = unlockScreen();
        View lock = unlock.findViewById(R.id.unlock_gv);
        draw(lock, "0125");
        // After n wrong draws the count shows 6 - n: 5 after the first and 1 after the fifth.
        assertEquals("手势密码错误，还可以输入5次", text(unlock, R.id.unlock_gesture_psd_infor_tv02));
        for (int i = 0; i < 4; i++) {
            draw(lock, "0125");
        }
        assertEquals("手势密码错误，还可以输入1次", text(unlock, R.id.unlock_gesture_psd_infor_tv02));
        // Five wrong draws leave the gesture stored; only the sixth clears it.
        assertTrue(new PreferenceStore(unlock, "gestrue").getBoolean("10001have_gestrue", false));
        draw(lock, "0125");
        // The sixth wrong draw raises a dialog and has already cleared both gesture keys before
        // its button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("手势密码已失效，需重新登录。", shadowOf(dialog).getMessage().toString());
        assertFalse(new PreferenceStore(unlock, "gestrue").getBoolean("10001have_gestrue", true));
        assertNull(new PreferenceStore(unlock, "gestrue").getString("10001gestrue"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true at once, so this call matters only for what waitFor itself does
        // before it returns.
        StandIn.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        // Confirming also empties the session, so the user id reads as an empty string.
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void forgotGestureClearsItAndReturnsToLogin() throws Exception {
        UnlockGesturePasswordActivity unlock = unlockScreen();
        unlock.findViewById(R.id.unlock_forgetgestrue).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("忘记手势密码，需重新登录。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> true);
        assertEquals(LoginActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PreferenceStore(unlock, "gestrue").getBoolean("10001have_gestrue", true));
        assertNull(new PreferenceStore(unlock, "gestrue").getString("10001gestrue"));
    }
}
