// Stand-in for BluetoothKit's search result (the app's fork is not served), under the obfuscated
// names the app calls: field a is the device, field b the signal strength.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.logging.b_2;

public class SearchResult {

    public BluetoothDevice a;
    public int b;
    private final String mac;
    private final String serial;
    private final String name;

    public SearchResult(String mac, String serial, String name, int rssi) {
        this.mac = mac;
        this.serial = serial;
        this.name = name;
        a = b_2.c(mac);
        b = rssi;
    }

    /** The device's MAC address. */
    public String a() {
        return mac;
    }

    /** The lock's serial number, as the lock advertises it. */
    public String b() {
        return serial;
    }

    /** The advertised name. */
    public String c() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && mac.equals(((SearchResult) o).mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }
}
