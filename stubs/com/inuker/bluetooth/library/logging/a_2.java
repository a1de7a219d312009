// Stand-in for BluetoothKit's logger (the app's fork is not served), under the obfuscated names
// the app calls: b, c, d and e write one line at the levels info, debug, verbose and error.
package com.inuker.bluetooth.library.logging;

import android.util.Log;

public class a_2 {

    private static final String TAG = "BluetoothKit";

    /** Logs at info level. */
    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    /** Logs at debug level. */
    public static void c(String msg) {
        Log.d(TAG, msg);
    }

    /** Logs at verbose level. */
    public static void d(String msg) {
        Log.v(TAG, msg);
    }

    /** Logs at error level. */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
