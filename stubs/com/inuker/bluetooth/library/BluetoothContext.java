// Stand-in for BluetoothKit's context holder (the app's fork is not served). The stand-in client
// needs no context, so nothing is kept.
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {

    public static void set(Context context) {
    }
}
