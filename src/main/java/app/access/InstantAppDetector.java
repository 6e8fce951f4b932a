package app.access;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import compat.ApiLevel;

/**
 * Detects whether the app is running as an instant app. On newer
 * platforms it asks the PackageManager; otherwise it checks for the
 * instant-apps runtime class. It keeps a cached copy of the last result
 * and context to avoid repeating work.
 */
public class InstantAppDetector {
  /**
   * Holds the last answer, keyed by the application context it was computed for.
   */
  private static Context cachedContext;
  private static Boolean cachedInstantApp;

  public static synchronized boolean isInstantApp(@RecentlyNonNull Context context) {
    Context applicationContext = context.getApplicationContext();

    // Reuse only when the very same application context object is passed; any other context
    // recomputes.
    if ((cachedContext != null) && (cachedInstantApp != null) && (cachedContext == applicationContext)) {
      return cachedInstantApp;
    }

    // Cleared first so a lookup that throws leaves no answer behind and the next call retries.
    cachedInstantApp = null;

    if (ApiLevel.isAtLeastO()) {
      cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
    } else {
      try {
        // Try to detect the presence of an 'InstantApps' runtime class.
        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        cachedInstantApp = true;
      } catch (ClassNotFoundException e) {
        // If the runtime class isn't present, the app is not an instant app.
        cachedInstantApp = false;
      }
    }

    // Stored only after the answer is set, so the context and the answer always match.
    cachedContext = applicationContext;
    return cachedInstantApp;
  }
}
