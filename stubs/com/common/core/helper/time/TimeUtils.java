// Stand-in for the company library's clock helper (not served).
package com.common.core.helper.time;

import com.common.utils.DateUtils;

import java.util.Date;

public class TimeUtils {

    /** Now, as the pickers show it. */
    public static String getCurrentDate() {
        return DateUtils.format(DateUtils.DATE_TIME_PATTERN, new Date(), "");
    }

    /** Today, the earliest day a schedule can end. */
    public static String getLastEndDate() {
        return DateUtils.format(DateUtils.DATE_PATTERN, new Date(), "");
    }
}
