/*
 * Wraps one private SharedPreferences file for boolean flags, shared through a lazily created
 * instance.
 */
package cn.com.zenvifen.e120.warning.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps LocalData's values in the app's SharedPreferences.
 */
public class SPEditor {
    private static final String SP_NAME = "e120_warning";
    private static SPEditor INSTANCE = null;
    private SharedPreferences sharedPreferences;

    public SPEditor(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPEditor getInstance(Context context) {
        if (INSTANCE == null) {
            // The application context is kept, so the instance holds no activity.
            INSTANCE = new SPEditor(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public void saveBooleanInfo(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanInfo(String key) {
        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }
}
