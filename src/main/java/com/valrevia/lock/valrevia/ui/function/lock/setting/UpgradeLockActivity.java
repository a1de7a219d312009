/*
 * Runs a two-stage lock upgrade screen. First it reads the lock's Bluetooth module version over
 * BLE, asks the server whether a Bluetooth package exists, downloads it, switches the lock into
 * DFU mode, scans for the DFU device and starts DfuService with the zip. Most Bluetooth outcomes,
 * success or failure, then call checkUpgradeFirmware, which asks for a system firmware package,
 * downloads and unzips it, and streams it to the lock frame by frame through BLE commands 16, 17
 * and 18. Each stage stores its outcome in code_ble or code_firmware, and upgradeResult turns both
 * codes into the final text. Background work reports through mHandler, and the DFU progress
 * listener is registered only while the activity is resumed.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.common.utils.HexUtils;
import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.command.LockCommander;
import com.inuker.bluetooth.library.logging.a_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.api.ApiConstants;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ble.dfu.DfuService;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockApi;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_10;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_41;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_42;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_C1;
import com.valrevia.lock.valrevia.ble.zip.MyZipUtils;
import com.valrevia.lock.valrevia.ble.zip.PackageData;
import com.valrevia.lock.valrevia.ble.zip.PackageManager;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.OpenLockView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出现错误情况
 * 1 url请求失败
 * 2 版本获取失败-----失败原因
 * 3 软件包下载失败
 * 4 升级错误失败
 */
public class UpgradeLockActivity extends BaseActivity {

    /**
     * These seven fields are assigned by UpgradeLockActivity$$ViewInjector.inject, so they can be
     * used only after injection has run.
     */
    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.tv_title)
    TextView tv_title;

    @InjectView(R.id.tv_upgrade_text)
    TextView tv_upgrade_text;

    @InjectView(R.id.tv_progress)
    TextView tv_progress;

    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;

    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    @InjectView(R.id.rl_anim)
    RelativeLayout rl_anim;

    /**
     * Comes from the "LockInfo" extra. Its device serial number goes with every BLE command and
     * with both server checks.
     */
    private LockInfo mLockInfo;
    /**
     * Downloads are saved in FOLDER_PATH and the firmware zip is extracted into FOLDER_UNZIP_PATH.
     * upgradeResult deletes everything under FOLDER_PATH whenever at least one stage did something
     * other than find no upgrade.
     */
    private static final String FOLDER_PATH = ApiConstants.Paths.FILE_LOADER_CACHE_PATH;
    private static final String FOLDER_UNZIP_PATH = ApiConstants.Paths.FILE_UNZIP_PATH;
    /**
     * Int fields start at 0, so code_ble and code_firmware read as SUCCESS_NOT_UPGRADE until a
     * stage writes them.
     */
    private static final int SUCCESS_UPGRADE = 1;
    private static final int SUCCESS_NOT_UPGRADE = 0;
    /**
     * code_ble holds the Bluetooth stage's outcome and code_firmware the system firmware stage's.
     * upgradeResult picks its message text from each of them.
     */
    private int code_ble,code_firmware;
    private FileUtils fileUtils;
    /**
     * System firmware failures use 1100 to 1102, Bluetooth failures use 1103 to 1108, and
     * UPGRADE_FINISH marks a completed transfer. Only the values that upgradeResult matches
     * produce any text.
     */
    private static final int ERROR_SYS_NET_FAIL = 1100;
    private static final int ERROR_SYS_GET_FILE_FAIL = 1101;
    private static final int ERROR_SYS_UPGRADE_FAIL = 1102;
    private static final int ERROR_BLE_NET_FAIL = 1103;
    private static final int ERROR_BLE_GET_VERSION_FAIL = 1104;
    private static final int ERROR_BLE_GET_FILE_FAIL = 1105;
    private static final int ERROR_BLE_DFU_FAIL = 1106;
    private static final int ERROR_BLE_SEARCH_DFU_FAIL = 1107;
    private static final int ERROR_BLE_UPGRADE_FAIL = 1108;
    private static final int UPGRADE_FINISH = 1000;
    /**
     * Message codes sent to mHandler. Each download outcome has a firmware variant and a Bluetooth
     * variant, and the handler treats a non-200 response the same as a thrown exception.
     */
    private static final int MSG_FIRMWARE_DOWNLOADED = 0;
    private static final int MSG_BLE_FILE_DOWNLOADED = 1;
    private static final int MSG_FIRMWARE_DOWNLOAD_FAILED = 2;
    private static final int MSG_BLE_DOWNLOAD_FAILED = 3;
    private static final int MSG_FIRMWARE_DOWNLOAD_ERROR = 4;
    private static final int MSG_BLE_DOWNLOAD_ERROR = 5;
    private static final int MSG_PROGRESS = 6;
    private static final int MSG_OPEN_LOCK_ANIM = 7;
    /**
     * File names taken from the last path segment of each download URL. They locate the saved
     * zips, and the part before the first dot is shown as the version in the result.
     */
    private String firmwareFileZipName;
    private String bleFileZipName;
    /**
     * Set from a lock error code, so the failure summary can say why the firmware transfer
     * stopped.
     */
    private String errorFirmwareMsg;
    /**
     * Counts restarts of the firmware transfer after a failed data frame. Up to 10 restarts are
     * made, and any value above 0 stops the unlock animation from starting again.
     */
    int upgradeCount = 0;
    /**
     * Built during activity construction, so it runs on that thread. Download threads and lock
     * callbacks post their results through it instead of touching views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A finished firmware download is unzipped and sent to the lock. A finished
                // Bluetooth download puts the lock into DFU mode.
                case MSG_FIRMWARE_DOWNLOADED:
                    unZipFile();
                    break;
                case MSG_BLE_FILE_DOWNLOADED:
                    bleToDFU();
                    break;
                // A failed firmware download ends the whole run. A failed Bluetooth download,
                // handled below, still goes on to the firmware check.
                case MSG_FIRMWARE_DOWNLOAD_FAILED:
                    //系统固件下载失败
                    code_firmware = ERROR_SYS_GET_FILE_FAIL;
                    upgradeResult();
                    break;
                case MSG_BLE_DOWNLOAD_FAILED:
                    //蓝牙下载失败
                    code_ble = ERROR_BLE_GET_FILE_FAIL;
                    checkUpgradeFirmware();
                    break;
                case MSG_FIRMWARE_DOWNLOAD_ERROR:
                    //系统固件下载失败
                    code_firmware = ERROR_SYS_GET_FILE_FAIL;
                    upgradeResult();
                    break;
                case MSG_BLE_DOWNLOAD_ERROR:
                    //蓝牙下载失败
                    code_ble = ERROR_BLE_GET_FILE_FAIL;
                    checkUpgradeFirmware();
                    break;
                // Clears the status line and shows the percent string that upgradeFileDataToLock
                // built with accuracy.
                case MSG_PROGRESS:
                    tv_upgrade_text.setText("");
                    tv_progress.setVisibility(View.VISIBLE);
                    String progress = (String) msg.obj;
                    tv_progress.setText(progress);
                    break;
                case MSG_OPEN_LOCK_ANIM:
                    olv_anim.startOpenLockAnim();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Version text read back from the lock. It is sent to the server and repeated in the Bluetooth
     * failure summary.
     */
    String bleVersion;


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Requires a Serializable LockInfo stored under the key "LockInfo". Every later step reads
        // its device serial number.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives the placeholder view_bar the status bar's height, so the content below it starts
        // under the status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();
        // Shows the up arrow and hides the toolbar's own title, because tv_title carries the
        // screen title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("系统升级");
        olv_anim.setLockAnim(false);
        olv_anim.startBleConnectAnim();
        fileUtils = new FileUtils(FOLDER_PATH);
        // On Android 8.0 and later the DFU library's notification channel must exist before its
        // service posts a notification, so it is created before any upgrade can start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(this);
        }
        // Starts the chain. The Bluetooth stage always runs before the system firmware stage.
        checkBleVersion();
    }


    /**
     * Sends BLE command 10. On success the reply is a hex string, decoded to bytes and then to
     * text, which becomes bleVersion and goes to the server check. On failure it records
     * ERROR_BLE_GET_VERSION_FAIL and moves straight to the firmware stage.
     */
    private void checkBleVersion() {
        tv_upgrade_text.setText("检查蓝牙版本...");
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 10, false, null, null, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                code_ble = ERROR_BLE_GET_VERSION_FAIL;
                checkUpgradeFirmware();
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                byte[] versionBytes = common.crypto.util.CipherUtil.hexToBytes(msg);
                bleVersion = HexUtils.bytesToString(versionBytes);
                LogUtils.d(bleVersion);
                isUpgradeBLE(bleVersion);
            }
        });
    }

    /**
     * Asks the server whether a Bluetooth package (fileType 1) exists for this serial number and
     * version. A usable fileUrl starts a type-1 download; anything else calls checkUpgradeFirmware
     * with the reason stored in code_ble.
     */
    public void isUpgradeBLE(String ble) {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSn", mLockInfo.getDeviceSn());
        map.put("fileType", 1);
        map.put("bleVersion", ble);
        CalReqWrapper wrapper = new CalReqWrapper(mContext, Request.Method.POST, "https://smartlock.example/lock-service/api/applet/device/isOtaUpgrade", map, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                code_ble = ERROR_BLE_NET_FAIL;
                checkUpgradeFirmware();
            }

            @Override
            public void onSuccessCode(String code, String message, String result) {
                tv_upgrade_text.setText("下载升级文件...");
                String fileUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    fileUrl = dataObject.getString("fileUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse error leaves fileUrl empty, and the text "null" is rejected as well, so
                // both cases count as no upgrade rather than as a failure.
                if (!TextUtils.isEmpty(fileUrl)&&!"null".equals(fileUrl)) {
                    code_ble = SUCCESS_UPGRADE;
                    // Keeps only the last path segment as the file name; for example, a URL ending
                    // in /files/ble_21.zip gives ble_21.zip.
                    bleFileZipName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    downLoad(fileUrl, bleFileZipName, 1);
                } else {
                    code_ble = SUCCESS_NOT_UPGRADE;
                    checkUpgradeFirmware();
                }
            }

            @Override
            public void onException(Exception e) {
                code_ble = ERROR_BLE_NET_FAIL;
                checkUpgradeFirmware();
            }
        });
        wrapper.add2Queue();
    }

    /**
     * Second stage. It restarts the connecting animation and asks for a system firmware package
     * (fileType 0) without sending a version. It then either downloads the package as type 0 or
     * calls upgradeResult with the reason in code_firmware.
     */
    public void checkUpgradeFirmware() {
        olv_anim.startBleConnectAnim();
        tv_upgrade_text.setText("检测系统版本");
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSn", mLockInfo.getDeviceSn());
        map.put("fileType", 0);
        CalReqWrapper wrapper = new CalReqWrapper(mContext, Request.Method.POST, "https://smartlock.example/lock-service/api/applet/device/isOtaUpgrade", map, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                code_firmware = ERROR_SYS_NET_FAIL;
                upgradeResult();
            }

            @Override
            public void onSuccessCode(String code, String message, String result) {
                String fileUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    fileUrl = dataObject.getString("fileUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(fileUrl)&&!"null".equals(fileUrl)) {
                    code_firmware = SUCCESS_UPGRADE;
                    firmwareFileZipName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    downLoad(fileUrl, firmwareFileZipName, 0);
                } else {
                    code_firmware = SUCCESS_NOT_UPGRADE;
                    upgradeResult();
                }
            }

            @Override
            public void onException(Exception e) {
                code_firmware = ERROR_SYS_NET_FAIL;
                upgradeResult();
            }
        });
        wrapper.add2Queue();
    }


    /**
     * Fetches url on a new thread with 5 second timeouts and writes the body into FOLDER_PATH
     * under fileName. Type 0 means firmware and type 1 means Bluetooth; the outcome is posted to
     * mHandler, and any other type posts nothing.
     */
    public void downLoad(String url, String fileName, int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    // Only HTTP 200 counts as success. Any other status posts the matching
                    // *_FAILED message.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        FileOutputStream fos = null;
                        if (is != null) {
                            File file = fileUtils.createFile(fileName);
                            fos = new FileOutputStream(file);
                            byte[] buf = new byte[1024];
                            int ch;
                            // The finally block closes both streams and disconnects even if a read
                            // fails; the exception then reaches the outer catch and posts the
                            // *_ERROR message.
                            try {
                                while ((ch = is.read(buf)) != -1) {
                                    fos.write(buf, 0, ch);
                                }
                            } finally {
                                fos.close();
                                is.close();
                                conn.disconnect();
                            }
                        }
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        // The handler is told only after the whole body has been written, so the
                        // next step reads a complete zip.
                        if (type == 0) {
                            mHandler.sendEmptyMessage(MSG_FIRMWARE_DOWNLOADED);
                        } else if (1 == type) {
                            mHandler.sendEmptyMessage(MSG_BLE_FILE_DOWNLOADED);
                        }
                    } else {
                        if (type == 0) {
                            mHandler.sendEmptyMessage(MSG_FIRMWARE_DOWNLOAD_FAILED);
                        } else if (1 == type) {
                            mHandler.sendEmptyMessage(MSG_BLE_DOWNLOAD_FAILED);
                        }
                    }
                } catch (Exception e) {
                    if (type == 0) {
                        mHandler.sendEmptyMessage(MSG_FIRMWARE_DOWNLOAD_ERROR);
                    } else if (1 == type) {
                        mHandler.sendEmptyMessage(MSG_BLE_DOWNLOAD_ERROR);
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends BLE command 11. Success goes on to scanning for the lock in DFU mode; failure records
     * ERROR_BLE_DFU_FAIL and moves to the firmware stage.
     */
    private void bleToDFU() {
        tv_upgrade_text.setText("启动DFU升级模式");
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 11, false, null, null, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                code_ble = ERROR_BLE_DFU_FAIL;
                checkUpgradeFirmware();
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                searchDevice();
                LogUtils.e("成功：" + msg);
            }
        });
    }

    private void searchDevice() {
        // The flag cleared here is set back to true in onDeviceFounded once a DFU device turns up.
        com.inuker.bluetooth.library.search.h.a_2.e = false;
        SearchRequest request = new SearchRequest.Builder().b(10000, 2).a();
        LockCommander.getBleClient().a(request, mSearchResponse);
    }

    /**
     * Scan callback. A result whose c() text, upper-cased, contains NZ_DFU receives the saved
     * Bluetooth zip through dfuStart.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {

        @Override
        public void onSearchStarted() {
            a_2.c("MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(final SearchResult device) {
            a_2.c("mac: " + device.a() + "----deviceName: " + device.a.getName());
            if (device.c().toUpperCase().contains("NZ_DFU")) {
                com.inuker.bluetooth.library.search.h.a_2.e = true;
                LockCommander.getBleClient().a();
                dfuStart(device, FOLDER_PATH + bleFileZipName);
            }
        }

        // Every stop reported here is recorded as ERROR_BLE_SEARCH_DFU_FAIL and moves on to the
        // firmware stage.
        @Override
        public void onSearchStopped() {
            code_ble = ERROR_BLE_SEARCH_DFU_FAIL;
            checkUpgradeFirmware();
            a_2.c("MainActivity.onSearchStopped");
        }

        @Override
        public void onSearchCanceled() {
            a_2.e("MainActivity.onSearchCanceled");
        }
    };

    /**
     * Builds a DFU request for the found device without keeping the bond, attaches the zip at path
     * and starts DfuService. From here on, results arrive only through mDfuProgressListener.
     */
    public void dfuStart(SearchResult device, String path) {
        tv_upgrade_text.setText("准备升级蓝牙模块");
        final DfuServiceInitiator starter = new DfuServiceInitiator(device.a())
                .setKeepBond(false)
                .setDeviceName(device.c());
        starter.setZip(null, path);
        starter.start(UpgradeLockActivity.this, DfuService.class);
    }

    /**
     * Extracts the firmware zip into FOLDER_UNZIP_PATH and uses the first extracted file as the
     * image. An IOException or an empty result is reported as ERROR_SYS_GET_FILE_FAIL.
     */
    private void unZipFile() {
        tv_upgrade_text.setText("解压压缩包");
        File zipFile = new File(FOLDER_PATH + firmwareFileZipName);
        File target = new File(FOLDER_UNZIP_PATH);
        List<File> unZipList = null;
        try {
            unZipList = ZipUtils.unzipFile(zipFile, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (unZipList != null && unZipList.size() > 0) {
            String binFile = unZipList.get(0).getPath();
            // Parses the image before the transfer starts, because checkFileToLock then reads its
            // header values from PackageManager.getInstance().
            MyZipUtils.parsePackage(binFile);
            tv_upgrade_text.setText("校验升级文件");
            // The transfer starts on a new thread. Its animation and progress updates go through
            // mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkFileToLock();
                }
            }).start();
        } else {
            code_firmware = ERROR_SYS_GET_FILE_FAIL;
            upgradeResult();
        }
    }


    /**
     * 准备传输文件到门锁
     */
    private void checkFileToLock() {
        // Builds an NzLockCmd_10 header from the parsed package (lock model, hardware and firmware
        // versions, image size, CRC and customer code) and sends it as BLE command 16. A reply
        // with code 41 carries the lock's first data request and starts the frame loop; a failure
        // code is turned into errorFirmwareMsg.
        PackageManager pManager = PackageManager.getInstance();
        PackageData pData = pManager.getPackageData();
        NzLockCmd_10 lockCmd10 = new NzLockCmd_10();
        lockCmd10.setLockmodel(pData.getLockModel());
        lockCmd10.setHwVersion(pData.getHwVersion());
        lockCmd10.setFwVersion(pData.getFwVersion());
        lockCmd10.setImageSize(pData.getImageSize());
        // The CRC and customer code are cast to short, which keeps only their low 16 bits.
        lockCmd10.setImageCRC((short) pData.getImageCRC());
        lockCmd10.setCustomerCode((short) pData.getCustomerCode());
        lockCmd10.Print(0);

        String upData = NzLockApi.byteArrayFromNziotSerializable(lockCmd10);
        Map<String, Object> map = new HashMap<>();
        map.put("param", upData);
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 16, true, null, map, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                code_firmware = ERROR_SYS_UPGRADE_FAIL;
                // Codes 1 to 7 each set a reason and keep ERROR_SYS_UPGRADE_FAIL. Code 8 replaces
                // that with SUCCESS_NOT_UPGRADE, and any other code is reported as a Bluetooth
                // connection problem.
                switch (code) {
                    case 1:
                        errorFirmwareMsg = "鉴别码错误";
                        break;
                    case 2:
                        errorFirmwareMsg = "指令包字段内参数错误";
                        break;
                    case 3:
                        errorFirmwareMsg = "验证失败";
                        break;
                    case 4:
                        errorFirmwareMsg = "锁型号不一致";
                        break;
                    case 5:
                        errorFirmwareMsg = "硬件版本不一致";
                        break;
                    case 6:
                        errorFirmwareMsg = "固件版本一致";
                        break;
                    case 7:
                        errorFirmwareMsg = "客户代码不一致";
                        break;
                    case 8:
                        code_firmware = SUCCESS_NOT_UPGRADE;
                        break;
                    default:
                        errorFirmwareMsg = "蓝牙连接异常";
                        break;
                }
                upgradeResult();
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }

            @Override
            public void onSuccess(int code, String msg) {
                if (41 == code) {
                    NzLockCmd_41 lockCmd41 = (NzLockCmd_41) NzLockApi.nzLockCmdFromByteArray(msg);
                    // Starts the unlock animation only on the first attempt, not on restarts.
                    if (upgradeCount < 1) {
                        mHandler.sendEmptyMessage(MSG_OPEN_LOCK_ANIM);
                    }
                    upgradeFileDataToLock(lockCmd41);
                }
            }
        });
    }

    /**
     * 传输升级包数据
     */
    private void upgradeFileDataToLock(NzLockCmd_41 data) {
        // Copies the bytes the lock asked for, dataLen bytes from dataAddr of the image, into an
        // NzLockCmd_C1 frame and sends it as BLE command 17. A 41 reply is the next request and
        // calls this method again, once per frame, until a 42 reply ends the transfer.
        byte[] imageData = PackageManager.getInstance().getPackageDataFrame("imageData", data.getDataAddr(), data.getDataLen());
        NzLockCmd_C1 lockCmd_c1 = new NzLockCmd_C1();
        lockCmd_c1.setDataAddr(data.getDataAddr());
        lockCmd_c1.setImageData(imageData);
        lockCmd_c1.Print(0);

        String upData = NzLockApi.byteArrayFromNziotSerializable(lockCmd_c1);
        LogUtils.d(upData);
        Map<String, Object> map = new HashMap<>();
        map.put("param", upData);
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 17, false, null, map, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("上传中断，错误码：" + code + "  错误信息： " + msg);
                // A failed frame restarts the whole exchange from the header. upgradeCount goes
                // from 0 to 9 across ten restarts, and the next failure reports
                // ERROR_SYS_UPGRADE_FAIL.
                if (upgradeCount < 10) {
                    checkFileToLock();
                    upgradeCount++;
                } else {
                    code_firmware = ERROR_SYS_UPGRADE_FAIL;
                    upgradeResult();
                }
            }

            @Override
            public void onSuccess(int code, String msg) {
                LogUtils.d("成功：" + msg);
                if (41 == code) {
                    NzLockCmd_41 lockCmd41 = (NzLockCmd_41) NzLockApi.nzLockCmdFromByteArray(msg);
                    // Progress is the end of the frame just sent divided by the image size; for
                    // example, dataAddr 1024 and dataLen 512 of a 2048-byte image give 1536 / 2048
                    // = 75%.
                    String progress = accuracy(data.getDataAddr() + data.getDataLen(), data.getImageSize(), 0);
                    Message msgSend = new Message();
                    msgSend.what = MSG_PROGRESS;
                    msgSend.obj = progress;
                    mHandler.sendMessage(msgSend);
                    lockCmd41.Print(0);
                    upgradeFileDataToLock(lockCmd41);
                } else if (42 == code) {
                    NzLockCmd_42 lockCmd42 = (NzLockCmd_42) NzLockApi.nzLockCmdFromByteArray(msg);
                    lockCmd42.Print(0);
                    upgradeFirmwareFinish(lockCmd42);
                }
            }
        });
    }

    /**
     * Maps the error byte from the lock's final reply onto code_firmware. 0 gives UPGRADE_FINISH;
     * 1 to 9 keep ERROR_SYS_UPGRADE_FAIL and set a reason; any other value keeps the failure
     * without setting a new reason.
     */
    private void upgradeFinish(byte code) {
        // Failure is the default, so only an exact 0 counts as success.
        code_firmware = ERROR_SYS_UPGRADE_FAIL;
        switch (code) {
            case 0x0000:
                code_firmware = UPGRADE_FINISH;
                break;
            case 0x0001:
                errorFirmwareMsg = "鉴别码错误";
                break;
            case 0x0002:
                errorFirmwareMsg = "指令包字段内参数错误";
                break;
            case 0x0003:
                errorFirmwareMsg = "指令执行失败";
                break;
            case 0x0004:
                errorFirmwareMsg = "锁型号不一致";
                break;
            case 0x0005:
                errorFirmwareMsg = "硬件版本不一致";
                break;
            case 0x0006:
                errorFirmwareMsg = "固件版本一致";
                break;
            case 0x0007:
                errorFirmwareMsg = "客户代码不一致";
                break;
            case 0x0008:
                errorFirmwareMsg = "升级文件CRC错误";
                break;
            case 0x0009:
                errorFirmwareMsg = "文件大小不一致";
                break;
        }
    }


    /**
     * Sends the lock's error code back as BLE command 18. Whether this send succeeds or fails, the
     * result is judged from the 42 reply's own error code.
     */
    private void upgradeFirmwareFinish(NzLockCmd_42 data) {
        Map<String, Object> map = new HashMap<>();
        map.put("param", data.getErrCode());
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 18, false, null, map, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                LogUtils.d("onFail成功");
                upgradeFinish(data.getErrCode());
                upgradeResult();
            }

            @Override
            public void onSuccess(int code, String msg) {
                LogUtils.d("onSuccess成功");
                upgradeFinish(data.getErrCode());
                upgradeResult();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void upgradeResult() {
        // If neither stage had anything to install, only the empty layout is shown. Otherwise the
        // cached downloads are deleted and one summary is built for each stage, firmware first,
        // from code_firmware and code_ble.
        if (code_firmware == SUCCESS_NOT_UPGRADE && code_ble == SUCCESS_NOT_UPGRADE) {
            rl_empty.setVisibility(View.VISIBLE);
            rl_anim.setVisibility(View.GONE);
        } else {
            olv_anim.setVisibility(View.GONE);
            tv_progress.setVisibility(View.GONE);
            //清除下载
            File cacheFile = new File(FOLDER_PATH);
            // Deletes FOLDER_PATH and everything in it. FileUtils recreates that folder only when
            // it is constructed.
            fileUtils.delFile(cacheFile);
            String virtualFirmwareVersion = "";
            // The version shown is the zip name up to its first dot; for example, lock_2.zip gives
            // lock_2 and lock_v2.1.zip gives lock_v2.
            if (!TextUtils.isEmpty(firmwareFileZipName)) {
                virtualFirmwareVersion = firmwareFileZipName.substring(0, firmwareFileZipName.indexOf("."));
            }
            StringBuffer firmwareResult = new StringBuffer();
            if (code_firmware == UPGRADE_FINISH) {
                firmwareResult.append("当前系统版本：\n").append(virtualFirmwareVersion).append("\n");
            } else if (code_firmware == ERROR_SYS_NET_FAIL) {
                firmwareResult.append("系统固件升级错误：\n");
                firmwareResult.append("服务器固件版本获取失败！\n");
            } else if (code_firmware == ERROR_SYS_GET_FILE_FAIL) {
                firmwareResult.append("系统固件升级错误：\n");
                firmwareResult.append("升级文件下载失败！\n");
            } else if (code_firmware == ERROR_SYS_UPGRADE_FAIL) {
                firmwareResult.append("系统固件升级错误：\n");
                firmwareResult.append("已获取固件版本-->" + virtualFirmwareVersion + "\n");
                firmwareResult.append("已下载升级文件\n");
                // errorFirmwareMsg was set by checkFileToLock or upgradeFinish on the path that
                // led here.
                firmwareResult.append("文件升级失败，失败原因:" + errorFirmwareMsg + "！\n");
            } else if (code_firmware == SUCCESS_NOT_UPGRADE) {
                firmwareResult.append("当前系统固件已为最新版本！");
            }
            String virtualBleVersion = "";
            if (!TextUtils.isEmpty(bleFileZipName)) {
                virtualBleVersion = bleFileZipName.substring(0, bleFileZipName.indexOf("."));
            }
            StringBuffer bleResult = new StringBuffer();
            if (code_ble == UPGRADE_FINISH) {
                bleResult.append("当前蓝牙版本：\n").append(virtualBleVersion);
            } else if (code_ble == ERROR_BLE_NET_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("服务器蓝牙版本获取失败！");
            } else if (code_ble == ERROR_BLE_GET_VERSION_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("门锁蓝牙版本获取失败！");
            } else if (code_ble == ERROR_BLE_GET_FILE_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("升级文件下载失败！");
            } else if (code_ble == ERROR_BLE_DFU_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("启动DFU升级失败！");
            } else if (code_ble == ERROR_BLE_SEARCH_DFU_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("无法搜索到DFU服务！");
            } else if (code_ble == ERROR_BLE_UPGRADE_FAIL) {
                bleResult.append("蓝牙固件升级错误：\n");
                bleResult.append("已获取门锁蓝牙固件-->" + bleVersion + "\n");
                bleResult.append("已获取服务器版本-->" + virtualBleVersion + "\n");
                bleResult.append("已下载升级文件\n");
                bleResult.append("已启动DFU升级\n");
                bleResult.append("文件传输过程出错，升级失败！\n");
            } else if (code_ble == SUCCESS_NOT_UPGRADE) {
                bleResult.append("当前蓝牙已为最新版本！");
            }
            tv_upgrade_text.setText(firmwareResult.toString() + "\n" + bleResult.toString());
        }
    }

    int size = 0;

    /**
     * Formats num / total as a percentage with at most scale decimals, rounding half up. With
     * scale 0, 1 of 3 is 33.33 and prints 33%, and 2 of 3 is 66.67 and prints 67%.
     * NumberFormat.getInstance() follows the default locale, so separators can vary; the last num
     * is kept in size.
     */
    public String accuracy(int num, double total, int scale) {
        size = num;
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        // 可以设置精确几位小数
        df.setMaximumFractionDigits(scale);
        // 模式 例如四舍五入
        df.setRoundingMode(RoundingMode.HALF_UP);
        // size is an int but total is a double, so the division is done in floating point.
        double accuracy_num = size / total * 100;
        return df.format(accuracy_num) + "%";
    }

    /**
     * Receives DfuService events for the Bluetooth stage. Completion sets UPGRADE_FINISH, and an
     * abort or error sets ERROR_BLE_UPGRADE_FAIL; each of these goes on to checkUpgradeFirmware.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            // The report at 0 percent starts the unlock animation.
            if (percent == 0) {
                mHandler.sendEmptyMessage(MSG_OPEN_LOCK_ANIM);
            }
            LogUtils.d("升级进度：" + percent);
            tv_progress.setVisibility(View.VISIBLE);
            String progress = percent + "%";
            tv_progress.setText(progress);
            tv_upgrade_text.setText("");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_starting));
        }

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_connecting));
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            tv_progress.setVisibility(View.GONE);
            // Unregisters at once, so no further DFU events reach this listener once the stage is
            // done.
            DfuServiceListenerHelper.unregisterProgressListener(UpgradeLockActivity.this, mDfuProgressListener);
            LogUtils.d("成功");
            code_ble = UPGRADE_FINISH;
            olv_anim.startBleConnectAnim();
            checkUpgradeFirmware();
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
            code_ble = ERROR_BLE_UPGRADE_FAIL;
            checkUpgradeFirmware();
            LogUtils.d("升级异常");
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            tv_progress.setVisibility(View.GONE);
            code_ble = ERROR_BLE_UPGRADE_FAIL;
            checkUpgradeFirmware();
            LogUtils.e("error:" + message);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_disconnecting));
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_switching_to_dfu));
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            LogUtils.d(getString(R.string.dfu_status_validating));
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, this limits DFU events to the time the activity is in the
        // foreground; events sent while it is paused are not seen here.
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the BLE client when the screen is destroyed.
        NSBLEClient.close();
    }


    /**
     * Owns the download folder. The constructor creates it if it is missing, createFile only
     * builds a path inside it, and delFile removes a whole tree.
     */
    public class FileUtils {

        private String path;

        public FileUtils(String path) {
            this.path = path;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        public File createFile(String FileName) {
            return new File(path, FileName);
        }

        /**
         * Deletes depth first, children before their directory, because File.delete fails on a
         * non-empty directory. A path that does not exist is ignored.
         */
        public void delFile(File file) {
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    delFile(f);
                }
            }
            file.delete();
        }
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The layout the base class inflates. It must contain every id the view injector looks up.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_upgrade_lock;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventCenter) {

    }
}
