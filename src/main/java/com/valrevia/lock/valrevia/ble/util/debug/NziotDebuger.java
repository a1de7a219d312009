/*
 * Formats debug text into a caller's StringBuilder or sends it to stdout or LogUtils, and one
 * static debug flag gates all of it. The StringBuilder overloads of println each start a new
 * indented line through printlnBlank and then append "key: value". Numbers become zero-padded
 * upper-case hex sized to their type, and byte arrays are rendered by NziotUtil.hexToHexStr.
 * Callers build a nested dump by passing growing indent levels to successive calls, then log the
 * finished builder. When the flag is false every method returns at once and leaves the builder
 * untouched.
 */
package com.valrevia.lock.valrevia.ble.util.debug;

import com.blankj.utilcode.util.LogUtils;
import com.valrevia.lock.valrevia.ble.util.NziotUtil;

import java.util.Arrays;

import uk.co.senab.photoview.log.Logger;

public class NziotDebuger {
    public static final int DIR_IN = 1;
    public static final int DIR_OUT = 0;
    /**
     * Shared by every method and changed only through setDebug; it starts true, so output is on
     * until something turns it off.
     */
    private static boolean debug = true;


    public static void stdoutInfo(String info) {
        if (!NziotDebuger.debug) {
            return;
        }
        System.out.println(info);
    }

    public static void info(Logger logger, String info) {
        if (!NziotDebuger.debug) {
            return;
        }
        // Both branches call LogUtils.d, so the logger argument does not change where the text
        // goes, and null is accepted.
        if (logger != null) {
            LogUtils.d(info);
        } else {
            LogUtils.d(info);
        }

    }

    public static boolean isDebug() {
        return NziotDebuger.debug;
    }

    public static void println(StringBuilder stringBuilder, int indent, String type, byte value) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        // For a byte, %02X prints the unsigned value, so (byte)0xAB at indent 1 with type "op"
        // appends a newline, four spaces and "op: AB".
        stringBuilder.append(type + ": " + String.format("%02X", value));

    }

    //占位符
    public static void printlnBlank(StringBuilder stringBuffer, int offset) {
        if (!NziotDebuger.debug) {
            return;
        }
        // One newline, then four spaces per indent level; an offset of zero or less adds only the
        // newline.
        stringBuffer.append("\n");
        for (int i = 0; i < offset; i++) {
            stringBuffer.append("    ");
        }
    }

    public static void printlnHex(StringBuilder stringBuilder, byte[] buffer) {
        if (!NziotDebuger.debug) {
            return;
        } else {
            stringBuilder.append(NziotUtil.hexToHexStr(buffer));
            return;
        }
    }

    public static void setDebug(boolean debug) {
        NziotDebuger.debug = debug;
    }

    public static void printlnHex(byte[] buffer) {
        if (!NziotDebuger.debug) {
            return;
        } else {
            info(null, NziotUtil.hexToHexStr(buffer));
            return;
        }
    }

    public static void println(StringBuilder stringBuilder, int indent, String key, byte[] byteArray) {
        if (!NziotDebuger.debug) {
            return;
        } else {
            NziotDebuger.println(stringBuilder, indent, key, byteArray, byteArray.length);
            return;
        }
    }

    public static void println(StringBuilder stringBuilder, int indent, String key, short[] shortArray) {
        if (!NziotDebuger.debug) {
            return;
        }
        // Each element goes on its own line with its index appended to the key, so key "v" and {1,
        // -1} give "v0: 0001" and "v1: FFFF".
        for (int i = 0; i < shortArray.length; i++) {
            NziotDebuger.println(stringBuilder, indent, key + i, shortArray[i]);
        }
    }

    //最终打印函数
    public static void println(StringBuilder stringBuilder, int indent, String key, byte[] byteArray, int length) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        // Arrays.copyOf cuts the array to length, pads it with zero bytes when length is larger,
        // and throws NegativeArraySizeException for a negative length; for {1,2,3} with length 2
        // only the first two bytes are printed.
        stringBuilder.append(key + ": " + NziotUtil.hexToHexStr(Arrays.copyOf(byteArray, length)));

    }

    public static void println(StringBuilder stringBuilder, int indent, String key, short value) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        stringBuilder.append(key + ": " + String.format("%04X", value));

    }

    public static void println(StringBuilder stringBuilder, int indent, String key, int value) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        // %08X on an int prints its two's-complement bits, so -1 becomes FFFFFFFF; the long
        // overload does the same with 16 digits.
        stringBuilder.append(key + ": " + String.format("%08X", value));

    }

    public static void println(StringBuilder stringBuilder, int indent, String key, long value) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        stringBuilder.append(key + ": " + String.format("%016X", value));

    }

    public static void println(StringBuilder stringBuilder, int indent, String key, String value) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        stringBuilder.append(key + ": " + value);

    }

    public static void println(StringBuilder stringBuilder, int indent, String info) {
        if (!NziotDebuger.debug) {
            return;
        }
        NziotDebuger.printlnBlank(stringBuilder, indent);
        stringBuilder.append(info);
    }
}
