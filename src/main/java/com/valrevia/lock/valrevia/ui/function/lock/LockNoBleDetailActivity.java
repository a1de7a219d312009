package com.valrevia.lock.valrevia.ui.function.lock;

/**
 * The detail screen of a lock reached through the cloud rather than Bluetooth (a networked lock,
 * or one shared with the user): the same facts, with the entries that work without Bluetooth.
 */
public class LockNoBleDetailActivity extends LockDetailActivity {

    @Override
    protected boolean isBluetoothLock() {
        return false;
    }
}
