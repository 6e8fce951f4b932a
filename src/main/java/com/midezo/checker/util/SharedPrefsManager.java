/*
 * Stores the user's language code and the interstitial tap threshold in one private preferences
 * file, behind a process-wide instance tied to the application context. getInstance normalises the
 * context as AdManager does and compares it by identity. setCounter also writes the static
 * AdManager.counter, so a new threshold takes effect at once without AdManager re-reading the
 * file.
 */
package com.midezo.checker.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Process-wide holder of the chosen language and the ad counter.
 */
public class SharedPrefsManager {
    private static final String PREFS_NAME = "app_prefs";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTER = "counter";
    // Same default as the "humidity_counter" remote config default in DashboardActivity.
    private static final int DEFAULT_COUNTER = 2;

    private static SharedPrefsManager instance;
    /**
     * Kept only so getInstance can tell whether the application context has changed.
     */
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPrefsManager(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A new instance is made when the application context changes (a new process or test). */
    public static synchronized SharedPrefsManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SharedPrefsManager(app);
        }
        return instance;
    }

    /**
     * The stored language code, or the device language when none was stored.
     */
    public String getLanguage() {
        // The default is evaluated on every call, so while nothing is stored a change of device
        // language is followed.
        return prefs.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public void setLanguage(String language) {
        // commit, not apply: the activity restarts right after and reads the value back.
        prefs.edit().putString(KEY_LANGUAGE, language).commit();
    }

    public int getCounter() {
        return prefs.getInt(KEY_COUNTER, DEFAULT_COUNTER);
    }

    public void setCounter(int counter) {
        // apply writes to disk in the background; the static counter is set straight after, so
        // readers see the new value before the write completes.
        prefs.edit().putInt(KEY_COUNTER, counter).apply();
        AdManager.counter = counter;
    }
}
