// Stand-in for BluetoothKit's connection status listener (the app's fork is not served):
// status 0x10 when a device connects, 0x20 (32) when it disconnects.
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
