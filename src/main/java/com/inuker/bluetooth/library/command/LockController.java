/*
 * Drives a lock over BLE: it connects, subscribes to notifications, writes command packets and
 * turns the lock's notified replies into callbacks. init only stores the address, lock id and
 * status callback, and connect goes through the shared DeviceConnector. Once connected, it finds
 * the service and characteristics and subscribes, and the status callback learns whether that
 * subscription worked. sendCommand builds packets with CipherUtil and writes them; the reply
 * notifications are joined, then either checked as an authentication reply or decrypted and
 * dispatched by opcode to the current result callback. A successful authentication, an op whose
 * first byte is 0, yields the cipher key that later commands are encrypted and decrypted with.
 */
package com.inuker.bluetooth.library.command;

import android.content.Context;
import android.text.TextUtils;

import com.inuker.bluetooth.library.client.response.NotifyResponse;
import com.inuker.bluetooth.library.client.response.ReadResponse;
import com.inuker.bluetooth.library.client.response.WriteResponse;
import com.inuker.bluetooth.library.logging.ByteUtils;
import com.inuker.bluetooth.library.logging.Logger2;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import common.crypto.util.CipherUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LockController {
    private Context context;
    private String TAG = LockController.class.getSimpleName();
    /**
     * Set false at the start of each connect attempt and true as soon as the GATT connection
     * succeeds, before the notification subscription has finished.
     */
    private boolean connected = false;

    public boolean isConnected() {
        return connected;
    }

    private String deviceAddress;
    private String lockId;
    /**
     * A fresh random value is made before every write; an authentication reply combines it with
     * lockId and the reply's trailing bytes to derive cipherKey.
     */
    private String sessionKey;
    BleGattProfile gattProfile;
    /**
     * Service, write characteristic and notify characteristic found on connect; notifications from
     * any other service or characteristic are ignored.
     */
    GattCharacteristics writeCharacteristics;
    GattCharacteristics readCharacteristics;
    private String commandParam;
    private int commandType;
    /**
     * Op bytes of the command in flight; the first byte picks the authentication path or the
     * encrypted path, both when writing and when parsing the reply.
     */
    private byte[] commandOp;
    /**
     * Set only by a successful authentication reply, and used to build and decrypt every other
     * command until the next authentication replaces it.
     */
    private String cipherKey;
    /**
     * Hex strings of the packets received so far for the current reply; cleared when a reply is
     * complete or malformed, and when a new command or read starts.
     */
    private ArrayList<String> responseParts = new ArrayList<>();
    StatusCallback statusCallback;
    /**
     * Replaced by each sendCommand or readData, so a reply that arrives late goes to whichever
     * callback was set last.
     */
    ResultCallback resultCallback;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_OK = 0;
    public static final int STATUS_FLAG = 1;
    public static final int STATUS_ERROR = -1;
    public static final int ERROR_CONNECT_FAILED = 1001;
    public static final int ERROR_NOTIFY_FAILED = 1002;
    public static final int ERROR_WRITE_FAILED = 1003;
    public static final int ERROR_KEY_EXPIRED = 1004;
    public static final int ERROR_DEVICE_NOT_FOUND = 1005;
    public static final int ERROR_TIMEOUT = 1006;
    public static final int ERROR_INVALID_COMMAND = 1007;
    public static final int ERROR_BUSY = 1008;
    public static final int ERROR_UNLOCK_FAILED = 2001;
    public static final int ERROR_USER_FULL = 2002;
    public static final int ERROR_STORAGE_FULL = 2003;
    public static final int ERROR_NO_PERMISSION = 2004;
    public static final int ERROR_VALIDITY_MISMATCH = 2005;
    public static final int CODE_DEVICE_FOUND = 1100;
    public static final int CODE_AUTHORISED = 1101;
    public static final int MAX_RETRY_COUNT = 3;

    public static final String KEY_COMMAND_TYPE = "device_command_type";
    public static final String KEY_COMMAND_OP = "device_command_op";
    public static final String KEY_COMMAND_PARAM = "device_command_papam";


    private final NotifyResponse notifyListener = new NotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if (!service.equals(writeCharacteristics.getServiceUuid()) ||
                    !character.equals(writeCharacteristics.getReadCharacterUuid())) {
                return;
            }
            if (value == null || value.length == 0) {
                return;
            }
            String data = ByteUtils.bytesToHex(value);
            // A set high bit in the first byte marks a packet with more to follow, so it is only
            // stored; a packet with that bit clear is the last and triggers parsing of the whole
            // set.
            if ((value[0] & 128) != 0) {
                responseParts.add(data);
            } else {
                responseParts.add(data);
                //校验数据包，分解的多包通知叠加为最终响应数据
                String resultStr = "";
                String parseResult, resultOP, resultCode;

                // The first four hex characters (two bytes) of each packet are dropped and the
                // rest joined in arrival order; for example, parts 80011122 and 00023344 give
                // 11223344. Any packet shorter than two bytes discards the whole reply without a
                // callback.
                Iterator<String> iterator = responseParts.iterator();
                while (iterator.hasNext()) {
                    String dataStr = iterator.next();
                    if (dataStr.length() < 4) {
                        responseParts.clear();
                        return;
                    }
                    String resultBase = dataStr.substring(4, dataStr.length());
                    resultStr += resultBase;
                }

                if (commandOp == null || commandOp.length == 0) {
                    responseParts.clear();
                    return;
                }

                // Authentication replies are checked in plain hex without decryption. The joined
                // payload needs 16 hex characters and the last packet 20 so the substrings below
                // stay inside both strings.
                if (commandOp[0] == 0) {
                    if (resultStr.length() < 16 || data.length() < 20) {
                        responseParts.clear();
                        return;
                    }
                    String dataB0op = resultStr.substring(12, 14);
                    // Hex characters 14 to 16 are the eighth payload byte; 00 is the only value
                    // taken as a pass, and anything else reports an expired key.
                    String dataB0VerifyResult = resultStr.substring(14, 16);
                    if (dataB0VerifyResult.equals("00")) {
                        if (TextUtils.isEmpty(lockId) || TextUtils.isEmpty(sessionKey)) {
                            resultCallback.onError(ERROR_KEY_EXPIRED, "私钥已过期");
                        } else {
                            // Takes the 8 bytes (16 hex characters) that end 2 bytes before the
                            // end of the last packet; for a 40-character packet that is characters
                            // 20 to 36. Only the last packet is used, not the joined payload.
                            String dataB0Mac = data.substring(data.length() - 16 - 4, data.length() - 4);
                            // sessionKey here is the value from the most recent write, the one the
                            // authentication packets were built with.
                            cipherKey = CipherUtil.deriveKey(lockId, sessionKey, dataB0Mac);
                            resultCallback.onSuccess(STATUS_OK, "鉴权成功");
                        }
                    } else {
                        resultCallback.onError(ERROR_KEY_EXPIRED, "私钥已过期");
                    }
                } else {
                    // Other replies are decrypted with the key from the last authentication; a
                    // null result or one under two bytes is dropped with no callback. The first
                    // decrypted byte is the opcode and the second the result code.
                    parseResult = CipherUtil.decrypt(resultStr, cipherKey);
                    if (parseResult == null || parseResult.length() < 4) {
                        responseParts.clear();
                        return;
                    }
                    resultOP = parseResult.substring(0, 2);
                    resultCode = parseResult.substring(2, 4);
                    Logger2.warn(String.format("resultStr = %s", resultStr));
                    Logger2.warn(String.format("parseResult = %d chars", parseResult.length()));
                    Logger2.warn(String.format("resultOP = %s", resultOP));
                    Logger2.warn(String.format("resultCode = %s", resultCode));
                    // Within each opcode, a result code not listed here produces no callback at
                    // all, though the packets are still cleared below.
                    if (resultOP.equals("81")) {
                        // 开锁指令
                        // 81+00 / 81+01 / 81+02 / 81+03 ,
                        // 00为提示手指操作，01为无权限，02为有效期与用户类型不匹配, 03为用户已满
                        if (resultCode.equals("00")) {
                            // 提示手指操作
                            resultCallback.onSuccess(STATUS_FLAG, "请按照门锁提示操作");
                        } else if (resultCode.equals("01")) {
                            // 无权限
                            resultCallback.onError(ERROR_NO_PERMISSION, "没有权限");
                        } else if (resultCode.equals("02")) {
                            // 有效期与用户类型不匹配
                            resultCallback.onError(ERROR_VALIDITY_MISMATCH, "有效期与用户类型不匹配");
                        } else if (resultCode.equals("03")) {
                            // 用户已满
                            resultCallback.onError(ERROR_USER_FULL, "用户已满！");
                        }
                    } else if (resultOP.equals("40")) {
                        // 获取具体的resultCode
                        String afterResultCode = parseResult.length() >= 8 ? parseResult.substring(6, 8) : "";
                        // For opcode 40 the code is the fourth decrypted byte (hex characters 6 to
                        // 8), not the second, and a reply under four bytes gives an empty string
                        // that matches no case. Every case here, timeout and storage-full
                        // included, goes through onSuccess, so callers tell them apart by the
                        // status number.
                        if (afterResultCode.equals("00")) {
                            resultCallback.onSuccess(STATUS_OK, "添加成功");
                        } else if (afterResultCode.equals("01")) {
                            // 超时退出
                            resultCallback.onSuccess(ERROR_TIMEOUT, "超时操作");
                        } else if (afterResultCode.equals("02")) {
                            // 重复录入密码
                            resultCallback.onSuccess(2, "请重新输入密码\n重复录入");
                        } else if (afterResultCode.equals("03")) {
                            // 存储已满
                            resultCallback.onSuccess(ERROR_STORAGE_FULL, "存储已满");
                        } else if (afterResultCode.equals("10")) {
                            resultCallback.onSuccess(10, "请再次输入密码");
                        } else if (afterResultCode.equals("11")) {
                            // 按手指/输入密码输入错误
                            resultCallback.onSuccess(11, "请重新输入密码\n输入错误");
                        } else if (afterResultCode.equals("20")) {
                            // 手指未离开
                            resultCallback.onSuccess(20, "提示离开手指");
                        } else if (afterResultCode.equals("21")) {
                            // 第一次按手指
                            resultCallback.onSuccess(21, "等待第一次按手指");
                        } else if (afterResultCode.equals("22")) {
                            // 第二次按手指
                            resultCallback.onSuccess(22, "等待第二次按手指");
                        } else if (afterResultCode.equals("23")) {
                            // 第三次按手指
                            resultCallback.onSuccess(23, "等待第三次按手指");
                        }
                    } else if (resultOP.equals("41")) {
                        // Opcodes 41 and 42 pass the whole decrypted hex string with the opcode
                        // number as status, and the caller parses it.
                        resultCallback.onSuccess(41, parseResult);
                    } else if (resultOP.equals("42")) {
                        resultCallback.onSuccess(42, parseResult);
                    } else if (resultOP.equals("82")) {
                        //82+00 / 82+02 / 82+01 ,
                        // 00为锁成功关闭，02开锁成功，01开锁失败
                        if (resultCode.equals("00")) {
                            //锁已关闭
                            resultCallback.onSuccess(STATUS_OK, "已关锁");
                        } else if (resultCode.equals("02")) {
                            //开锁成功
                            resultCallback.onSuccess(2, "开锁成功");
                        } else if (resultCode.equals("01")) {
                            //开锁失败
                            resultCallback.onError(ERROR_UNLOCK_FAILED, "开锁失败");
                        }
                    } else if (resultOP.equals("8b")) {
                        //8b+00 / 8b+01，00为时间同步成功，01为时间同步失败
                        if (resultCode.equals("00")) {
                            //时间同步成功
                            resultCallback.onSuccess(STATUS_OK, "时间同步成功");
                        } else if (resultCode.equals("01")) {
                            //时间同步失败
                            resultCallback.onSuccess(STATUS_ERROR, "时间同步失败");
                        }
                    } else if (resultOP.equals("88")) {
                        //88+00 / 88+01 ,00成功，01失败
                        if (resultCode.equals("00")) {
                            //设置参数成功
                            resultCallback.onSuccess(STATUS_OK, "参数设置成功");
                        } else if (resultCode.equals("01")) {
                            //设置参数失败
                            resultCallback.onSuccess(STATUS_ERROR, "参数设置失败");
                        }
                    } else if (resultOP.equals("90")) {
                        //90+00~90+08，00为成功，其它为失败
                        if (resultCode.equals("00")) {
                            // Success hands over the whole decrypted string; each failure code, 01
                            // to 08, is reported as an error whose status is its own number, 1 to
                            // 8.
                            resultCallback.onSuccess(STATUS_OK, parseResult);
                        } else if (resultCode.equals("01")) {
                            resultCallback.onError(1, "鉴别码错误");
                        } else if (resultCode.equals("02")) {
                            resultCallback.onError(2, "指令包字段内参数错误");
                        } else if (resultCode.equals("03")) {
                            resultCallback.onError(3, "验证失败");
                        } else if (resultCode.equals("04")) {
                            resultCallback.onError(4, "锁型号不一致");
                        } else if (resultCode.equals("05")) {
                            resultCallback.onError(5, "硬件版本不一致");
                        } else if (resultCode.equals("06")) {
                            resultCallback.onError(6, "固件版本不一致");
                        } else if (resultCode.equals("07")) {
                            resultCallback.onError(7, "客户代码不一致");
                        } else if (resultCode.equals("08")) {
                            resultCallback.onError(8, "升级文件已下载");
                        }
                    } else if (resultOP.equals("95")) {
                        //95：锁的网络状态 00:正常  01: 无联网模块 02: 网络模块异常  03: 锁端网络已关闭  04: 获取网络状态失败
                        if (resultCode.equals("00")) {
                            // On 00 the caller gets the whole decrypted string; failure codes use
                            // their own number as status except 01, which reports STATUS_ERROR.
                            resultCallback.onSuccess(STATUS_OK, parseResult);
                        } else if (resultCode.equals("01")) {
                            resultCallback.onError(STATUS_ERROR, "无联网模块");
                        } else if (resultCode.equals("02")) {
                            resultCallback.onError(2, "网络模块异常");
                        } else if (resultCode.equals("03")) {
                            resultCallback.onError(3, "锁端网络已关闭");
                        } else if (resultCode.equals("04")) {
                            resultCallback.onError(4, "获取网络状态失败");
                        }
                    } else if (resultOP.equals("97") || resultOP.equals("9a") || resultOP.equals("99")) {
                        // These three opcodes report success with the full decrypted string
                        // whatever the result code is.
                        resultCallback.onSuccess(STATUS_OK, parseResult);
                    } else if (resultOP.equals("8d")) {
                        //8d：00为成功，01配置失败，02正在配置，03数据格式错误
                        if (resultCode.equals("00")) {
                            resultCallback.onSuccess(STATUS_OK, parseResult);
                        } else if (resultCode.equals("01")) {
                            resultCallback.onError(1,"配置失败");
                        } else if (resultCode.equals("02")) {
                            resultCallback.onError(2,"正在配置");
                        } else if (resultCode.equals("03")) {
                            resultCallback.onError(3,"数据格式错误");
                        }
                    } else if (resultCode.equals("00") || resultCode.equals("02")) {
                        // Any other opcode falls back to a general rule: 00 or 02 is success with
                        // the full string, 01 is an error, and any other code gives nothing.
                        resultCallback.onSuccess(STATUS_OK, parseResult);
                    } else if (resultCode.equals("01")) {
                        resultCallback.onError(STATUS_ERROR, "门锁返回失败");
                    }
                }
                // Reached after every complete reply that passed the checks above, whether or not
                // a callback fired, so the next reply starts from an empty list.
                responseParts.clear();
            }
        }

        @Override
        public void onResponse(int code) {
            // This is the result of the notification subscription. The status callback hears of a
            // connection only once notifications are on, as replies arrive only through them.
            if (code == 0) {
                statusCallback.onConnectSuccess();
                Logger2.warn(String.format("NotifyRsp = %s", "success"));
            } else {
                statusCallback.onError(ERROR_NOTIFY_FAILED);
                Logger2.warn(String.format("NotifyRsp = %s", "failed"));
            }
        }
    };

    private final WriteResponse writeListener = new WriteResponse() {
        @Override
        public void onResponse(int code) {
            // A successful write only logs, since the answer comes as a notification. A failure
            // goes to the status callback, not the result callback, once for each failing packet.
            if (code == 0) {
                Logger2.warn(String.format("mWriteRsp = %s", "success"));
            } else {
                statusCallback.onError(ERROR_WRITE_FAILED);
                Logger2.warn(String.format("mWriteRsp = %s", "failed"));
            }
        }
    };

    private final ReadResponse readListener = new ReadResponse() {
        @Override
        public void onResponse(int code, byte[] data) {
            // Plain reads skip reassembly and decryption; a failed read reports its code.
            if (code != 0) {
                resultCallback.onError(code, "读取失败");
                return;
            }
            String resultStr = ByteUtils.bytesToHex(data);
            resultCallback.onSuccess(STATUS_OK, resultStr);
        }
    };

    private void connectDevice() {
        connected = false;
        DeviceConnector.getInstance().init(context, deviceAddress, new DeviceConnector.ConnectListener() {
            @Override
            public void onConnectSuccess(BleGattProfile profile) {
                connected = true;
                //连接成功，初始化特征字
                writeCharacteristics = new GattCharacteristics();
                gattProfile = profile;
                fillCharacteristics(gattProfile, writeCharacteristics, "0000FEE7");
                // 获取写服务、写特征
                writeCharacteristics.setWriteCharacterUuid(writeCharacteristics.findCharacterUuid("0000FEC1"));
                // 获取接收服务、接收特征
                writeCharacteristics.setReadCharacterUuid(writeCharacteristics.findCharacterUuid("0000FEC2"));
                // Subscribes to the notify characteristic; the result reaches
                // notifyListener.onResponse, which tells the status callback whether the lock is
                // ready.
                LockCommander.getBleClient().notify(deviceAddress, writeCharacteristics.getServiceUuid(), writeCharacteristics.getReadCharacterUuid(), notifyListener);
            }

            @Override
            public void onError(int error) {
                statusCallback.onError(error);
            }
        });
    }

    private void writeCommands() {
        //初始化随机数(每写入个指令初始化)
        sessionKey = CipherUtil.generateRandom();
        List<String> commandParts;
        // commandOp must be non-empty because its first byte is read unchecked. Authentication
        // packets carry lockId and the random made just above; other commands are encrypted with
        // cipherKey, which stays null until an authentication reply succeeds.
        if (commandOp[0] == 0) {
            // 鉴权
            commandParts = CipherUtil.buildAuthPackets(lockId, commandType, commandOp, sessionKey);
        } else {
            commandParts = CipherUtil.buildCommandPackets(commandType, commandOp, commandParam, cipherKey);
        }
        // Only a list of two or more packets is written; a null, empty or single-packet list sends
        // nothing and gives no callback.
        if (commandParts == null || commandParts.size() <= 1) {
            return;
        }
        for (String part : commandParts) {
            LockCommander.getBleClient().write(deviceAddress, writeCharacteristics.getServiceUuid(), writeCharacteristics.getWriteCharacterUuid(), CipherUtil.hexToBytes(part), writeListener);
        }
    }

    public int getRetryCount() {
        return DeviceConnector.getInstance().getRetryCount();
    }

    /**
     * The most connect retries a command waits through: DeviceConnector's default retry count.
     */
    public int getMaxRetryCount() {
        return MAX_RETRY_COUNT;
    }


    /**
     * 获取超时时间
     */
    public int getTimeout() {
        return DeviceConnector.getInstance().getTimeout();
    }

    /**
     * 初始化LockController
     */
    public void init(Context context, String deviceAddress, String lockId, StatusCallback statusCallback) {
        // Only stores the values; nothing connects until connect is called, and each call replaces
        // the status callback for all later events.
        this.context = context;
        this.deviceAddress = deviceAddress;
        this.statusCallback = statusCallback;
        this.lockId = lockId;
    }

    /**
     * 连接设备
     */
    public void connect() {
        connectDevice();
    }


    /**
     * Finds the service whose upper-cased UUID string contains the given fragment, so the fragment
     * must be upper case to match, and the last match wins. If the profile is null or no service
     * matches, the holder keeps its defaults, and any exception is only printed.
     */
    private void fillCharacteristics(BleGattProfile bleGattProfile, GattCharacteristics characteristics, String suuid) {
        try {
            List<BleGattService> services = bleGattProfile.getServices();
            for (BleGattService service : services) {
                if (service.getUUID().toString().toUpperCase().contains(suuid)) {
                    // 获取服务UUID
                    characteristics.setServiceUuid(service.getUUID());
                    // 获取特征的uuid
                    characteristics.setCharacters(service.getCharacters());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过指定UUID获取数据
     */
    public void readData(String serviceUUID, String characterUUID, ResultCallback listener) {
        // Clears any partly received reply and replaces the result callback, so later
        // notifications also go to this listener. The service is looked up in the profile saved on
        // connect, so a connection must come first.
        responseParts.clear();
        readCharacteristics = new GattCharacteristics();
        resultCallback = listener;
        fillCharacteristics(gattProfile, readCharacteristics, serviceUUID);
        readCharacteristics.setReadCharacterUuid(readCharacteristics.findCharacterUuid(characterUUID));
        LockCommander.getBleClient().read(deviceAddress, readCharacteristics.getServiceUuid(), readCharacteristics.getReadCharacterUuid(), readListener);
    }

    public void sendCommand(int commandID, Map commandParams, ResultCallback resultCallback) {
        // Drops any unfinished reply from an earlier command. The map must hold an Integer under
        // KEY_COMMAND_TYPE, since unboxing a missing value throws, and a non-empty byte array
        // under KEY_COMMAND_OP.
        responseParts.clear();
        commandParam = (String) commandParams.get(KEY_COMMAND_PARAM);
        commandType = (Integer) commandParams.get(KEY_COMMAND_TYPE);
        commandOp = (byte[]) commandParams.get(KEY_COMMAND_OP);
        this.resultCallback = resultCallback;
        writeCommands();
    }

    public void setRetryCount(int retryCount) {
        DeviceConnector.getInstance().setRetryCount(retryCount);
    }

    public interface StatusCallback {
        void onConnectSuccess();

        void onError(int error);
    }



    public interface ResultCallback {
        void onSuccess(int status, String data);

        void onError(int status, String message);
    }

}
