/*
 * Drives the lock's add-user screens under Robolectric and checks what the lock stores afterwards.
 * Each test reaches the add-user menu, taps a row and hands the started BleLockActivity intent to
 * add(). add() answers the admin password and waits for the screen to finish. The users list of
 * the lock held by the Bluetooth client is then read in the order the adds happened. The
 * time-limited case first shows the window screen refusing a submit, then builds by hand the
 * intent that screen would pass on.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valrevia.lock.valrevia.ui.function.lock.BleLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockBleAddUserActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockDetailActivity;
import com.valrevia.lock.valrevia.ui.function.lock.LockTimeUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.lock.LockDevice;

/** Adding users on the stand-in lock over Bluetooth, from the lock's add-user menu. */
@RunWith(RobolectricTestRunner.class)
public class AddUserTest {

    /**
     * Reads a view's text; the id must name a TextView or subclass on that activity, otherwise the
     * cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the add screen the intent starts until it closes, 2 s after the lock took the user. */
    private static BleLockActivity add(Intent intent) {
        BleLockActivity add = Ui.launch(BleLockActivity.class, intent);
        // Supplies 123456, the lock's default admin password, only after the screen is launched,
        // so the add can go through.
        RecordsTest.adminPassword("123456");
        // Polls until the activity is finishing, which marks the lock having taken the user; the
        // message is read only after that, so it holds the final result.
        Ui.waitFor("the add", add::isFinishing);
        assertEquals("添加成功", text(add, R.id.tv_msg));
        return add;
    }

    /** Opens the picker of the row and takes what it offers. */
    private static void pick(Activity a, int row) {
        Ui.click(a, row);
        // button1 is the dialog's positive button, so whatever the picker currently shows is
        // accepted unchanged.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void anOrdinaryUserAnAdminAndADuressUserAreAddedOnTheLock() {
        LockDetailActivity detail = Ui.launch(LockDetailActivity.class, RecordsTest.withLock());
        Ui.click(detail, R.id.tv_add_user);
        LockBleAddUserActivity menu = Ui.launch(LockBleAddUserActivity.class, Ui.next(detail, LockBleAddUserActivity.class));
        // The three arrays are parallel: row i should open a screen titled titles[i] and leave a
        // user of types[i] at index i of the lock's list. For example, the admin row gives type
        // 0x00 as the second user.
        int[] rows = {R.id.ll_device_user, R.id.ll_device_admin, R.id.ll_device_wram};
        String[] titles = {"添加普通用户", "添加管理员", "添加防胁持用户"};
        int[] types = {0x01, 0x00, 0x06};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(menu, rows[i]);
            assertEquals(titles[i], text(add(Ui.next(menu, BleLockActivity.class)), R.id.tv_title));
            // Index i works because each pass adds exactly one user and the list keeps the order
            // of the adds.
            LockDevice.User user = BleLockTest.lock().users.get(i);
            assertEquals(types[i], user.type);
            // All three plain kinds carry the same validity: fifteen ff bytes written as 30 hex
            // characters.
            assertEquals("ff".repeat(15), user.validity);
        }
    }

    @Test
    public void aTimeLimitedUserIsAddedForItsWindow() {
        LockBleAddUserActivity menu = Ui.launch(LockBleAddUserActivity.class, RecordsTest.withLock());
        Ui.click(menu, R.id.ll_device_cycle);
        LockTimeUserActivity window = Ui.launch(LockTimeUserActivity.class, Ui.next(menu, LockTimeUserActivity.class));
        pick(window, R.id.ll_start_time);
        pick(window, R.id.ll_end_time);
        // the week wheel's options are blank in the code: there is nothing to pick, so no window is sent
        pick(window, R.id.ll_start_week);
        Ui.click(window, R.id.btn_submit);
        assertEquals("请设置每周启用时间", ShadowToast.getTextOfLatestToast());
        // The refusal is checked two ways: the toast asks for the weekly time, and no activity was
        // started from the window screen.
        assertNull(shadowOf(window).getNextStartedActivity());

        // the window as the screen hands it on, with the first week option
        String day = text(window, R.id.tv_start_time).replace("-", "");
        // The extras match what the window screen would pass: type 2, start and end as the date
        // plus six time digits, week 01, and three display strings used only for the label checked
        // below.
        Intent intent = RecordsTest.withLock().putExtra("type", 2).putExtra("star", day + "000000")
                .putExtra("end", day + "180000").putExtra("week", "01").putExtra("yearStr", "from")
                .putExtra("weekStr", "week").putExtra("dayStr", "day");
        BleLockActivity add = add(intent);
        assertEquals("添加时效用户", text(add, R.id.tv_title));
        assertEquals("from\nweek\nday", text(add, R.id.tv_lock_time));
        LockDevice.User user = BleLockTest.lock().users.get(0);
        // The screen's type 2 arrives at the lock as user type 5. The validity is start, end and
        // week joined, e.g. date+000000, then date+180000, then 01.
        assertEquals(5, user.type);
        assertEquals(day + "000000" + day + "180000" + "01", user.validity);
    }
}
