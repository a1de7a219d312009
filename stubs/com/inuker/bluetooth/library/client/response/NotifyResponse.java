// Stand-in for BluetoothKit's notify answer (the app's fork is not served): onResponse once when
// the subscription is made (0 = ok), then onNotify for every value the device sends.
package com.inuker.bluetooth.library.client.response;

import java.util.UUID;

public interface NotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
