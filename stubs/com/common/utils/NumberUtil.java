// Stand-in for the company library's number helper (not served).
package com.common.utils;

public class NumberUtil {

    /** The number in the text, or the default when it is not one. */
    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defValue;
        }
    }
}
