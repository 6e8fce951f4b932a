/*
 * Splits a number into display strings so a view can style the whole digits, the separator and the
 * fraction separately. The constructor rounds with BigDecimal, cuts the plain digit string at its
 * dot and looks up the separator of the configuration's first locale. hasNonZeroFraction lets
 * callers drop a fraction such as "00".
 */
package com.midezo.checker.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A value rounded half-up to a number of decimals and split into its whole and fraction digits,
 * with the decimal separator of the context's locale. A negative value keeps its "-" on the whole
 * part: -0.4 at one decimal gives "-0" and "4".
 */
public class DecimalParts {
    public final String integerPart;
    public final String fractionPart;
    public final String decimalSeparator;

    public DecimalParts(double value, Context context) {
        this(value, 1, context);
    }

    public DecimalParts(double value, int decimals, Context context) {
        // BigDecimal.valueOf goes through the double's shortest decimal form, so 2.45 rounds to
        // 2.5 at one decimal. NaN or infinity throws NumberFormatException. Zero or negative
        // decimals leave no dot, which gives an empty fraction.
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
        // toPlainString keeps every decimal, so 1.05 at two decimals gives the fraction "05".
        String digits = rounded.abs().toPlainString();
        int dot = digits.indexOf('.');
        // The sign comes from the rounded value, so -0.04 at one decimal rounds to zero and gets
        // no minus: "0" and "0".
        integerPart = (rounded.signum() < 0 ? "-" : "") + (dot < 0 ? digits : digits.substring(0, dot));
        fractionPart = dot < 0 ? "" : digits.substring(dot + 1);
        decimalSeparator = String.valueOf(DecimalFormatSymbols.getInstance(getLocale(context)).getDecimalSeparator());
    }

    /**
     * An empty fraction, as with zero decimals, gives false.
     */
    public boolean hasNonZeroFraction() {
        for (int i = 0; i < fractionPart.length(); i++) {
            if (fractionPart.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }

    private static Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // getLocales only exists from API 24, so older releases read the single deprecated locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
