// Stand-in for the company library's date helper (not served): the patterns the screens use, and
// parse/format/to-millis with them.
package com.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** what the pickers show, e.g. 2026-12-17 14:30 */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "HH:mm";
    /** the lock's own time text, e.g. 20261217143000 */
    public static final String LOCK_TIME_PATTERN = "yyyyMMddHHmmss";
    /** the cloud's times, e.g. 2026-12-17 14:30:00 */
    public static final String SOURCE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** a cloud time as the lock takes it */
    public static final String TARGET_PATTERN = LOCK_TIME_PATTERN;

    /** The date in the text, or the default when the text does not fit the pattern. */
    public static Date parse(String pattern, String text, Date defValue) {
        try {
            return text == null ? defValue : new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return defValue;
        }
    }

    /** The date as text, or the default for no date. */
    public static String format(String pattern, Date date, String defValue) {
        return date == null ? defValue : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** Milliseconds of the text's time, 0 when it does not fit the pattern. */
    public static long toMillis(String text, String pattern) {
        Date date = parse(pattern, text, null);
        return date == null ? 0 : date.getTime();
    }
}
