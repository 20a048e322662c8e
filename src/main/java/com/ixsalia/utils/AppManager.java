package com.ixsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixsalia.activity.LoginActivity;
import com.ixsalia.session.UserSession;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so the app can close them all, and hands out the HTTP client.
 */
public class AppManager {

    private static final String TAG = "AppManager";

    /**
     * Created on first use, without locking.
     */
    private static AppManager instance;

    /**
     * Entries are held until exitApp clears them. Finished activities are pruned only when another
     * one is added.
     */
    private final List<Activity> activities = new ArrayList<Activity>();
    private Activity mainActivity;
    private Activity optionalMealActivity;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** Registers an activity for exitApp; activities already finished are dropped from the list. */
    public void addActivity(Activity activity) {
        // Walks backwards so that removing an entry does not skip the one after it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
        // An activity registered twice is kept once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void setMainActivity(Activity activity) {
        mainActivity = activity;
    }

    public void setOptionalMealActivity(Activity activity) {
        optionalMealActivity = activity;
    }

    /** Finishes every registered activity. */
    public void exitApp() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        // The main and optional-meal screens are held apart from the list. They are finished here
        // even if they were never passed to addActivity.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.finish();
        }
        if (optionalMealActivity != null && !optionalMealActivity.isFinishing()) {
            optionalMealActivity.finish();
        }
        mainActivity = null;
        optionalMealActivity = null;
    }

    public void debugPrint(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public AsyncHttpClient getHttpClient(int timeoutMillis) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Each call returns a new client, and the timeout applies to that client only.
        client.setTimeout(timeoutMillis);
        return client;
    }

    /**
     * The server ended the session: forget the user and the stored login, close the screens and
     * open the login screen in a new task with the server's message.
     */
    public void redirectToLogin(String msg) {
        Context context = Application.getInstance();
        UserSession.getInstance().clear();
        PreferenceStore store = new PreferenceStore(context, "UserInfo");
        store.putBoolean("isLoginIn", false);
        // A null value removes the stored session JSON, so nothing can be restored from it.
        store.putString("UserInfo", null);
        exitApp();
        Intent intent = new Intent(context, LoginActivity.class);
        // The application context has no task of its own, so NEW_TASK is required. CLEAR_TASK
        // leaves login as the only screen in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
