/*
 * Exercises the lock settings hub and the screens it opens against a LockCloud and the lock that
 * LockCommander's BLE client returns for SN. Before each test, boundLock logs in, binds SN as
 * model F1 and stores the admin password's MD5 under the MD5 of SN in SpHelper. open then launches
 * a screen with the LockInfo parsed from the first row of getDeviceList, so any cloud change a
 * screen should see must be made before open. Tests put the lock into a known state with
 * BleLockTest.command, click rows and dialog buttons, and check toasts, the lock's state and the
 * cloud. The last test drives UdpClient against a local DatagramSocket instead.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.GsonUtil;
import com.common.utils.SpHelper;
import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.utils.Constants;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockApi;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_1E;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.SearchActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSetOpenOrCloseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingParamActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingPowerSaveActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.ShareLockPersonalActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.UpdateLockNameActivity;
import com.valrevia.lock.valrevia.utils.tcp.UdpClient;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import common.crypto.util.CipherUtil;
import standin.cloud.LockCloud;
import standin.lock.LockDevice;

/** The settings hub and the screens below it, on a bound stand-in lock (model F1, admin 123456). */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    /**
     * Shared with BleLockTest so its command helper talks to the same lock that is bound here.
     */
    static final String SN = BleLockTest.SN;
    private LockCloud cloud;

    /**
     * Runs before each test; the returned cloud is kept so the sharing test can log a second
     * account into it.
     */
    @Before
    public void bound() throws Exception {
        cloud = boundLock();
    }

    /** The owner's account with the lock bound, its admin password kept as after a check at the lock. */
    static LockCloud boundLock() throws Exception {
        LockCloud cloud = LockCloud.start();
        Ui.loggedIn(cloud, "13800000001");
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + SN + "\",\"deviceName\":\"Front door\","
                + "\"deviceModel\":\"F1\",\"electric\":\"50%\"}");
        // The key is the MD5 hex of the serial; the unbind test checks that this same entry is
        // blanked afterwards.
        SpHelper.getInstance().putString(EncryptUtils.encryptMD5ToString(SN), CipherUtil.md5("123456"));
        // Clears toasts raised while logging in and binding, so a later toast wait cannot be met
        // by one of them.
        ShadowToast.reset();
        return cloud;
    }

    /** The user's locks as Home gets them. */
    static JSONArray locks() throws Exception {
        // Only page one with a limit of ten is read, so at most the first ten locks are returned.
        return Ui.call("applet/device/getDeviceList", "{\"page\":1,\"limit\":10}").getJSONObject("results").getJSONArray("data");
    }

    /** A screen started as the one above it starts it: with the lock's Home row. */
    static <T extends Activity> T open(Class<T> screen) throws Exception {
        // Always uses row 0, the bound lock in every test that calls open; GsonUtil maps the
        // cloud's JSON onto LockInfo.
        LockInfo info = GsonUtil.fromJson(locks().getJSONObject(0).toString(), LockInfo.class);
        return Ui.launch(screen, new Intent().putExtra("LockInfo", info));
    }

    static void toast(String text) {
        // The wait compares only the latest toast, so an identical toast left over from an earlier
        // step would satisfy it at once; callers reset ShadowToast before repeating an action.
        Ui.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the text in the showing dialog. */
    static void tap(String text) {
        // Fails with a NullPointerException if no dialog has been shown or no view in it carries
        // the text.
        ScreenDump.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static LockDevice lock() {
        return LockCommander.getBleClient().lock(SN);
    }

    @Test
    public void theBatteryIsReadFromTheLockAndKeptByTheCloud() throws Exception {
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_device_electric);
        toast("电量同步完成");
        assertEquals("80%", text(hub, R.id.tv_device_electric));
        assertEquals("80%", locks().getJSONObject(0).getString("electric"));
        assertEquals("80%", shadowOf(hub).getResultIntent().getStringExtra("electric"));
    }

    @Test
    public void theTimeSyncSetsTheLocksClock() throws Exception {
        // nowTime is a yyyyMMddHHmmss string followed by two more digits, setting the lock's clock
        // back to 2001, more than a day (86400000 ms) behind now.
        BleLockTest.command("123456", LockCommander.OP_TIME, Collections.<String, Object>singletonMap("nowTime", "2001010100000001"));
        assertTrue(lock().clock() < System.currentTimeMillis() - 86400000L);
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_device_time);
        toast("时间同步完成");
        // After the sync, the clock must be within a minute of the test machine's clock.
        assertTrue(Math.abs(lock().clock() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void diagnosisAndNetworkStatusShowTheLocksReport() throws Exception {
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_device_check);
        Ui.waitFor("the diagnosis", () -> ScreenDump.dump(hub).contains("HUB : 正常"));
        assertTrue(ScreenDump.dump(hub).contains("SPI FLASH : 正常"));
        // The diagnosis dialog is dismissed before the network status is opened.
        ShadowDialog.getLatestDialog().dismiss();
        Ui.click(hub, R.id.ll_device_net_status);
        Ui.waitFor("the network status", () -> ScreenDump.dump(hub).contains("网络类型 : NB"));
        assertTrue(ScreenDump.dump(hub).contains("EARFCN : 2506"));
    }

    @Test
    public void theLocksDataGoesToTheCloudRoundByRound() throws Exception {
        // Two opens leave two records on the lock to upload.
        BleLockTest.command("123456", LockCommander.OP_OPEN, null);
        BleLockTest.command("123456", LockCommander.OP_OPEN, null);
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_upload_data);
        toast("数据同步成功");
        assertEquals(2, Ui.call("applet/device/getOpenRecord", "{\"deviceSn\":\"" + SN + "\"}").getJSONArray("data").length());
        // nothing is left to send
        ShadowToast.reset();
        Ui.click(hub, R.id.ll_upload_data);
        toast("数据同步成功");
        // Still two records: the second round uploads nothing that was already sent.
        assertEquals(2, Ui.call("applet/device/getOpenRecord", "{\"deviceSn\":\"" + SN + "\"}").getJSONArray("data").length());
    }

    @Test
    public void aRenamedLockIsShownByItsNewNameAndAnEmptyNameIsRefused() throws Exception {
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_device_name);
        Intent started = Ui.next(hub, UpdateLockNameActivity.class);
        // Ui.next only returns the Intent; launching the screen with it gives it the extras the
        // hub put there.
        UpdateLockNameActivity rename = Ui.launch(UpdateLockNameActivity.class, started);
        assertEquals("Front door", text(rename, R.id.et_device_name));
        // A name of spaces only must be refused, so blank input is judged after trimming.
        Ui.type(rename, R.id.et_device_name, "   ");
        Ui.click(rename, R.id.btn_update);
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        Ui.type(rename, R.id.et_device_name, " Back gate ");
        Ui.click(rename, R.id.btn_update);
        Ui.waitFor("the rename", rename::isFinishing);
        // " Back gate " is stored trimmed as "Back gate".
        assertEquals("Back gate", locks().getJSONObject(0).getString("deviceName"));
        // The rename's result is handed back by hand; the hub then updates its label and sets its
        // own result with deviceName.
        shadowOf(hub).receiveResult(started, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals("Back gate", text(hub, R.id.tv_device_name));
        assertEquals("Back gate", shadowOf(hub).getResultIntent().getStringExtra("deviceName"));
    }

    @Test
    public void theParametersAreReadFromTheLock() throws Exception {
        LockSettingParamActivity params = open(LockSettingParamActivity.class);
        Ui.waitFor("the parameters", () -> "5".equals(text(params, R.id.tv_open_time)));
        // The screen stays open once the parameters are read.
        assertFalse(params.isFinishing());
    }

    @Test
    public void aPowerSaveChangeIsWhatTheNextReadShows() throws Exception {
        LockSettingPowerSaveActivity save = open(LockSettingPowerSaveActivity.class);
        // Waits until the lock's current settings are read in before the first row is changed.
        Ui.waitFor("the power save", () -> "一天".equals(text(save, R.id.tv_part3)));
        assertEquals("否", text(save, R.id.tv_part1));
        Ui.click(save, R.id.ll_part1);
        tap("是");
        tap("确定");
        Ui.click(save, R.id.btn_submit);
        toast("设置成功");
        // A new screen reads the settings from the lock again, so "是" there shows the change was
        // written; the second row must stay unchanged.
        LockSettingPowerSaveActivity again = open(LockSettingPowerSaveActivity.class);
        Ui.waitFor("the new power save", () -> "是".equals(text(again, R.id.tv_part1)));
        assertEquals("否", text(again, R.id.tv_part2));
    }

    @Test
    public void theHoldOpenScheduleIsReadFromTheLock() throws Exception {
        // The schedule is written straight to the lock: type 1, start and end as yyyyMMddHHmmss
        // strings and week byte 3.
        NzLockCmd_1E hold = new NzLockCmd_1E();
        hold.setType((byte) 1);
        hold.setStartTime("20270101080000");
        hold.setEndTime("20271231200000");
        hold.setWeek((byte) 3);
        BleLockTest.command("123456", LockCommander.OP_SET_LONG_OPEN,
                Collections.<String, Object>singletonMap("param", NzLockApi.byteArrayFromNziotSerializable(hold)));
        // the vendor made this lock for customer 0A, whose settings screen has the hold-open row
        Ui.call("applet/device/deviceUnbinding", "{\"deviceSn\":\"" + SN + "\"}");
        // The property is set only around the add call; finally clears it even if the call throws,
        // so no other test binds the lock with it.
        System.setProperty("valrevia.cloud.catalogue", SN + ":4:0:F1:123456:0A");
        try {
            Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + SN + "\",\"deviceModel\":\"F1\"}");
        } finally {
            System.clearProperty("valrevia.cloud.catalogue");
        }
        LockSettingActivity hub = open(LockSettingActivity.class);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.ll_device_open_close).getVisibility());
        Ui.click(hub, R.id.ll_device_open_close);
        LockSetOpenOrCloseActivity open = Ui.launch(LockSetOpenOrCloseActivity.class, Ui.next(hub, LockSetOpenOrCloseActivity.class));
        Ui.waitFor("the schedule", () -> "2027-01-01".equals(text(open, R.id.tv_start_time)));
        // The end date and the daily 08:00 to 20:00 window are both taken from the schedule
        // written above.
        assertEquals("2027-12-31 08:00 20:00", text(open, R.id.tv_end_time) + " " + text(open, R.id.tv_start_day_time)
                + " " + text(open, R.id.tv_end_day_time));
        // the week's labels are blank in the code, so a schedule cannot be sent back
        Ui.click(open, R.id.btn_submit);
        assertEquals("请设置每周启用时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theUsersTheLockIsSharedWithAreListed() throws Exception {
        // the owner shares a time-limited key, which a second account receives
        long now = System.currentTimeMillis();
        // validityPeriodType 2 with a start of now and an end one day (86400000 ms) later; the
        // cloud returns the key's qrCodeSn.
        long key = Ui.call("toBApplet/saveShareKey", "{\"deviceSn\":\"" + SN + "\",\"validityPeriodType\":2,"
                + "\"effectiveStartDate\":" + now + ",\"effectiveEndDate\":" + (now + 86400000L) + "}").getLong("qrCodeSn");
        // The owner's user and token are saved before the second account logs in, then restored,
        // so the list is asked for as the owner.
        String owner = SpHelper.getInstance().getString(Constants.USER);
        String ownerToken = SpHelper.getInstance().getString("token");
        Ui.loggedIn(cloud, "13800000002");
        Ui.call("toBApplet/receiveKey", "{\"qrCodeSn\":" + key + "}");
        SpHelper.getInstance().putString(Constants.USER, owner);
        SpHelper.getInstance().putString("token", ownerToken);
        ShareLockPersonalActivity shared = Ui.launch(ShareLockPersonalActivity.class,
                new Intent().putExtra("deviceSn", SN).putExtra("deviceName", "Front door"));
        android.widget.ListView list = shared.findViewById(R.id.lv_share_user);
        Ui.waitFor("the users", () -> list.getAdapter().getCount() == 1);
        // The second account's mobile number appears as the only shared user.
        assertEquals("13800000002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_mobile)).getText());
    }

    @Test
    public void aResetEmptiesTheLock() throws Exception {
        // One open record ensures the lock has something for the reset to clear.
        BleLockTest.command("123456", LockCommander.OP_OPEN, null);
        LockSettingActivity hub = open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_restore_factory);
        tap("确定");
        toast("门锁已恢复出厂设置");
        assertTrue(lock().records.isEmpty());
    }

    @Test
    public void aPinnedLockIsPinnedInTheCloud() throws Exception {
        LockSettingActivity hub = open(LockSettingActivity.class);
        // The same LockInfo object the hub holds, so the wait sees the hub set isTopping on it.
        LockInfo shown = (LockInfo) hub.getIntent().getSerializableExtra("LockInfo");
        Ui.click(hub, R.id.tbSpock);
        Ui.waitFor("the pin", () -> shown.getIsTopping() == 1);
        assertEquals(1, locks().getJSONObject(0).getInt("isTopping"));
        assertTrue(hub.findViewById(R.id.tbSpock).isActivated());
    }

    /** From the lock's detail screen: settings, unbind, confirm; the settings screen's result goes back. */
    private static void unbindFrom(LockDetailActivity detail) {
        Ui.click(detail, R.id.tv_setting);
        Intent started = Ui.next(detail, LockSettingActivity.class);
        LockSettingActivity hub = Ui.launch(LockSettingActivity.class, started);
        Ui.click(hub, R.id.btn_unbind);
        tap("确定");
        Ui.waitFor("the unbinding", hub::isFinishing);
        // The hub finishes with result code 0x102 after the unbind, which is handed on to the
        // detail screen.
        assertEquals(0x102, shadowOf(hub).getResultCode());
        shadowOf(detail).receiveResult(started, 0x102, shadowOf(hub).getResultIntent());
    }

    @Test
    public void anUnboundLockLeavesHomeAndItsDetailScreen() throws Exception {
        LockDetailActivity detail = open(LockDetailActivity.class);
        unbindFrom(detail);
        assertEquals(0, locks().length());
        // The stored admin password is blanked to an empty string.
        assertEquals("", SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(SN)));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aLockUnboundFromASearchResultLeavesTheSearchAndHome() throws Exception {
        // The second lock also matches "door"; with the bound lock first in the list, item 0 is
        // Front door.
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"SN0000000002\",\"deviceName\":\"Back door\"}");
        SearchActivity search = Ui.launch(SearchActivity.class);
        PLALoadMoreListView list = Ui.search(search, "door", 2);
        list.performItemClick(null, 0, 0);
        Intent shown = Ui.next(search, LockDetailActivity.class);
        LockDetailActivity detail = Ui.launch(LockDetailActivity.class, shown);
        unbindFrom(detail);
        // The detail screen's unbind result goes back to the search screen, which searches again
        // and drops the unbound lock.
        shadowOf(search).receiveResult(shown, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Ui.waitFor("the search again", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        assertEquals("Back door", ((LockInfo) list.getAdapter().getItem(0)).getDeviceName());
        // Home lists its locks again on this result
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    @Test
    public void aDatagramWithoutAnAnswerIsSentOnceMore() throws Exception {
        // Bound to port 0 on the loopback address so the system picks a free port.
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            List<String> heard = Collections.synchronizedList(new ArrayList<>());
            UdpClient udp = UdpClient.getInstance();
            udp.setOnDataReceiveListener(new UdpClient.OnDataReceiveListener() {
                @Override
                public void onConnectSuccess() {
                    // The sends run on their own thread, not the connect callback's.
                    new Thread(() -> {
                        try {
                            // Code 1001 asks for no answer; the client still reports it, with null
                            // bytes, shown as "1001 -".
                            udp.sendByteCmdNoResult(new byte[]{5}, 1001);
                            udp.sendByteCmd(new byte[]{7}, 1000);
                        } catch (Exception e) {
                            // Any exception is recorded, which makes the size or contents check
                            // fail.
                            heard.add(e.toString());
                        }
                    }).start();
                }

                @Override
                public void onConnectFail() {
                    heard.add("no socket");
                }

                @Override
                public void onDataReceive(byte[] bytes, int size, int code) {
                    // Each call is logged as its code and the answer's bytes in hex.
                    heard.add(code + " " + (bytes == null ? "-" : CipherUtil.bytesToHex(bytes)));
                }
            });
            new Thread(() -> {
                try {
                    DatagramPacket in = new DatagramPacket(new byte[16], 16);
                    peer.receive(in); // one that wants no answer
                    // Receiving without replying makes the client send its code 1000 datagram a
                    // second time.
                    peer.receive(in); // the first one goes unanswered
                    peer.receive(in);
                    // The reply to the resend is the single byte 9, reported as "1000 09".
                    peer.send(new DatagramPacket(new byte[]{9}, 1, in.getSocketAddress()));
                } catch (Exception e) {
                    heard.add(e.toString());
                }
            }).start();
            udp.connect("127.0.0.1", peer.getLocalPort());
            // Two entries means both sends were reported.
            Ui.waitFor("the answer", () -> heard.size() == 2);
            // each is reported with the code it was sent with
            assertEquals(Arrays.asList("1001 -", "1000 09"), heard);
            udp.disconnect();
        }
    }
}
