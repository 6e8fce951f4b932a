/*
 * Gives the current moment moved back one year in the default time zone; Calendar clamps the day,
 * so 29 February becomes 28 February of the year before.
 */
package com.midezo.checker.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * The current moment moved back by one calendar year.
     */
    public static Date getDateOneYearAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTime();
    }
}
