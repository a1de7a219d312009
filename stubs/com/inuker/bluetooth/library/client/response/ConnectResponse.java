// Stand-in for BluetoothKit's connect answer (the app's fork is not served): 0 = connected.
package com.inuker.bluetooth.library.client.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface ConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
