// Stand-in for BluetoothKit's client (the app's fork is not served), under the names the app
// calls, real and obfuscated. Its radio range holds the stand-in locks of standin.lock.LockDevice
// (settings valrevia.lock.*); the setting valrevia.bluetooth=off starts with Bluetooth off. Every
// answer comes later on the main looper, as from a Bluetooth stack.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.client.response.ConnectResponse;
import com.inuker.bluetooth.library.client.response.NotifyResponse;
import com.inuker.bluetooth.library.client.response.ReadResponse;
import com.inuker.bluetooth.library.client.response.WriteResponse;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.lock.LockDevice;

public class BluetoothClient {

    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;
    private static final UUID LOCK_SERVICE = uuid("fee7");
    private static final UUID WRITE = uuid("fec1");
    private static final UUID NOTIFY = uuid("fec2");
    private static final UUID DEVICE_INFO = uuid("180a");
    private static final UUID FIRMWARE_REVISION = uuid("2a26");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LockDevice> locks = LockDevice.fromSettings();
    private final Map<String, LockDevice> connected = new HashMap<>();
    private final Map<String, NotifyResponse> notifying = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> listeners = new HashMap<>();
    private boolean bluetoothOn = !"off".equals(System.getProperty("valrevia.bluetooth"));
    private SearchResponse searching;
    private Runnable searchEnd;

    /**
     * The context is ignored here, whereas BluetoothKit's client hands it to its own client
     * implementation.
     */
    public BluetoothClient(Context context) {
    }

    private static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    /** The stand-in lock with this serial number, for a test or the launcher to look at. */
    public LockDevice lock(String sn) {
        for (LockDevice lock : locks) {
            if (lock.sn.equals(sn)) {
                return lock;
            }
        }
        return null;
    }

    /** Scans for the time the request says; every lock in range is found once. */
    public void search(SearchRequest request, final SearchResponse response) {
        a();
        searching = response;
        main.post(response::onSearchStarted);
        for (LockDevice lock : bluetoothOn ? locks : new ArrayList<LockDevice>()) {
            final SearchResult found = new SearchResult(lock.mac, lock.sn, lock.name(), -50 - 5 * locks.indexOf(lock));
            com.inuker.bluetooth.library.logging.b_2.heard(lock.mac, lock.name());
            main.post(() -> {
                if (searching == response) {
                    response.onDeviceFounded(found);
                }
            });
        }
        searchEnd = () -> {
            searching = null;
            response.onSearchStopped();
        };
        main.postDelayed(searchEnd, request.getDuration());
    }

    /** search under its obfuscated name. */
    public void a(SearchRequest request, SearchResponse response) {
        search(request, response);
    }

    /** Stops the search (stopSearch). */
    public void a() {
        if (searching != null) {
            main.removeCallbacks(searchEnd);
            main.post(searching::onSearchCanceled);
            searching = null;
        }
    }

    public void connect(final String mac, BleConnectOptions options, final ConnectResponse response) {
        final LockDevice lock = inRange(mac);
        if (lock == null || !bluetoothOn) {
            main.post(() -> response.onResponse(-1, null));
            return;
        }
        connected.put(mac.toUpperCase(), lock);
        final BleGattProfile profile = new BleGattProfile(Arrays.asList(
                new BleGattService(DEVICE_INFO, Arrays.asList(FIRMWARE_REVISION)),
                new BleGattService(LOCK_SERVICE, Arrays.asList(WRITE, NOTIFY))));
        main.post(() -> {
            status(mac, STATUS_CONNECTED);
            response.onResponse(0, profile);
        });
    }

    public void notify(String mac, UUID service, UUID character, final NotifyResponse response) {
        final boolean ok = connected.containsKey(mac.toUpperCase()) && LOCK_SERVICE.equals(service) && NOTIFY.equals(character);
        if (ok) {
            notifying.put(mac.toUpperCase(), response);
        }
        main.post(() -> response.onResponse(ok ? 0 : -1));
    }

    /** Hands the frame to the lock; its answers come back as notifications. */
    public void write(String mac, UUID service, UUID character, byte[] value, final WriteResponse response) {
        LockDevice lock = connected.get(mac.toUpperCase());
        if (lock == null || !LOCK_SERVICE.equals(service) || !WRITE.equals(character)) {
            main.post(() -> response.onResponse(-1));
            return;
        }
        main.post(() -> response.onResponse(0));
        deliver(mac, lock.write(value));
        if (lock.openMillis() > 0) {
            main.postDelayed(() -> deliver(mac, lock.relock()), lock.openMillis());
        }
    }

    /** The lock's frames, as notifications to the app. */
    private void deliver(final String mac, List<byte[]> frames) {
        for (final byte[] frame : frames) {
            main.post(() -> {
                // what the lock sends after the link went down is lost
                NotifyResponse notify = notifying.get(mac.toUpperCase());
                if (notify != null) {
                    notify.onNotify(LOCK_SERVICE, NOTIFY, frame);
                }
            });
        }
    }

    public void read(String mac, UUID service, UUID character, final ReadResponse response) {
        final LockDevice lock = connected.get(mac.toUpperCase());
        final boolean ok = lock != null && DEVICE_INFO.equals(service) && FIRMWARE_REVISION.equals(character);
        main.post(() -> response.onResponse(ok ? 0 : -1, ok ? lock.firmwareRevision() : null));
    }

    /** Disconnects the device (disconnect); its status listeners then hear 32. */
    public void a(final String mac) {
        LockDevice lock = connected.remove(mac.toUpperCase());
        notifying.remove(mac.toUpperCase());
        if (lock != null) {
            lock.disconnect();
            main.post(() -> status(mac, STATUS_DISCONNECTED));
        }
    }

    /** Removes a connection status listener (unregisterConnectStatusListener). */
    public void a(String mac, BleConnectStatusListener listener) {
        if (mac != null && listeners.containsKey(mac.toUpperCase())) {
            listeners.get(mac.toUpperCase()).remove(listener);
        }
    }

    /** Adds a connection status listener (registerConnectStatusListener). */
    public void b(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> list = listeners.get(mac.toUpperCase());
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(mac.toUpperCase(), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** The connection state (getConnectStatus): 0 disconnected, 2 connected. */
    public int d(String mac) {
        return connected.containsKey(mac.toUpperCase()) ? 2 : 0;
    }

    /** Whether Bluetooth is on (isBluetoothOpened). */
    public boolean d() {
        return bluetoothOn;
    }

    /** Turns Bluetooth on (openBluetooth). */
    public void e() {
        // The flag turns on at once. BluetoothKit's openBluetooth asks the Bluetooth adapter to
        // enable the radio, which comes on later.
        bluetoothOn = true;
    }

    private LockDevice inRange(String mac) {
        for (LockDevice lock : locks) {
            if (lock.mac.equalsIgnoreCase(mac)) {
                return lock;
            }
        }
        return null;
    }

    private void status(String mac, int status) {
        List<BleConnectStatusListener> list = listeners.get(mac.toUpperCase());
        for (BleConnectStatusListener listener : list == null ? new ArrayList<BleConnectStatusListener>() : new ArrayList<>(list)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }
}
