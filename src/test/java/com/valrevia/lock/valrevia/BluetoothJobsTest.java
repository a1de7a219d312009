/*
 * End-to-end flows between the app screens, the lock device reached over Bluetooth and the
 * LockCloud server. They cover binding from the Add tab, checking and caching the admin password,
 * opening, Wi-Fi set-up over Bluetooth or EasyLink, and the connection test. Each test starts
 * logged in, and screens are driven through Ui and the main looper. Results are read from toasts,
 * views, the cloud's device list, the lock's records or the password cache in SpHelper. That cache
 * is keyed by the MD5 of the serial, and later screens run on it without a new prompt.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.GsonUtil;
import com.common.utils.SpHelper;
import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.function.lock.CheckBlePwdActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.OpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.WifiSettingActivity;
import com.valrevia.lock.valrevia.ui.function.test.TestConnectActivity;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import common.crypto.util.CipherUtil;

import standin.cloud.LockCloud;
import standin.lock.LockDevice;

/** Binding the stand-in lock from the Add tab, checking its admin password, opening it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {

    private static final String SN = "VL20240001";

    @Before
    public void logIn() throws Exception {
        // Starts the cloud and logs an account in before every test, so device-list calls have a
        // user to answer for.
        Ui.loggedIn(LockCloud.start(), "13800000001");
    }

    private static LockDevice lock() {
        return LockCommander.getBleClient().lock(SN);
    }

    /** Answers the app's admin-password dialog. */
    private static void enterAdminPassword(String pwd) {
        // Waits both for a dialog and for it to be the password one, since another dialog may be
        // the latest first.
        Ui.waitFor("the admin password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_admin_pwd)).setText(pwd);
        // button1 is the positive button, which submits the typed password.
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static MainActivity tapTheLockOnTheAddTab() {
        MainActivity main = Ui.launch(MainActivity.class);
        // Tab 1 is the Add tab, whose list is filled with the locks nearby.
        main.selectTab(1);
        LoadMoreListView list = main.findViewById(R.id.recyclerView);
        Ui.waitFor("the lock nearby", () -> list.getAdapter().getCount() == 3); // header, lock, footer
        // Position 1 skips the header row and taps the lock itself.
        list.performItemClick(null, 1, 1);
        return main;
    }

    @Test
    public void theAddTabBindsTheLockNearbyToTheAccount() throws Exception {
        MainActivity main = tapTheLockOnTheAddTab();
        enterAdminPassword("123456");
        Ui.waitFor("the bind", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // The bind is checked on the server, not only in the UI, by reading the first device in
        // the account's list.
        JSONObject row = Ui.call("applet/device/getDeviceList", "{}").getJSONArray("data").getJSONObject(0);
        assertEquals(SN, row.getString("deviceSn"));
        assertEquals("F1", row.getString("model"));
        assertEquals("75%", row.getString("electric"));
        assertEquals(0, row.getInt("isBluetooth"));
        // After a bind the app returns to the home tab.
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void aWrongAdminPasswordBindsNothing() throws Exception {
        tapTheLockOnTheAddTab();
        enterAdminPassword("654321");
        // The refusal is a different dialog: the latest one no longer holds the password field,
        // yet it is showing.
        Ui.waitFor("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_admin_pwd) == null
                && ShadowDialog.getLatestDialog().isShowing());
        // No device reaches the account when the lock refuses the password.
        assertEquals(0, Ui.call("applet/device/getDeviceList", "{}").getJSONArray("data").length());
    }

    @Test
    public void theOwnerChecksTheAdminPasswordOpensTheLockAndChecksAgainWhileItIsOpen() {
        Intent intent = new Intent().putExtra("LockInfo",
                GsonUtil.fromJson("{\"deviceSn\":\"" + SN + "\",\"deviceName\":\"Front door\"}", LockInfo.class));
        CheckBlePwdActivity check = Ui.launch(CheckBlePwdActivity.class, intent);
        enterAdminPassword("123456");
        TextView msg = check.findViewById(R.id.tv_msg);
        Ui.waitFor("the check", () -> msg.getText().toString().contains("校验成功"));

        // Built with a controller rather than Ui.launch, so the activity can be taken through
        // pause, stop and destroy afterwards.
        ActivityController<OpenLockActivity> open = Robolectric.buildActivity(OpenLockActivity.class, intent).setup();
        // No password is entered for the open; it runs on the one the check cached.
        Ui.waitFor("the open", () -> lock().records.size() == 1);
        assertEquals(LockDevice.LOG_OPEN, lock().records.get(0).log);
        // Two seconds of looper time let the open screen finish its work before it is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        open.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // No password is entered this time either; the check runs on the cached one.
        CheckBlePwdActivity again = Ui.launch(CheckBlePwdActivity.class, intent);
        TextView againMsg = again.findViewById(R.id.tv_msg);
        Ui.waitFor("the second check", () -> againMsg.getText().toString().contains("校验成功"));
        // the lock's open time ends while the second check's link is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(againMsg.getText().toString().contains("校验成功"));
        // The cached password survives the lock's open time ending, so it is still there for the
        // next screen.
        assertFalse(SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(SN)).isEmpty());
    }

    @Test
    public void aRefusedAdminPasswordOnALockMadeForCustomer0AAsksForTheLocksReset() {
        Intent intent = new Intent().putExtra("LockInfo",
                GsonUtil.fromJson("{\"deviceSn\":\"" + SN + "\",\"customerCode\":\"0A\"}", LockInfo.class));
        // Opening the detail screen with customer code 0A sets NSBLEClient.customerCode, a static
        // that the finally block clears so that later tests see none.
        Ui.launch(LockDetailActivity.class, intent);
        // A wrong password is planted in the cache, so the check uses it without showing a dialog.
        SpHelper.getInstance().putString(EncryptUtils.encryptMD5ToString(SN), CipherUtil.md5("654321"));
        try {
            Ui.launch(CheckBlePwdActivity.class, intent);
            Ui.waitFor("the message", () -> "私钥已失效，请在门锁按88#后，重新进入详情页".equals(ShadowToast.getTextOfLatestToast()));
            // On this refusal the cached entry is cleared to an empty string, so the next check
            // cannot reuse it.
            assertEquals("", SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(SN)));
        } finally {
            NSBLEClient.customerCode = null;
        }
    }

    @Test
    public void theLockIsPutOnWiFiOverBluetoothOrByEasyLink() {
        Intent intent = new Intent().putExtra("LockInfo",
                GsonUtil.fromJson("{\"deviceSn\":\"" + SN + "\"}", LockInfo.class));
        // With a LockInfo, the Wi-Fi settings go to the lock over Bluetooth and need the admin
        // password.
        WifiSettingActivity ble = Ui.launch(WifiSettingActivity.class, intent);
        Ui.type(ble, R.id.ed_wifi_ssid, "HomeNet");
        Ui.type(ble, R.id.et_password, "wifi-pass");
        Ui.click(ble, R.id.btn_submit);
        enterAdminPassword("123456");
        Ui.waitFor("the lock on Wi-Fi", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("HomeNet", lock().wifi());

        // left during an EasyLink set-up: nothing of it reports afterwards
        ActivityController<WifiSettingActivity> left = Robolectric.buildActivity(WifiSettingActivity.class).setup();
        Ui.type(left.get(), R.id.ed_wifi_ssid, "HomeNet");
        Ui.type(left.get(), R.id.et_password, "wifi-pass");
        left.get().findViewById(R.id.btn_submit).performClick();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast is still the one from the Bluetooth run, which shows the destroyed
        // screen posted nothing.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        WifiSettingActivity easyLink = Ui.launch(WifiSettingActivity.class);
        Ui.type(easyLink, R.id.ed_wifi_ssid, "HomeNet");
        Ui.type(easyLink, R.id.et_password, "wifi-pass");
        Ui.click(easyLink, R.id.btn_submit);
        // EasyLink ends when the device is found on the network.
        Ui.waitFor("the device found on the network", () -> "配网成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theConnectionTestTimesASearchConnectAndAuth() {
        Intent intent = new Intent().putExtra("LockInfo",
                GsonUtil.fromJson("{\"deviceSn\":\"" + SN + "\"}", LockInfo.class));
        Ui.launch(CheckBlePwdActivity.class, intent);
        enterAdminPassword("123456");
        // The test screen needs the cached password, so the check must have stored it first.
        Ui.waitFor("the cached password", () -> !SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(SN)).isEmpty());
        TestConnectActivity test = Ui.launch(TestConnectActivity.class, intent);
        Ui.click(test, R.id.btn_connect);
        ListView rows = test.findViewById(R.id.listview);
        // Footer views are subtracted so the count covers only the finished runs.
        Ui.waitFor("a run's row", () -> rows.getAdapter().getCount() - rows.getFooterViewsCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // Digits are kept and labels stripped, leaving one connection and no failures.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_connect_count)).getText().toString().replaceAll("\\D", ""));
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_connect_fail)).getText().toString().replaceAll("\\D", ""));
    }
}
