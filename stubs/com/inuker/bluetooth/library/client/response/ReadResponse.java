// Stand-in for BluetoothKit's read answer (the app's fork is not served): 0 and the value, or a
// failure code and null.
package com.inuker.bluetooth.library.client.response;

public interface ReadResponse {
    void onResponse(int code, byte[] data);
}
