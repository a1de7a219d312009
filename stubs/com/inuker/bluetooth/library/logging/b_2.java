// Stand-in for BluetoothKit's Bluetooth helper (the app's fork is not served), under the
// obfuscated name the app calls.
package com.inuker.bluetooth.library.logging;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    private static final Map<String, String> NAMES = new HashMap<>();

    /** What a scan heard: the stack remembers each device's advertised name. */
    public static void heard(String mac, String name) {
        NAMES.put(mac, name);
    }

    /**
     * The device with this MAC address (getRemoteDevice), named as it advertised. A phone's stack
     * names it by itself; under the Robolectric host the host's device record is told the name.
     */
    public static BluetoothDevice c(String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        String name = NAMES.get(mac);
        if (name != null && device.getName() == null) {
            try {
                Object shadow = Class.forName("org.robolectric.shadow.api.Shadow")
                        .getMethod("extract", Object.class).invoke(null, device);
                shadow.getClass().getMethod("setName", String.class).invoke(shadow, name);
            } catch (ReflectiveOperationException notRobolectric) {
                // on a phone the platform already knows the name
            }
        }
        return device;
    }
}
