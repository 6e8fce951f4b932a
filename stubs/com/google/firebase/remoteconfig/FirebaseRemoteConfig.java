// Stand-in for Firebase Remote Config (FirebaseRemoteConfig, not served here), together with a
// stand-in for the Remote Config server: values published through the static publish(...)
// methods are what a fetch receives, and setFetchFails(true) makes fetches fail.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, String> sPublished = new HashMap<>();
    private static boolean sFetchFails;
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    /** The instance for the default app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    public synchronized FirebaseRemoteConfigSettings getSettings() {
        return settings;
    }

    /** Replaces the in-app defaults, kept as strings. */
    public synchronized void setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Fetches the server's published values (not yet active); the task completes on the main
     * thread, unsuccessfully if the server is set to fail, in which case nothing changes.
     */
    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        final Map<String, String> response;
        synchronized (FirebaseRemoteConfig.class) {
            response = sFetchFails ? null : new HashMap<>(sPublished);
        }
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (response == null) {
                task.setException(new IOException("Remote Config fetch failed"));
                return;
            }
            synchronized (FirebaseRemoteConfig.this) {
                fetched = response;
            }
            task.setResult(null);
        });
        return task.getTask();
    }

    /** Makes the last fetched values current; false if there was nothing new to activate. */
    public synchronized boolean activate() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The current value for key, else its default, else "". */
    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /** Server side: publishes a value that later fetches receive. */
    public static synchronized void publish(String key, String value) {
        sPublished.put(key, value);
    }

    /** Server side: publishes several values. */
    public static synchronized void publish(Map<String, String> values) {
        sPublished.putAll(values);
    }

    /** Server side: whether fetches fail. */
    public static synchronized void setFetchFails(boolean fails) {
        sFetchFails = fails;
    }

    /** Clears the server's values and fail flag and drops the instance with its defaults and values. */
    public static synchronized void reset() {
        sPublished.clear();
        sFetchFails = false;
        sInstance = null;
    }
}
