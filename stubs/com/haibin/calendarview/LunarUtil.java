// Stand-in for CalendarView (com.haibin.calendarview): Gregorian to Chinese lunar date conversion,
// done with the platform's ICU ChineseCalendar (Android 7.0 / API 24 and later).
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;
import android.os.Build;

public final class LunarUtil {

    private LunarUtil() {
    }

    /**
     * Converts a Gregorian date (month 1-12) to {lunar year, lunar month 1-12, lunar day, 1 if the
     * month is a leap month else 0}. Below API 24, where ICU is missing, all four are 0.
     */
    public static int[] solarToLunar(int year, int month, int day) {
        int[] lunar = new int[4];
        // Zeros below API 24 here; the library's tables convert on any API level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return lunar;
        }
        java.util.Calendar solar = java.util.Calendar.getInstance();
        solar.clear();
        solar.set(year, month - 1, day, 12, 0, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(solar.getTimeInMillis());
        // EXTENDED_YEAR counts from 2637 BC, so this gives the Gregorian year the lunar year began in.
        lunar[0] = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunar[1] = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar[2] = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar[3] = chinese.get(ChineseCalendar.IS_LEAP_MONTH);
        return lunar;
    }
}
