package com.ixsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named private SharedPreferences file.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context, String name) {
        // MODE_PRIVATE keeps the file readable by this app only. Stores opened with the same name
        // share one file.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        // commit writes before returning, so the change is stored even if the process ends right
        // after, as in redirectToLogin.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Also written with commit, so a flag changed just before closing the app is kept.
        preferences.edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
