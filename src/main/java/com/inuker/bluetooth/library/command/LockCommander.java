/*
 * Runs one lock command at a time over Bluetooth LE and reports progress and results through
 * Callback. bleCommand with no MAC scans for a device whose serial matches deviceSn, then connects
 * through LockController, runs the authorisation exchange in authPower and only after that
 * dispatches the op. With a MAC whose client state reads 0 it connects the same way; any other
 * state sends the op at once. switchOp maps each OP_ constant to a builder that packs an opcode
 * byte array and an optional string into a map, and executiveOp hands that map to LockController.
 * All per-command data lives in fields of one shared singleton, so a new bleCommand overwrites the
 * state of any command still running, and init should run first so the lazy getters have a
 * context.
 */
package com.inuker.bluetooth.library.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.BluetoothContext;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;

public class LockCommander {

    /**
     * Caller-side op numbers, not the bytes sent to the lock: OP_OPEN is 1 but openLock sends
     * opcode 2. OP_POWER has no case in switchOp and is finished inside authPower right after
     * authorisation.
     */
    public final static int OP_POWER = 0;
    public final static int OP_OPEN = 1;   //开锁
    public final static int OP_ADD_USER = 2;
    public final static int OP_VERSION_RESP = 3;
    public final static int OP_BATTERY = 4;    //获取电量
    public final static int OP_TIME = 5;
    public final static int OP_PARAM = 6;   //获取锁参数
    public final static int OP_UPDATA_PARAM = 7;
    public final static int OP_RECORD = 8;
    public final static int OP_DELETE_USER = 9;    //删除用户
    public final static int OP_BLE_VERSION = 10; //获取蓝牙版本号
    public final static int OP_BLE_UPGRADE = 11;   //蓝牙升级
    public final static int OP_NET_STATUS = 12; //获取网络状态
    public final static int OP_SYSTEM_DIAGNOSIS = 13; //系统诊断
    public final static int OP_SET_SCENE = 14; //设置场景锁
    public final static int OP_UPDATA_DATA = 15;
    public final static int OP_CHECK_UPGRADE_FIRMWARE = 16; //查询最新固件是否可以更新
    public final static int OP_UPDATA_FIRMWARE_DATA = 17; //固件数据透传
    public final static int OP_UPDATA_FIRMWARE_FINISH = 18; //固件数据传输结束
    public final static int OP_SET_LONG_OPEN = 19; //开门保持/常开 设置
    public final static int OP_GET_LONG_OPEN = 20; //获取开门保持/常开 设置
    public final static int OP_RESTORE_FACTORY = 21; //恢复出厂设置
    public final static int OP_NETWORK_CONFIG = 22; //网络配置
    public final static int OP_POWER_SAVE = 23; //设置省电模式
    public final static int OP_GET_POWER_SAVE = 24; //获取省电模式
    public final static int OP_SET_SERVER_DATA = 25; //设置服务器数据

    /**
     * Read on every successful end and in the disconnect listener; when true, those paths skip the
     * client calls made after success.
     */
    private boolean isKeepConnect;
    private Context ctx;
    private int op;
    private String mac;
    private String deviceSn;
    private String authParam;
    /**
     * Keys read depend on the op: param, nowTime, logType with currentPage, or type with starTime,
     * endTime and week. A null map passed to bleCommand leaves the previous command's map in
     * place.
     */
    private Map mapParam;
    private Callback onCallBack;
    /**
     * Command outcome: -1 while no result yet, 1 after a failure was reported, 0 after a reply
     * with a non-zero code, 2 after a reply with code 0 or a finished OP_POWER.
     * mConnectStatusListener reads it to decide what a disconnect means.
     */
    private int status = -1;
    /**
     * The static fields are shared by every instance. init replaces all of them, and the getters
     * create them lazily with double-checked locking.
     */
    @SuppressLint("StaticFieldLeak")
    private static LockCommander mNSClient;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    @SuppressLint("StaticFieldLeak")
    private static LockController wrapper;
    private static BluetoothClient mClient;

    /**
     * onSuccess can fire several times for one command: CODE_DEVICE_FOUND after a scan match,
     * CODE_AUTHORISED after authorisation, then the op's own result code.
     */
    public interface Callback {
        void onSuccess(int code, String message, String mac);

        void onFail(int resultCode, String msg, String mac);
    }

    public void bleCommand(Context context, String serviceSn, String mac, String authParam, int op,
                           boolean isKeepConnect, Callback onCallBack) {
        // Passes a null map, so any mapParam from an earlier call stays in use.
        bleCommand(context, serviceSn, mac, authParam, op, isKeepConnect, null, onCallBack);
    }

    public void bleCommand(Context ctx, String deviceSn, String mac, String authParam, int op,
                           boolean isKeepConnect, Map mapParam, Callback onCallBack) {
        // Reset first so the disconnect listener treats later disconnects as belonging to this
        // command.
        status = -1;
        this.isKeepConnect = isKeepConnect;
        this.onCallBack = onCallBack;
        this.ctx = ctx;
        this.deviceSn = deviceSn;
        this.mac = mac;
        this.op = op;
        if (mapParam != null) {
            this.mapParam = mapParam;
        }
        this.authParam = authParam;
        // Null or empty MAC means locate by serial; deviceSn must then be non-null, because
        // onDeviceFounded calls equals on it.
        if (TextUtils.isEmpty(mac)) {
            searchDevice();
        } else {
            int state = getBleClient().d(mac);
            if (state == 0) {  //未连接
                com.inuker.bluetooth.library.logging.a_2.b("发起连接");
                connect();
            } else {
                // This path skips connect and authPower and dispatches the op straight away.
                switchOp(op);
            }
        }
    }

    private void openLockRecord() {
        Map map;
        // logType and currentPage must be stored as Byte objects; the cast from Object to byte
        // unboxes a Byte and throws ClassCastException for an Integer, unlike addUserSetting,
        // which goes through Integer.
        final byte logType = (byte) mapParam.get("logType");
        final byte currentPage = (byte) mapParam.get("currentPage");
        map = new HashMap();
        // This builder and addUserSetting carry their arguments inside the opcode array; the
        // others pass a string under device_command_papam.
        byte[] ops = {18, logType, currentPage};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        // Every builder sends with first argument 1; only authPower uses 0, together with
        // device_command_type 2.
        executiveOp(1, map);
    }

    private void openLock() {
        Map map;
        map = new HashMap();
        byte[] ops = {2};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void addUserSetting() {
        Map map;
        // type arrives as an Integer and is narrowed to a byte, so values above 127 wrap: 200
        // becomes -56.
        final byte type = (byte) ((Integer) mapParam.get("type")).intValue();
        final String starTime = (String) mapParam.get("starTime");
        final String endTime = (String) mapParam.get("endTime");
        final String week = (String) mapParam.get("week");
        map = new HashMap();
        byte[] ops = {1, type};

        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        // The three strings are joined with no separator, and a null one adds the text null, as
        // Java string concatenation does.
        map.put("device_command_papam", starTime + endTime + week);
        executiveOp(1, map);
    }

    private void deleteUserSetting() {
        final String param = (String) mapParam.get("param");
        Map map = new HashMap();
        byte[] ops = {7};

        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    private void versionResp() {
        Map map = new HashMap();
        byte[] ops = {4};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void battery() {
        Map map;
        map = new HashMap();
        byte[] ops = {3};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void updataTime() {
        Map map;
        final String nowTime = (String) mapParam.get("nowTime");
        map = new HashMap();
        byte[] ops = {11};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", nowTime);
        executiveOp(1, map);
    }

    private void lockParam() {
        Map map = new HashMap();
        byte[] ops = {9};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void updataParam() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {8};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }


    private void bleVersion() {
        // Reads a characteristic through wrapper.readData instead of sending a command map, and
        // uses the static wrapper directly, so it must already have been created by init or
        // getBleWrapper.
        wrapper.readData("0000180A", "00002A26", new LockController.ResultCallback() {
            @Override
            public void onError(int resultCode, String msg) {
                status = 1;
                onCallBack.onFail(resultCode, msg, mac);
            }

            @Override
            public void onSuccess(int resultCode, String msg) {
                status = 0;
                // status is set to 0 first, so a reply with a non-zero code still counts as a
                // reply; only code 0 moves it to 2.
                if (resultCode == 0) {
                    status = 2;
                    if (!isKeepConnect) {
                        getBleClient().a(mac);
                    }
                }
                onCallBack.onSuccess(resultCode, msg, mac);
            }
        });
    }

    private void bleUpgrade() {
        Map map;
        map = new HashMap();
        byte[] ops = {15};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void netStatus() {
        Map map;
        map = new HashMap();
        byte[] ops = {21};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void sysDiagnosis() {
        Map map;
        map = new HashMap();
        byte[] ops = {23};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void setScene() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {24};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    private void upDataToWeb() {
        Map map;
        map = new HashMap();
        byte[] ops = {26};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void checkFirmwareUpgrade() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {16};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    //固件数据透传到锁
    private void upgradeFileDataToLock() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        // Java bytes are signed: -63 goes out as the unsigned byte 193, and -62 in
        // upgradeFileDataFinish as 194.
        byte[] ops = {-63};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    //固件数据传输结束
    private void upgradeFileDataFinish() {
        Map map;
        map = new HashMap();
        byte[] ops = {-62};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    //设置开门保持/常开
    private void setOpLongOpen() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {30};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    //获取开门保持/常开
    private void getOpLongOpen() {
        Map map;
        map = new HashMap();
        byte[] ops = {31};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void restoreFactory() {
        Map map;
        map = new HashMap();
        byte[] ops = {12};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void setWifi() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {13};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    private void setPowerSave() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {5};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    private void getPowerSave() {
        Map map;
        map = new HashMap();
        byte[] ops = {27};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        executiveOp(1, map);
    }

    private void setServerData() {
        Map map;
        String param = (String) mapParam.get("param");
        map = new HashMap();
        byte[] ops = {25};
        map.put("device_command_type", 0);
        map.put("device_command_op", ops);
        map.put("device_command_papam", param);
        executiveOp(1, map);
    }

    /**
     * An op with no case here, including OP_POWER, sends nothing, and no callback fires for it.
     */
    private void switchOp(int op) {
        switch (op) {
            case OP_OPEN:
                openLock();
                break;
            case OP_ADD_USER:
                addUserSetting();
                break;
            case OP_VERSION_RESP:
                versionResp();
                break;
            case OP_BATTERY:
                battery();
                break;
            case OP_TIME:
                updataTime();
                break;
            case OP_PARAM:
                lockParam();
                break;
            case OP_UPDATA_PARAM:
                updataParam();
                break;
            case OP_RECORD:
                openLockRecord();
                break;
            case OP_DELETE_USER:
                deleteUserSetting();
                break;
            case OP_BLE_VERSION:
                bleVersion();
                break;
            case OP_BLE_UPGRADE:
                bleUpgrade();
                break;
            case OP_NET_STATUS:
                netStatus();
                break;
            case OP_SYSTEM_DIAGNOSIS:
                sysDiagnosis();
                break;
            case OP_SET_SCENE:
                setScene();
                break;
            case OP_UPDATA_DATA:
                upDataToWeb();
                break;
            case OP_CHECK_UPGRADE_FIRMWARE:
                checkFirmwareUpgrade();
                break;
            case OP_UPDATA_FIRMWARE_DATA:
                upgradeFileDataToLock();
                break;
            case OP_UPDATA_FIRMWARE_FINISH:
                upgradeFileDataFinish();
                break;
            case OP_SET_LONG_OPEN:
                setOpLongOpen();
                break;
            case OP_GET_LONG_OPEN:
                getOpLongOpen();
                break;
            case OP_RESTORE_FACTORY:
                restoreFactory();
                break;
            case OP_NETWORK_CONFIG:
                setWifi();
                break;
            case OP_POWER_SAVE:
                setPowerSave();
                break;
            case OP_GET_POWER_SAVE:
                getPowerSave();
                break;
            case OP_SET_SERVER_DATA:
                setServerData();
                break;
        }
    }

    /**
     * If init runs after this, it replaces mNSClient, and a reference taken here is no longer the
     * instance later calls return.
     */
    public static LockCommander getInstance() {
        if (mNSClient == null) {
            synchronized (LockCommander.class) {
                if (mNSClient == null) {
                    mNSClient = new LockCommander();
                }
            }
        }
        return mNSClient;
    }

    /**
     * Authorisation exchange: opcode array {0, 0}, device_command_type 2 and sendCommand first
     * argument 0. It runs after every fresh connect, before the requested op.
     */
    private void authPower(final int op) {
        Map map = new HashMap();

        byte[] ops = {0, 0};
        map.put("device_command_type", 2);
        map.put("device_command_op", ops);
        getBleWrapper().sendCommand(0, map, new LockController.ResultCallback() {
            @Override
            public void onError(int resultCode, String msg) {
                status = 1;
                onCallBack.onFail(resultCode, msg, mac);
            }

            @Override
            public void onSuccess(int resultCode, String msg) {
                com.inuker.bluetooth.library.logging.a_2.c(String.format("authPower = %s", msg));
                // A non-zero reply is routed to onError, so it ends as a failure with status 1
                // rather than reaching onSuccess.
                if (resultCode != 0) {
                    onError(resultCode, msg);
                    return;
                }
                // Reported before the op runs, so callers see CODE_AUTHORISED even when the op
                // itself later fails.
                onCallBack.onSuccess(LockController.CODE_AUTHORISED, msg, mac);
                // OP_POWER ends here with status 2 and a second onSuccess carrying resultCode 0.
                if (op == OP_POWER) {
                    status = 2;
                    if (!isKeepConnect) {
                        getBleClient().a(mac);
                    }
                    onCallBack.onSuccess(resultCode, msg, mac);
                } else {
                    switchOp(op);
                }
            }
        });
    }

    private void searchDevice() {   //搜索设备
        //设置一个搜索请求，2次，每次6秒
        SearchRequest request = new SearchRequest.Builder()
                .b(6000, 2)
                .build();
        // Results come back on mSearchResponse; only the serial is matched, and the found address
        // replaces mac before connecting.
        getBleClient().search(request, mSearchResponse);
    }

    private void connect() {
        // The disconnect listener is passed to the client before the controller starts, so drops
        // during connect or authorisation reach it.
        getBleClient().b(mac, mConnectStatusListener);
        //连接设备
        getBleWrapper().init(ctx, mac, authParam, new LockController.StatusCallback() {
            @Override
            public void onError(int code) {
                status = 1;
                onCallBack.onFail(code, "蓝牙连接失败", mac);
            }

            @Override
            public void onConnectSuccess() {
                // Authorisation starts only after the controller reports a connection, and op is
                // the value stored by the latest bleCommand.
                authPower(op);
            }
        });
        // Uses the static field directly; getBleWrapper just above has already made sure it is
        // set.
        wrapper.connect();
    }

    /**
     * 扫描结果回调，收到后再进行相关的连接以及服务解析操作
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            com.inuker.bluetooth.library.logging.a_2.c("MainActivity.onSearchStarted");
        }


        @Override
        public void onDeviceFounded(SearchResult device) {
            String serviceSn = device.b();
            com.inuker.bluetooth.library.logging.a_2.c("mac:" + device.a() + "    sn" + serviceSn);
            // deviceSn is the receiver, so a device reporting a null serial is just a mismatch; a
            // null deviceSn throws instead.
            if (deviceSn.equals(serviceSn)) {
                //找到目标设备后停止搜索并连接
                getBleClient().a();
                // Upper-cased so that every later call and callback use one form of the address.
                mac = device.a().toUpperCase();
                onCallBack.onSuccess(LockController.CODE_DEVICE_FOUND, "", mac);
                connect();
            }

        }

        @Override
        public void onSearchStopped() {
            // Ends the command as failed with ERROR_DEVICE_NOT_FOUND and status 1.
            status = 1;
            onCallBack.onFail(LockController.ERROR_DEVICE_NOT_FOUND, "未搜索到设备", mac);
            com.inuker.bluetooth.library.logging.a_2.c("MainActivity.onSearchStopped");
        }


        @Override
        public void onSearchCanceled() {
            com.inuker.bluetooth.library.logging.a_2.e("MainActivity.onSearchCanceled");
        }

    };

    /**
     * 设备连接状态监听
     */
    private final BleConnectStatusListener mConnectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            // The status parameter is the connection state and hides the field, hence
            // LockCommander.this.status for the command outcome.
            com.inuker.bluetooth.library.logging.a_2.d(String.format("--设备状态-- %d in %s", LockCommander.this.status, Thread.currentThread().getName()));
            // 32: 连接已断开
            if (status == 32) {
                // The command never got a reply. Failure is reported only when LockController never
                // got connected. When retries are exhausted the listener is cleared silently, and
                // otherwise nothing is done.
                if (LockCommander.this.status == -1) {
                    if (!wrapper.isConnected()) {
                        getBleClient().a(mac, mConnectStatusListener);
                        onCallBack.onFail(status, "连接异常", mac);
                    } else if (wrapper.getRetryCount() > wrapper.getMaxRetryCount()) {
                        getBleClient().a(mac, mConnectStatusListener);
                    }
                } else if (LockCommander.this.status == 0) {
                    getBleClient().a(mac, mConnectStatusListener);
                    onCallBack.onFail(status, "连接已断开", mac);
                } else if (LockCommander.this.status == 1) {
                    getBleClient().a(mac, mConnectStatusListener);
                } else if (LockCommander.this.status == 2) {
                    if (!isKeepConnect) {
                        getBleClient().a(mac, mConnectStatusListener);
                    }
                }
            }
        }
    };



    /**
     * Each call builds a fresh singleton, controller and client; the new instance starts with
     * status -1 and no mapParam.
     */
    public static void init(Context context) {
        LockCommander.context = context;
        BluetoothContext.set(context);
        mNSClient = new LockCommander();
        wrapper = new LockController();
        mClient = new BluetoothClient(context);
    }

    /**
     * 单例模式获取 BluetoothClient
     *
     * @return BluetoothClient
     */
    public static BluetoothClient getBleClient() {
        // Builds the client from the static context that init sets.
        if (mClient == null) {
            synchronized (LockCommander.class) {
                if (mClient == null) {
                    mClient = new BluetoothClient(context);
                }
            }
        }
        return mClient;
    }

    /**
     * 单例模式获取 LockController
     *
     * @return LockController
     */
    public static LockController getBleWrapper() {
        if (wrapper == null) {
            synchronized (LockCommander.class) {
                if (wrapper == null) {
                    wrapper = new LockController();
                }
            }
        }
        return wrapper;
    }

    /**
     * Shared completion for all map-based ops. Example: a reply with resultCode 5 sets status 0
     * and reaches onSuccess(5, msg, mac), not onFail; only resultCode 0 sets 2.
     */
    private void executiveOp(int op, Map map) {
        getBleWrapper().sendCommand(op, map, new LockController.ResultCallback() {
            @Override
            public void onError(int resultCode, String msg) {
                status = 1;
                onCallBack.onFail(resultCode, msg, mac);
            }

            @Override
            public void onSuccess(int resultCode, String msg) {
                status = 0;
                if (resultCode == 0) {
                    status = 2;
                    if (!isKeepConnect) {
                        getBleClient().a(mac);
                    }
                }
                onCallBack.onSuccess(resultCode, msg, mac);
            }
        });
    }

    /**
     * Works on the last mac stored by bleCommand or a scan; the last client call is skipped when
     * mac is null or empty.
     */
    public void closeConnect() {
        getBleClient().a(mac, mConnectStatusListener);
        getBleClient().a();
        if (!TextUtils.isEmpty(mac)) {
            getBleClient().a(mac);
        }
    }
}
