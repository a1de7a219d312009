// Stand-in for the company library's time helper (not served): what follows the lock's time text
// (DateUtils.LOCK_TIME_PATTERN) in the time command: the day of the week, "01" Monday to "07"
// Sunday.
package com.common.utils;

import java.util.Calendar;

public class TimeHelper {

    public static String getSuffix() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return String.format("%02d", day == Calendar.SUNDAY ? 7 : day - 1);
    }
}
