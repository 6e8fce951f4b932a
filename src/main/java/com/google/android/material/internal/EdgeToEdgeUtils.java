/*
 * Sets up a window to draw edge to edge: it decides whether content goes behind the system bars,
 * picks each bar's color from the theme, and chooses light or dark bar icons. applyEdgeToEdge
 * drives the flow. It calls the two private color helpers, then isUsingLightSystemBar once per
 * bar. The requested colors, or the theme background when they are missing, only matter for the
 * icons where a bar resolved to transparent.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.color.MaterialColors;

public class EdgeToEdgeUtils {

    /**
     * Does nothing below API 21. A null or 0 color counts as not given and is replaced by a value
     * derived from the theme's colorBackground, with opaque black as the default.
     */
    public static void applyEdgeToEdge(Window window, boolean overlayOnLegacy, Integer statusBarColor, Integer navigationBarColor) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // A color of 0 is transparent black, so it is treated like null; passing 0 for both bars
        // makes both use the single background lookup below.
        boolean missingStatus = statusBarColor == null || statusBarColor == 0;
        boolean missingNavigation = navigationBarColor == null || navigationBarColor == 0;
        if (missingStatus || missingNavigation) {
            int fallbackColor = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);
            if (missingStatus) {
                statusBarColor = fallbackColor;
            }
            if (missingNavigation) {
                navigationBarColor = fallbackColor;
            }
        }
        // When overlayOnLegacy is true, content is allowed to draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, !overlayOnLegacy);
        // The colors applied to the bars come from the theme's statusBarColor and
        // navigationBarColor attributes, not from the requested colors.
        int resolvedStatusBarColor = getStatusBarColor(window.getContext(), overlayOnLegacy);
        int resolvedNavigationBarColor = getNavigationBarColor(window.getContext(), overlayOnLegacy);
        window.setStatusBarColor(resolvedStatusBarColor);
        window.setNavigationBarColor(resolvedNavigationBarColor);
        // Bars resolved to 0 are fully transparent, so the icon choice also looks at the requested
        // color behind the bar.
        boolean resolvedDarkStatusIcons = isUsingLightSystemBar(resolvedStatusBarColor, ColorUtils.calculateLuminance(statusBarColor) > 0.5);
        boolean resolvedDarkNavigationIcons = isUsingLightSystemBar(resolvedNavigationBarColor, ColorUtils.calculateLuminance(navigationBarColor) > 0.5);
        // Both appearance flags go through this controller; true asks for dark icons suited to a
        // light bar.
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(resolvedDarkStatusIcons);
            insetsController.setAppearanceLightNavigationBars(resolvedDarkNavigationIcons);
        }
    }

    @TargetApi(21)
    private static int getNavigationBarColor(Context context, boolean overlayOnLegacy) {
        // Below API 27 the navigation bar gets a value derived from the theme color and 128
        // instead of full transparency.
        if (overlayOnLegacy && Build.VERSION.SDK_INT < 27) {
            // With an opaque black theme color 0xFF000000 this gives 0x80000000, a
            // half-transparent black.
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
        } else if (overlayOnLegacy) {
            // From API 27 on, overlay mode makes the bar fully transparent, which later sends the
            // icon choice to the requested color.
            return 0;
        } else {
            // Without overlay the theme's navigationBarColor is used as is, or opaque black when
            // the attribute does not resolve.
            return MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
        }
    }

    @TargetApi(21)
    private static int getStatusBarColor(Context context, boolean overlayOnLegacy) {
        // The status bar uses API 23 as its threshold, while the navigation bar uses 27.
        if (overlayOnLegacy && Build.VERSION.SDK_INT < 23) {
            // Same alpha of 128 as the navigation bar, but applied only below API 23.
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK), 128);
        } else if (overlayOnLegacy) {
            return 0;
        } else {
            return MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
        }
    }

    private static boolean isUsingLightSystemBar(int backgroundColor, boolean isLightBackgroundColor) {
        // Example: a resolved 0 with a requested white (luminance 1.0) gives true through the
        // second clause. A resolved 0 with a requested black gives false, since 0 itself has
        // luminance 0.
        return ColorUtils.calculateLuminance(backgroundColor) > 0.5 || (backgroundColor == 0 && isLightBackgroundColor);
    }
}
