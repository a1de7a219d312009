// Stand-in for BluetoothKit's warning logger (the app's fork is not served), under the name the
// app's lock commander calls.
package com.inuker.bluetooth.library.logging;

import android.util.Log;

public class Logger2 {

    public static void warn(String msg) {
        Log.w("BluetoothKit", msg);
    }
}
