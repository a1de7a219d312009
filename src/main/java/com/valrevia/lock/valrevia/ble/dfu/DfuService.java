package com.valrevia.lock.valrevia.ble.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Bluetooth-module upgrade service (Nordic DFU); its notification opens NotificationActivity.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
