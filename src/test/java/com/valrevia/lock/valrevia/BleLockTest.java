/*
 * Sends lock commands straight through LockCommander, the way NSBLEClient does, and checks both
 * the callback sequence and the records the lock device keeps. command() collects each callback as
 * a short string and drains the main looper, so the whole exchange finishes before it returns.
 * lock() then exposes the device the Bluetooth client holds for the serial.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inuker.bluetooth.library.command.LockCommander;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import common.crypto.util.CipherUtil;
import standin.lock.LockDevice;

/** The lock protocol against the stand-in lock (default settings: serial VL20240001, admin 123456). */
@RunWith(RobolectricTestRunner.class)
public class BleLockTest {

    static final String SN = "VL20240001";

    /** Runs one command as NSBLEClient does (no MAC yet: search by serial) and returns its callbacks. */
    static List<String> command(String adminPwd, int op, Map<String, Object> map) {
        final List<String> calls = new ArrayList<>();
        // The MAC is left empty so the commander must search by serial, and only the MD5 of the
        // admin password is passed.
        LockCommander.getInstance().bleCommand(RuntimeEnvironment.getApplication(), SN, "", CipherUtil.md5(adminPwd),
                op, false, map, new LockCommander.Callback() {
                    @Override
                    public void onSuccess(int code, String message, String mac) {
                        // Codes of 1100 and above are progress steps and are logged without their
                        // message. An open therefore reads ok 1100, ok 1101, then ok 2 with its
                        // text.
                        calls.add("ok " + code + (code < 1100 ? " " + message : ""));
                    }

                    @Override
                    public void onFail(int code, String message, String mac) {
                        calls.add("fail " + code);
                    }
                });
        // Without idling, the queued Bluetooth work would not run and the list would come back
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    static LockDevice lock() {
        return LockCommander.getBleClient().lock(SN);
    }

    @Test
    public void openFindsTheLockAuthorisesAndTheLockRecordsIt() {
        assertEquals(Arrays.asList("ok 1100", "ok 1101", "ok 2 开锁成功"), command("123456", LockCommander.OP_OPEN, null));
        assertEquals(1, lock().records.size());
        assertEquals(LockDevice.LOG_OPEN, lock().records.get(0).log);
        assertEquals(LockDevice.MODE_BLUETOOTH, lock().records.get(0).mode);
    }

    @Test
    public void aWrongAdminPasswordFailsTheAuthOpensNothingAndRaisesAnAlarm() {
        // The search still succeeds, so the failure comes at the auth step, and the lock logs an
        // alarm instead of an open.
        assertEquals(Arrays.asList("ok 1100", "fail 1004"), command("654321", LockCommander.OP_OPEN, null));
        assertEquals(1, lock().records.size());
        assertEquals(LockDevice.LOG_ALARM, lock().records.get(0).log);
    }
}
