// Stand-in for BluetoothKit's event receiver base (the app's fork is not served): an event's
// arguments are handed to onSyncInvoke.
package com.inuker.bluetooth.library.receiver.event;

public abstract class SyncReceiver {

    public abstract void onSyncInvoke(Object... args);
}
