/*
 * Tells callers whether the device's SDK level is API 26 or above, so they can branch on newer
 * framework calls.
 */
package compat;

import android.os.Build;

public class ApiLevel {

    /**
     * True on Android 8.0 (API 26) and later.
     */
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
