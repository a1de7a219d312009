/*
 * Collects a Wi-Fi SSID and password and sends them to a device by one of two paths. With no
 * LockInfo extra, submit shows a loading dialog, starts a 50-second countdown, starts a
 * configuration request through elp2p, and searches for devices advertising
 * "_easylink_config._tcp.local.". A non-empty search result or a configuration failure is posted
 * to mHandler, which ends the attempt on the main thread; if the countdown runs out first,
 * onFinish does the same work and reports a timeout. With a LockInfo, the SSID and password are
 * packed into a hex string and sent to the lock over NSBLEClient as command 22. A broadcast
 * receiver, registered for the activity's lifetime, fills the SSID field whenever Wi-Fi connects.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import mico.device.search.MiCODevice;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import io.fogcloud.fog_mdns.c.c_2;
import io.fogcloud.sdk.easylink.b.a_2;
import io.fogcloud.sdk.easylink.c.d_2;
import io.fogcloud.sdk.easylink.c.f;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Which path submit takes depends only on whether mLockInfo was supplied in the launching extras.
 */
public class WifiSettingActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ed_wifi_ssid)
    EditText ed_wifi_ssid;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.tv_change_net)
    TextView tv_change_net;
    /**
     * Null when the bundle has no "LockInfo" entry. Null selects the configuration-and-search
     * path; non-null selects the Bluetooth path and supplies the device serial.
     */
    private LockInfo mLockInfo;

    /**
     * Created in initViewsAndEvents and used only to start and stop the device search.
     */
    private MiCODevice mMiCODevice;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_wifi_setting;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key gives null here, which makes onClick take the configuration-and-search
        // path.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes view_bar to the status bar height, replacing whatever height the layout declared.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();
        //标题栏
        setSupportActionBar(mToolbar);
        // Shows the up arrow and hides the default title; the visible title is the text set on
        // tv_title in initViewsAndEvents.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {

        // The title matches the path: Wi-Fi configuration when there is no LockInfo, Bluetooth
        // setup when there is one.
        if (mLockInfo == null) {
            tv_title.setText("配置WIFI");
        } else {
            tv_title.setText("蓝牙配网");
        }
        // Both objects must exist before any submit, because configureNetwork, stopConfig, the
        // receiver and the search methods use them directly.
        elp2p = new a_2(mContext);
        mMiCODevice = new MiCODevice(this);
        listenWifiChange();
    }

    private void listenWifiChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering can deliver the
        // current state at once and prefill the SSID field.
        registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the CONNECTED state writes to the field; disconnects and intermediate states
            // leave the user's text as it is.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    // Replaces anything the user typed with the value of elp2p.a() each time the
                    // connection reaches CONNECTED.
                    ed_wifi_ssid.setText(elp2p.a());
                }
            }
        }
    };

    @OnClick({R.id.btn_submit, R.id.tv_change_net})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // Both fields must be non-empty before either path starts. The check uses the raw
            // text, so a value made only of spaces passes.
            if (TextUtils.isEmpty(ed_wifi_ssid.getText().toString())) {
                ToastUtil.show("请输入网络名称");
                return;
            }
            if (TextUtils.isEmpty(et_password.getText().toString())) {
                ToastUtil.show("请正确输入wifi密码！");
                return;
            }
            // Without LockInfo, all three steps start together. The attempt ends with whichever
            // comes first: a found device, a configuration failure or the timer running out.
            if (mLockInfo == null) {
                time();
                configureNetwork();
                searchDevice();
            } else {
                setNetFromBle();
            }
        } else if (view.getId() == R.id.tv_change_net) {
            Intent wifiSettingsIntent = new Intent();
            // Opens the system Wi-Fi picker. Once a network connects, the receiver refreshes the
            // SSID field.
            wifiSettingsIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(wifiSettingsIntent);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(com.github.obsessive.library.event.EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    /**
     * Results arrive through callbacks; only a non-empty device list is forwarded to mHandler for
     * the UI work.
     */
    private void searchDevice() {
        mMiCODevice.startSearchDevices("_easylink_config._tcp.local.", new c_2() {
            //向MiCO发送搜索设备广播
            @Override
            public void onDevicesFind(int status, JSONArray objects) {
                super.onDevicesFind(status, objects);
                LogUtils.d(TAG_LOG, "=========startSearchDevices onDevicesFind" + objects.toString());
                // An empty JSONArray prints as "[]", which has length 2. Only longer text, meaning
                // at least one device, counts as success.
                if (objects.toString().length() > 2) {
                    send2handler(0x01, objects.toString());
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                super.onFailure(errorCode, error);
                // A search failure is only logged and does not end the attempt; the countdown
                // still limits it.
                LogUtils.d(TAG_LOG, "=========startSearchDevices onFailure");
            }

            @Override
            public void onSuccess(int status, String objects) {
                super.onSuccess(status, objects);
                LogUtils.d(TAG_LOG, "=========startSearchDevices onSuccess");
            }
        });
    }

    /**
     * Called on success, failure, timeout and destroy. Its callbacks only log.
     */
    public void stopSearchDevice() {
        mMiCODevice.stopSearchDevices(new c_2() {
            @Override
            public void onDevicesFind(int status, JSONArray objects) {
                super.onDevicesFind(status, objects);
                LogUtils.d(TAG_LOG, "=========stopSearchDevices onDevicesFind" + objects.toString());
            }

            @Override
            public void onFailure(int errorCode, String error) {
                super.onFailure(errorCode, error);
                LogUtils.d(TAG_LOG, "=========stopSearchDevices onFailure");

            }

            @Override
            public void onSuccess(int status, String objects) {
                super.onSuccess(status, objects);
                LogUtils.d(TAG_LOG, "=========stopSearchDevices onSuccess");
            }
        });
    }

    private void send2handler(int flag, String result) {
        Message message = new Message();
        message.what = flag;
        message.obj = result;
        // mHandler is built with the no-argument constructor while the activity is constructed, so
        // it runs on the main looper. Callback results are posted here so the dialog, toasts and
        // timer are touched only on that thread.
        mHandler.sendMessage(message);
    }

    /**
     * 主线程Handler
     * 根据不同的flag处理配网结果
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0x01 carries a found-device list and 0x02 a failure message; any other code is
            // ignored.
            switch (msg.what) {
                // Cancelling the countdown keeps its onFinish from reporting a timeout after
                // success or failure.
                case 0x01:
                    //找到设备了
                    loadingCircleDialog.dismiss();
                    stopConfig();
                    stopSearchDevice();
                    if (timer != null) {
                        timer.cancel();
                    }
                    ToastUtil.show("配网成功");
                    break;
                case 0x02:
                    //错误或者异常
                    loadingCircleDialog.dismiss();
                    stopConfig();
                    stopSearchDevice();
                    if (timer != null) {
                        timer.cancel();
                    }
                    // A failure shows no toast; its message is only logged.
                    LogUtils.d(TAG_LOG, "配置失败" + msg.obj.toString().trim() + "\r\n");
                    break;
            }
        }
    };

    /**
     * Created in initViewsAndEvents and shared by configureNetwork, stopConfig and the Wi-Fi
     * receiver.
     */
    a_2 elp2p;

    public void configureNetwork() {
        // Each call replaces loadingCircleDialog with a new dialog, so later dismiss calls reach
        // only the newest one.
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("配置中...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();
        f conf = new f();
        // The SSID is trimmed, but the password is sent exactly as typed, so leading and trailing
        // spaces in it are kept.
        conf.a = ed_wifi_ssid.getText().toString().trim();
        conf.b = et_password.getText().toString();
        // Field d gets 60 * 1000 = 60000 and field e gets 50. The activity's own limit is the
        // separate 50 * 1000 = 50000 ms countdown in time().
        conf.d = 60 * 1000;
        conf.e = 50;
        elp2p.a(conf, new d_2() {
            //向设备发送EasyLink配网信息
            @Override
            public void onFailure(int i, String s) {
                send2handler(0x02, s);
            }

            @Override
            public void onSuccess(int i, String s) {
                // Success here is only logged; the attempt succeeds only when the device search
                // finds a device.
                LogUtils.d(TAG_LOG, "发起广播" + s);
            }
        });
    }

    /**
     * Both callbacks only log, and callers continue without waiting for the stop to finish.
     */
    public void stopConfig() {
        elp2p.a(new d_2() {
            @Override
            public void onFailure(int errorCode, String error) {
                LogUtils.d(TAG_LOG, "=========stopEasyLink onFailure");
            }

            @Override
            public void onSuccess(int status, String objects) {
                LogUtils.d(TAG_LOG, "=========stopEasyLink onSuccess");
            }
        });
    }

    /**
     * Shared by both paths. Each submit creates a new dialog, and mHandler, the timer and the
     * Bluetooth callbacks dismiss whichever is current.
     */
    LoadingCircleDialog loadingCircleDialog;

    /**
     * Created once by time() and restarted on later submits; onDestroy cancels it and sets it back
     * to null.
     */
    CountDownTimer timer;

    private void setNetFromBle() {
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("配置中...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();
        // Layout: type "00", SSID count, converted SSID, password count, converted password. Each
        // count is half the converted length as two hex digits. For example, two 8-character
        // values give "00" + "04" + ssid + "04" + pwd.
        String type = String.format("%02x", 0x00);
        String ssid = NSBLEClient.stringToAscii(ed_wifi_ssid.getText().toString());
        String ssidLength = String.format("%02x", ssid.length() / 2);
        String pwd = NSBLEClient.stringToAscii(et_password.getText().toString());
        String pwdLength = String.format("%02x", pwd.length() / 2);
        String param = type + ssidLength + ssid + pwdLength + pwd;
        Map<String, Object> params = new HashMap<>();
        params.put("param", param);
        // Sends command 22 to the lock identified by its serial and passes the dialog to
        // NSBLEClient as well; both callbacks dismiss the dialog.
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 22, true, loadingCircleDialog, params, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String errmsg) {
                // On failure, the toast shows the error text that NSBLEClient reports.
                ToastUtil.show(errmsg);
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String json) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("设置成功");
            }
        });
    }

    /**
     * The first call builds a 50000 ms countdown with 1000 ms ticks and starts it. Later calls
     * restart the same timer from the full 50 seconds.
     */
    private void time() {
        if (timer == null) {
            timer = new CountDownTimer(50 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Reached only if neither a found device nor a failure cancelled the timer
                    // within 50 seconds.
                    loadingCircleDialog.dismiss();
                    stopConfig();
                    stopSearchDevice();
                    ToastUtil.show("配网超时");
                }
            }.start();
        } else {
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in listenWifiChange. The timer is cancelled so onFinish
        // cannot reach the dialog after destroy; a submitted configuration and its device search
        // are stopped so their results cannot either.
        unregisterReceiver(broadcastReceiver);
        // The timer is set only by time(), which only the configuration path calls. A null timer
        // therefore means no configuration or search was ever started, so there is nothing to
        // stop.
        if (timer != null) {
            timer.cancel();
            timer = null;
            stopConfig();
            stopSearchDevice();
        }
    }
}
