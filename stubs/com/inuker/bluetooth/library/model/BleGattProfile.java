// Stand-in for BluetoothKit's GATT profile (the app's fork is not served): the services a
// connected device offers.
package com.inuker.bluetooth.library.model;

import java.util.List;

public class BleGattProfile {

    private final List<BleGattService> services;

    public BleGattProfile(List<BleGattService> services) {
        this.services = services;
    }

    public List<BleGattService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return "BleGattProfile" + services;
    }
}
