/*
 * Holds one shared connector that opens a BLE connection to a single address through
 * LockCommander's client and reports the outcome to one listener. init stores the context, address
 * and listener and starts the connect at once, so each init replaces the listener that later
 * results go to. The options are rebuilt on every connect from the current retry count, so
 * setRetryCount only affects connects started after it.
 */
package com.inuker.bluetooth.library.command;

import android.content.Context;

import com.inuker.bluetooth.library.client.response.ConnectResponse;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.logging.Logger2;
import com.inuker.bluetooth.library.model.BleGattProfile;

public class DeviceConnector {
    private String deviceAddress;
    private int retryCount = 3;
    private Context context;

    ConnectListener listener;
    BleConnectOptions connectOptions;

    private void connect() {
        connectOptions = new BleConnectOptions.Builder()
                .setConnectRetry(retryCount)   // 连接失败重试次数
                .setConnectTimeout(6000)   // 连接超时6s
                .setServiceDiscoverRetry(0)   // 发现服务不重试
                .setServiceDiscoverTimeout(6000) // 发现服务超时6s
                .build();

        LockCommander.getBleClient().connect(deviceAddress, connectOptions, new ConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                Logger2.warn(String.format("code%s  profile:\n%s", code, profile));
                // Only code 0 counts as success; every other code becomes ERROR_CONNECT_FAILED, so
                // the library's own code is seen only in the log line above.
                if (code == 0) {
                    listener.onConnectSuccess(profile);
                } else {
                    listener.onError(LockController.ERROR_CONNECT_FAILED);
                }


            }
        });
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * second null check inside the lock stops two threads from each creating a connector.
     */
    private volatile static DeviceConnector instance;

    public static DeviceConnector getInstance() {
        if (instance == null) {
            synchronized (DeviceConnector.class) {
                if (instance == null) {
                    instance = new DeviceConnector();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String deviceAddress, ConnectListener callback) {
        this.context = context;
        this.deviceAddress = deviceAddress;
        this.listener = callback;
        connect();
    }


    /**
     * 获取超时时间，未连接过时返回重试次数
     */
    public int getTimeout() {
        if (connectOptions != null) {
            return connectOptions.getConnectTimeout();
        }
        return getRetryCount();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public interface ConnectListener {
        void onConnectSuccess(BleGattProfile profile);

        void onError(int error);
    }
}
