/*
 * Turns the generic synchronous receiver call into a typed callback by unboxing the first argument
 * as a Boolean for onBluetoothStateChanged.
 */
package com.inuker.bluetooth.library.callback;

import com.inuker.bluetooth.library.receiver.event.SyncReceiver;

/**
 * 系统蓝牙状态回调
 */
public abstract class BluetoothStateCallback extends SyncReceiver {

    public abstract void onBluetoothStateChanged(boolean openOrClosed);

    @Override
    public void onSyncInvoke(Object... args) {
        final boolean openOrClosed = (Boolean) args[0];

        onBluetoothStateChanged(openOrClosed);
    }
}
