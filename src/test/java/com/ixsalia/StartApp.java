/*
 * Starts the app from its launcher activity against StandIn's server and follows up to SCREENS
 * screens, building each from the intent the previous one started. For each screen it idles the
 * main looper, draws the window into a PNG under target/screens named by index and class, and
 * prints the class name. The loop stops early when a screen starts nothing within waitFor's time
 * limit. Finally it prints the server's request log. GraphicsMode NATIVE makes Robolectric draw
 * real pixels, so the PNGs show the layout.
 */
package com.ixsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixsalia.activity.LaunchActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): the stand-in server, then LaunchActivity as the launcher starts it; each screen the app
 * starts next is followed, its class printed and a PNG of it saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Four screens at most: the launcher activity and up to three that follow it.
     */
    private static final int SCREENS = 4;

    @Test
    public void start() throws Exception {
        StandIn.start();
        new File("target/screens").mkdirs();
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int i = 1; ; i++) {
            final Activity current = screen;
            // A condition that is already true still idles the main looper once, so pending posts
            // run before the screen is drawn.
            StandIn.waitFor(() -> true);
            save(current, i);
            System.out.println("screen " + i + ": " + current.getClass().getName());
            if (i == SCREENS) {
                break;
            }
            Intent next;
            try {
                // waitFor throws AssertionError after its time limit; that is taken to mean no
                // further screen, so the loop ends instead of the test failing.
                StandIn.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
                next = shadowOf(current).getNextStartedActivity();
            } catch (AssertionError e) {
                break;
            }
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        System.out.println("requests the stand-in server saw:\n" + StandIn.log());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component; an intent without a component throws a
        // NullPointerException here.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void save(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap rejects zero, which a view that has not
        // been laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = index + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name))) {
            // The quality of 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
