/*
 * Robolectric tests of the lock's record screens. Before each test a LockCloud starts, the first
 * account logs in and the lock's serial is bound through the cloud API. Open records are made by
 * opening the lock through the open screen and by direct lock commands, then read back page by
 * page in BleNoteTabActivity. A lock whose record screen gets no records shows the empty view.
 * Cloud records, including an alarm from a wrong admin password that the data sync uploads, appear
 * in the two pages of NoteTabActivity.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingActivity;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.OpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.BleNoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.NoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.OpenLockRecordActivity;
import com.valrevia.lock.valrevia.widget.PLALoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.LockCloud;

/** The records of a lock: read from the stand-in lock over Bluetooth, and from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Holds the LockCloud that aBoundLock starts for the current test.
     */
    private LockCloud cloud;

    /** The lock as the detail screen hands it on. */
    static Intent withLock() {
        // Only serial and name are set; the serial is the one aBoundLock binds in the cloud, so
        // screens and cloud calls refer to the same lock.
        LockInfo lock = new LockInfo();
        lock.setDeviceSn(BleLockTest.SN);
        lock.setDeviceName("Front door");
        return new Intent().putExtra("LockInfo", lock);
    }

    /** Answers the admin password dialog when the app asks (it keeps the password once the lock took it). */
    static void adminPassword(String pwd) {
        // This is a no-op when no dialog exists, when the latest one is already closed, or when it
        // has no admin password field, so it can be called whether or not the app still asks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.et_admin_pwd);
        if (field != null) {
            field.setText(pwd);
            // button1 is the dialog's positive button; clicking it submits the typed password.
            dialog.findViewById(android.R.id.button1).performClick();
        }
    }

    @Before
    public void aBoundLock() throws Exception {
        // Each test gets its own cloud; the first account then logs in and binds the serial under
        // the name Front door, the same name withLock gives.
        cloud = LockCloud.start();
        Ui.loggedIn(cloud, "13800000001");
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + BleLockTest.SN + "\",\"deviceName\":\"Front door\"}");
    }

    /**
     * The cast is unchecked: the id must name a TextView in row, or this throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void openRecordsAreReadFromTheLockPageByPageToTheEnd() {
        // Launching the open screen opens the lock once the admin password is answered, and the
        // lock keeps a record of that open.
        OpenLockActivity open = Ui.launch(OpenLockActivity.class, withLock());
        adminPassword("123456");
        Ui.waitFor("the open", () -> BleLockTest.lock().records.size() == 1);
        // the lock locks again when its open time is up; then the open screen's button opens it again
        Ui.waitFor("the lock locked", () -> BleLockTest.lock().openMillis() < 0);
        Ui.click(open, R.id.btn_open);
        Ui.waitFor("the second open", () -> BleLockTest.lock().records.size() == 2);
        Ui.waitFor("the lock locked again", () -> BleLockTest.lock().openMillis() < 0);
        // Seven more opens sent straight to the lock make nine records in all (2 + 7), so a first
        // page of eight leaves one for a second page.
        for (int i = 0; i < 7; i++) {
            BleLockTest.command("123456", LockCommander.OP_OPEN, null);
        }
        BleNoteTabActivity notes = Ui.launch(BleNoteTabActivity.class, withLock());
        PLALoadMoreListView list = notes.findViewById(R.id.recyclerView);
        // The footer is subtracted, so the count is data rows only; eight is a full first page
        // here.
        Ui.waitFor("the first page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 8);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 shows ID 0, the expected type text and a time of the form yyyy-MM-dd HH:mm:ss
        // starting with 20.
        assertEquals("ID：0", text(row, R.id.tv_title));
        assertEquals("蓝牙开锁", text(row, R.id.tv_type));
        assertTrue(text(row, R.id.tv_open_time).matches("20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(View.GONE, notes.findViewById(R.id.rl_empty).getVisibility());

        // a full page: scrolled to its end, the list asks the lock for the next one
        View more = list.findViewById(R.id.common_load_more_footer_msg);
        // A touch scroll followed by onScroll with first visible 4, 5 visible and 9 items in total
        // (8 rows plus the footer) puts the last item on screen, since 4 + 5 = 9.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, 4, 5, 9);
        Ui.waitFor("the second page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 9);
        // a short page is the last: at the end the list says so and asks no more
        list.onScroll(list, 5, 5, 10);
        // The footer message view is still visible after the short last page.
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void aLockWithoutRecordsShowsTheEmptyView() {
        // The record screen is reached from the detail screen's record entry; Ui.next supplies the
        // Intent the detail screen started.
        LockDetailActivity detail = Ui.launch(LockDetailActivity.class, withLock());
        Ui.click(detail, R.id.tv_open_record);
        Activity records = Ui.launch(OpenLockRecordActivity.class, Ui.next(detail, OpenLockRecordActivity.class));
        adminPassword("123456");
        PLALoadMoreListView list = records.findViewById(R.id.recyclerView);
        // The latest dialog no longer showing is taken as the lock's answer; getLatestDialog must
        // be non-null here or this throws.
        Ui.waitFor("the lock's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_empty).getVisibility());
        // No rows are left once the footer is subtracted.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void openAndAlarmRecordsAreReadFromTheCloud() throws Exception {
        // A share key is created for the lock and then set valid by its qrCodeSn; that serial is
        // what the open record row shows later.
        long key = Ui.call("toBApplet/saveShareKey", "{\"deviceSn\":\"" + BleLockTest.SN + "\",\"validityPeriodType\":1}").getLong("qrCodeSn");
        Ui.call("toBApplet/updateKeyStatus", "{\"qrCodeSn\":" + key + ",\"validStatus\":1}");
        // a wrong admin password is an alarm on the lock, which its data sync brings to the cloud
        BleLockTest.command("654321", LockCommander.OP_OPEN, null);
        // The data sync starts from the settings hub's upload entry and needs the admin password;
        // the success toast marks the upload as finished.
        LockSettingActivity hub = LockSettingsTest.open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_upload_data);
        adminPassword("123456");
        LockSettingsTest.toast("数据同步成功");

        NoteTabActivity notes = Ui.launch(NoteTabActivity.class, withLock());
        ViewPager pages = notes.findViewById(R.id.viewPage);
        // Page 0 of the ViewPager holds the open records and page 1 the alarms; each wait ends
        // when the adapter is set and exactly one row is laid out.
        RecyclerView opens = pages.getChildAt(0).findViewById(R.id.recyclerView);
        Ui.waitFor("the open records", () -> opens.getAdapter() != null && opens.getChildCount() == 1);
        View row = opens.getChildAt(0);
        // The open row shows the account number, the key's qrCodeSn and APP as its type.
        assertEquals("13800000001", text(row, R.id.tv_title));
        assertEquals(String.valueOf(key), text(row, R.id.tv_pass_type));
        assertEquals("APP", text(row, R.id.tv_type));

        RecyclerView alarms = pages.getChildAt(1).findViewById(R.id.recyclerView);
        Ui.waitFor("the alarms", () -> alarms.getAdapter() != null && alarms.getChildCount() == 1);
        // The alarm row shows the lock name from the binding and the alarm text.
        assertEquals("Front door", text(alarms.getChildAt(0), R.id.tv_title));
        assertEquals("wrong admin password", text(alarms.getChildAt(0), R.id.tv_warn_name));
    }
}
