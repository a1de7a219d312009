// Stand-in for the company library's hex helper (not served).
package com.common.utils;

import java.nio.charset.StandardCharsets;

public class HexUtils {

    /** The bytes as text (a Device Information string such as the firmware revision). */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
