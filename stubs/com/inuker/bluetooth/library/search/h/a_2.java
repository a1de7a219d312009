// Stand-in for a BluetoothKit search flag (the app's fork is not served), under the obfuscated
// name the app writes: false before the DFU scan, true once the scan found the device. Nothing
// here reads it.
package com.inuker.bluetooth.library.search.h;

public class a_2 {

    public static boolean e;
}
