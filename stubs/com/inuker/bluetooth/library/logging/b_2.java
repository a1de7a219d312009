// Stand-in for BluetoothKit's Bluetooth helper (the app's fork is not served), under the
// obfuscated name the app calls.
package com.inuker.bluetooth.library.logging;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class b_2 {

    /** The device with this MAC address (getRemoteDevice). */
    public static BluetoothDevice c(String mac) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }
}
