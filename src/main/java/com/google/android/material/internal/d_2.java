package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.color.MaterialColors;

public class d_2 {

    /**
     * Does nothing below API 21. A null or 0 color counts as not given and is replaced by a value
     * derived from the theme's colorBackground, with -16777216 (opaque black) as the default.
     */
    public static void a(Window window, boolean overlayOnLegacy, Integer statusBarColor, Integer navigationBarColor) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        boolean missingNavigation = false;
        boolean missingStatus = statusBarColor == null || statusBarColor.intValue() == 0;
        if (navigationBarColor == null || navigationBarColor.intValue() == 0) {
            missingNavigation = true;
        }
        if (missingStatus || missingNavigation) {
            int fallbackColor = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, -16777216);
            if (missingStatus) {
                statusBarColor = Integer.valueOf(fallbackColor);
            }
            if (missingNavigation) {
                navigationBarColor = Integer.valueOf(fallbackColor);
            }
        }
        // When overlayOnLegacy is true, content is allowed to draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, !overlayOnLegacy);
        int resolvedStatusBarColor = c(window.getContext(), overlayOnLegacy);
        int resolvedNavigationBarColor = b(window.getContext(), overlayOnLegacy);
        window.setStatusBarColor(resolvedStatusBarColor);
        window.setNavigationBarColor(resolvedNavigationBarColor);
        // Bars resolved to 0 are fully transparent, so the icon choice also looks at the requested
        // color behind the bar.
        boolean resolvedDarkStatusIcons = d(resolvedStatusBarColor, ColorUtils.calculateLuminance(statusBarColor.intValue()) > 0.5);
        boolean resolvedDarkNavigationIcons = d(resolvedNavigationBarColor, ColorUtils.calculateLuminance(navigationBarColor.intValue()) > 0.5);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(resolvedDarkStatusIcons);
            insetsController.setAppearanceLightNavigationBars(resolvedDarkNavigationIcons);
        }
    }

    @TargetApi(21)
    private static int b(Context context, boolean overlayOnLegacy) {
        // Below API 27 the navigation bar gets a value derived from the theme color and 128
        // instead of full transparency.
        if (overlayOnLegacy && Build.VERSION.SDK_INT < 27) {
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, -16777216), 128);
        } else if (overlayOnLegacy) {
            return 0;
        } else {
            return MaterialColors.getColor(context, android.R.attr.navigationBarColor, -16777216);
        }
    }

    @TargetApi(21)
    private static int c(Context context, boolean overlayOnLegacy) {
        // The status bar uses API 23 as its threshold, while the navigation bar uses 27.
        if (overlayOnLegacy && Build.VERSION.SDK_INT < 23) {
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.statusBarColor, -16777216), 128);
        } else if (overlayOnLegacy) {
            return 0;
        } else {
            return MaterialColors.getColor(context, android.R.attr.statusBarColor, -16777216);
        }
    }

    private static boolean d(int backgroundColor, boolean isLightBackgroundColor) {
        return ColorUtils.calculateLuminance(backgroundColor) > 0.5 || (backgroundColor == 0 && isLightBackgroundColor);
    }
}
