/*
 * Static helpers only: resetAppState clears static app state before each test, and waitFor polls a
 * condition while draining the main looper. Work from the app's worker threads reaches the main
 * looper and runs only when the test idles it.
 */
package com.midezo.checker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.midezo.checker.service.BootService;
import com.midezo.checker.util.AdManager;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: clears the process-wide state the app keeps in statics, and waits for work
 * that the app's worker threads hand back to the main looper.
 */
public final class TestUtil {
    private TestUtil() {
    }

    /** Call in @Before: a new test is a new process for the app. */
    public static void resetAppState() {
        BootService.setPrefs(null);
        // Sets the click tally to zero and the threshold to 2, the values DashboardActivityTest
        // counts from when it checks interstitial loads.
        AdManager.adFrequency = 0;
        AdManager.counter = 2;
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.reset();
    }

    /** Runs the main looper and waits, up to 10 s, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Each pass drains the looper and then checks, and the short sleep gives worker threads
        // time to post. On timeout, fail throws an AssertionError, which callers such as
        // MainActivityTest.assertShows catch.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, but keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
