// Stand-in for BluetoothKit's write answer (the app's fork is not served): 0 = written.
package com.inuker.bluetooth.library.client.response;

public interface WriteResponse {
    void onResponse(int code);
}
