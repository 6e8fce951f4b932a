/*
 * Stores the app's display settings in a private SharedPreferences file whose name ends with the
 * given suffix, so each suffix gets its own set of values, and offers static lookups for pressure
 * units. Every getter reads through getPrefs and falls back to a default when a key is absent.
 * With autoApply on, each setter takes a fresh editor and applies it at once. With it off, all
 * setters write into one shared pendingEditor, and nothing is saved until a caller applies or
 * commits the editor from getEditor.
 */
package com.midezo.checker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.midezo.checker.intouch.R;

// Pressure unit codes: 104 = mmHg, 105 = hPa, 106 = inHg, anything else = psi.
public class AppSettings {

    /**
     * The full constructor overwrites both fields. usCarrier changes only the default that
     * getUnits returns when no units were saved.
     */
    protected boolean autoApply = true, usCarrier = false;
    private SharedPreferences prefs;
    /**
     * Stays null until getPrefs runs with autoApply off; from then on it collects every setter's
     * changes.
     */
    private SharedPreferences.Editor pendingEditor;
    private String prefSuffix = "";

    public AppSettings(Context context) {
        // Uses the unsuffixed file and saves each change immediately.
        this(context, "", true);
    }

    public AppSettings(Context context, String prefSuffix, boolean autoApply) {
        prefs = context.getSharedPreferences("com.colortiger.thermo.prefs" + prefSuffix,
                Context.MODE_PRIVATE);
        // US mobile country codes
        usCarrier = context.getResources().getConfiguration().mcc == 310 ||
                context.getResources().getConfiguration().mcc == 311 ||
                context.getResources().getConfiguration().mcc == 316;
        this.prefSuffix = prefSuffix;
        this.autoApply = autoApply;
    }

    public static double celsiusToFahrenheit(double cel) {
        // Example: 25 °C gives 25 × 1.8 + 32, about 77 °F.
        return cel * 1.8f + 32;
    }

    public static int pressureTextSize(int pressUnits) {
        // inHg (106) has no case of its own here, so it gets the psi size, as does any unknown
        // code.
        return switch (pressUnits) {
            case 104 -> R.dimen.press_mmhg_text_size;
            case 105 -> R.dimen.press_hpa_text_size;
            default /*PRESSURE_PSI*/ -> R.dimen.press_psi_text_size;
        };
    }

    public static float pressureFactor(int pressUnits) {
        // These are multipliers relative to hPa, whose factor is 1. For example, 1013.25 hPa ×
        // 0.029529983 gives about 29.92 inHg.
        return switch (pressUnits) {
            case 104 -> 0.7500616F;
            case 105 -> 1.0F;
            case 106 -> 0.029529983F;
            default /*PRESSURE_PSI*/ -> 0.014503774F;
        };
    }

    public static int pressureDecimals(int pressUnits) {
        // Only hPa shows one decimal; every other code shows two.
        return switch (pressUnits) {
            default /* inHg, mmHg, PSI */ -> 2;
            case 105 -> 1;
        };
    }

    public static int pressureUnitLabel(int pressUnit) {
        return switch (pressUnit) {
            case 104 -> R.string.press_mmhg;
            case 105 -> R.string.press_hpa;
            case 106 -> R.string.press_inhg;
            default /*PRESSURE_PSI*/ -> R.string.press_psi;
        };
    }

    public int getBackgroundColor() {
        return getPrefs().getInt("settings_bg_color", Color.GRAY);
    }

    public SharedPreferences.Editor getEditor() {
        // This call is what creates pendingEditor; without it, the first deferred call would
        // return null.
        SharedPreferences prefs = getPrefs();
        // When autoApply is off, every call returns the same pendingEditor, made by the first
        // getPrefs call, so the caller can save all deferred changes at once.
        return autoApply ? prefs.edit() : pendingEditor;
    }

    public int getOffset() {
        return getPrefs().getInt("settings_offset", 0);
    }

    public int getPressUnits() {
        // 103 matches no unit case, so an unset value is treated as psi by every static lookup
        // above.
        return getPrefs().getInt("settings_press_units", 103);
    }

    /**
     * This is not a plain getter: with autoApply off, the first call starts pendingEditor.
     */
    public SharedPreferences getPrefs() {
        if (!autoApply && pendingEditor == null) {
            pendingEditor = prefs.edit();
        }
        return prefs;
    }

    public int getUnits() {
        // The fallback depends on the carrier country, which is read once in the constructor.
        return getPrefs().getInt("settings_units",
                usCarrier ? 102 : 101);
    }

    public boolean isAutosave() {
        return getPrefs().getBoolean("settings_autosave", true);
    }

    public boolean isAutoupload() {
        return getPrefs().getBoolean("settings_autoupload", true);
    }

    public boolean isNotifications() {
        return getPrefs().getBoolean("settings_notifications", true);
    }

    public boolean isOneColor() {
        return getPrefs().getBoolean("settings_one_color", false);
    }

    public void setOffset(int offset) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("settings_offset", offset);
        // This pattern repeats in every setter: when autoApply is off, the value waits in
        // pendingEditor until the caller saves that editor.
        if (autoApply) {
            editor.apply();
        }
    }

    public void setPressUnits(int pressUnits) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("settings_press_units", pressUnits);
        if (autoApply) {
            editor.apply();
        }
    }

    public void setUnits(int units) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("settings_units", units);
        if (autoApply) {
            editor.apply();
        }
    }

    public void setBackgroundColor(int color) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("settings_bg_color", color);
        if (autoApply) {
            editor.apply();
        }
    }

    public void setOneColor(boolean oneColor) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("settings_one_color", oneColor);
        if (autoApply) {
            editor.apply();
        }
    }
}
