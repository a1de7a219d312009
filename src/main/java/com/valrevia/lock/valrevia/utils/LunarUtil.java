/*
 * Converts a Gregorian date to its Chinese lunar month, day and leap flag with ICU's
 * ChineseCalendar once, in the constructor, and spells them out in Chinese in toString.
 */
package com.valrevia.lock.valrevia.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * The Chinese lunar date of a day, e.g. "腊月初八" or "闰四月廿一".
 */
public class LunarUtil {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leap;

    public LunarUtil(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
        // ICU counts months from 0, which is why this value indexes MONTHS directly.
        month = lunar.get(ChineseCalendar.MONTH);
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    @Override
    public String toString() {
        String dayText;
        if (day == 10) {
            dayText = "初十";
        } else if (day == 20) {
            dayText = "二十";
        } else if (day == 30) {
            dayText = "三十";
        } else {
            // Covers days 1 to 9, 11 to 19 and 21 to 29. For 21, TENS[2] "廿" plus UNITS[0] "一"
            // gives "廿一". Round tens are handled above because day % 10 - 1 would be -1 for them.
            dayText = TENS[day / 10] + UNITS[day % 10 - 1];
        }
        return (leap ? "闰" : "") + MONTHS[month] + "月" + dayText;
    }
}
