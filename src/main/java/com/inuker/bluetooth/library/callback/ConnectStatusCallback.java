/*
 * Turns a synchronous receiver call into a typed connection-status callback, reading the MAC
 * string from the first argument and the status Integer from the second.
 */
package com.inuker.bluetooth.library.callback;

import com.inuker.bluetooth.library.receiver.event.SyncReceiver;

/**
 * 连接状态的回调
 */
public abstract class ConnectStatusCallback extends SyncReceiver {

    public abstract void onConnectStatusChanged(String mac, int status);

    @Override
    public void onSyncInvoke(Object... args) {
        final String mac = (String) args[0];
        final int status = (Integer) args[1];

        onConnectStatusChanged(mac, status);
    }
}
