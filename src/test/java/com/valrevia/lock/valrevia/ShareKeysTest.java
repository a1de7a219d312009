/*
 * Robolectric tests of shared keys. Before each test the first account binds the lock's serial in
 * a fresh LockCloud and passes the admin password check on CheckBlePwdActivity. A shared key's QR
 * bitmap is written to a PNG, and that file's path is set in the PreviewCamera.IMAGE system
 * property. After a second account logs in, CaptureActivity decodes that frame and hands over to
 * ShareOpenLockActivity. The tests cover a timed key that adds the receiver as a lock user and can
 * be deleted, paging of the receiver's key list with a failed page retried, a one-time key that
 * works once, and an expired key.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.utils.GsonUtil;
import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.function.lock.CheckBlePwdActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ShareOpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ShareSettingKeyActivity;
import com.valrevia.lock.valrevia.ui.function.lock.share.ShareDifferentTypeKeyActivity;
import com.valrevia.lock.valrevia.ui.function.lock.share.ShareLockKeyActivity;
import com.valrevia.lock.valrevia.ui.function.lock.share.ShareTimeKeyActivity;
import com.valrevia.lock.valrevia.ui.function.me.AllKeyActivity;
import com.valrevia.lock.valrevia.ui.function.me.bean.KeyItem;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import standin.camera.PreviewCamera;
import standin.cloud.LockCloud;
import standin.lock.LockDevice;

/** An owner shares keys of the stand-in lock; a second account receives and uses them. */
@RunWith(RobolectricTestRunner.class)
public class ShareKeysTest {

    /**
     * This serial is used both for the cloud binding and to fetch the lock from the Bluetooth
     * client.
     */
    private static final String SN = "VL20240001";
    private LockCloud cloud;
    /**
     * Built in setup with serial and name, and passed to each screen launched with a lock.
     */
    private Intent lockIntent;

    @Before
    public void ownerWithACheckedLock() throws Exception {
        cloud = LockCloud.start();
        Ui.loggedIn(cloud, "13800000001");
        // The owner binds the serial, with model F1, before any screen opens.
        Ui.call("applet/device/addBluetoothDevice", "{\"deviceSn\":\"" + SN + "\",\"deviceName\":\"Front door\",\"deviceModel\":\"F1\"}");
        lockIntent = new Intent().putExtra("LockInfo",
                GsonUtil.fromJson("{\"deviceSn\":\"" + SN + "\",\"deviceName\":\"Front door\"}", LockInfo.class));
        CheckBlePwdActivity check = Ui.launch(CheckBlePwdActivity.class, lockIntent);
        // The check screen asks for the admin password in a dialog; waiting for the dialog first
        // keeps getLatestDialog below from returning null.
        Ui.waitFor("the admin password dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_admin_pwd)).setText("123456");
        dialog.findViewById(android.R.id.button1).performClick();
        TextView msg = check.findViewById(R.id.tv_msg);
        // The check screen's message changing to its success text ends the setup.
        Ui.waitFor("the check", () -> msg.getText().toString().contains("校验成功"));
    }

    @After
    public void noCamera() {
        // Cleared so that a QR image set in one test is not seen by the camera in the next.
        System.clearProperty(PreviewCamera.IMAGE);
    }

    private static String at(long millis) {
        // Minute precision, Locale.US and the default time zone, so seconds are dropped: a time
        // two seconds into a minute prints as that minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** The owner shares a key valid from..to and gets its QR screen. */
    private ShareDifferentTypeKeyActivity shareTimedKey(long from, long to) {
        // The times are set straight on the text views rather than through pickers; submitting
        // finishes the screen, and the Intent it started opens the QR screen.
        ShareTimeKeyActivity share = Ui.launch(ShareTimeKeyActivity.class, lockIntent);
        ((TextView) share.findViewById(R.id.tv_start_time)).setText(at(from));
        ((TextView) share.findViewById(R.id.tv_end_time)).setText(at(to));
        Ui.click(share, R.id.btn_submit);
        Ui.waitFor("the key", share::isFinishing);
        ShareDifferentTypeKeyActivity qr = Ui.launch(ShareDifferentTypeKeyActivity.class, Ui.next(share, ShareDifferentTypeKeyActivity.class));
        ImageView code = qr.findViewById(R.id.iv_qr);
        // The wait ends once the ImageView holds a BitmapDrawable, meaning the code has been
        // drawn.
        Ui.waitFor("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        return qr;
    }

    /** The phone's camera sees the QR code on the sharer's screen. */
    private static void cameraSees(ShareDifferentTypeKeyActivity qr) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // Pixels are copied one by one; each Android ARGB int written into a TYPE_INT_RGB image
        // keeps its RGB bytes and loses alpha, which gives an opaque PNG.
        BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                image.setRGB(x, y, code.getPixel(x, y));
            }
        }
        // Each call writes a new temp file, and its path goes into the property that PreviewCamera
        // reads.
        File file = File.createTempFile("keyqr", ".png");
        ImageIO.write(image, "png", file);
        System.setProperty(PreviewCamera.IMAGE, file.getPath());
    }

    /** The receiver scans the key from Home's scan entry. */
    private static ShareOpenLockActivity scan() {
        CaptureActivity capture = Ui.launch(CaptureActivity.class);
        // CaptureActivity finishes once a frame decodes, so cameraSees must have run before this.
        Ui.waitFor("a decoded frame", capture::isFinishing);
        return Ui.launch(ShareOpenLockActivity.class, Ui.next(capture, ShareOpenLockActivity.class));
    }

    @Test
    public void aTimeLimitedKeyMakesTheReceiverAUserOfTheLockAndIsListedUntilDeleted() throws Exception {
        long now = System.currentTimeMillis();
        // The key is valid for one day, 86400000 ms, starting now.
        ShareDifferentTypeKeyActivity qr = shareTimedKey(now, now + 86400000L);
        cameraSees(qr);
        // Logging in the second account before the scan makes the scan act as the receiver.
        Ui.loggedIn(cloud, "13800000002");
        ShareOpenLockActivity open = scan();
        Ui.waitFor("the user added", open::isFinishing);
        // Ui.next is called for ShareSettingKeyActivity, the screen that follows the open screen.
        Ui.next(open, ShareSettingKeyActivity.class);
        LockDevice lock = LockCommander.getBleClient().lock(SN);
        // The newest lock record, the last in the list, must be a user-added entry.
        assertEquals(LockDevice.LOG_USER, lock.records.get(lock.records.size() - 1).log);

        AllKeyActivity keys = Ui.launch(AllKeyActivity.class);
        ListView list = keys.findViewById(R.id.recyclerView);
        Ui.waitFor("my keys", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        // Non-digits are stripped from the count label so that only the number is compared.
        assertEquals("1", ((TextView) keys.findViewById(R.id.tv_count)).getText().toString().replaceAll("\\D", ""));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        // Confirms the delete dialog with its positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Ui.waitFor("the key deleted", () -> keys.findViewById(R.id.rl_empty).getVisibility() == android.view.View.VISIBLE);
        // The cloud's own count confirms the delete, not just the screen.
        assertEquals("0", Ui.call("toBApplet/getKeyList", "{}").getString("count"));
    }

    @Test
    public void myKeysLoadTenAPageAndADeleteReloadsTheFirst() throws Exception {
        // Eleven keys, one more than a page of ten, are created by the owner.
        long[] sns = new long[11];
        for (int i = 0; i < sns.length; i++) {
            sns[i] = Ui.call("toBApplet/saveShareKey", "{\"deviceSn\":\"" + SN + "\",\"validityPeriodType\":1}").getLong("qrCodeSn");
        }
        Ui.loggedIn(cloud, "13800000002");
        for (long sn : sns) {
            // The receiver takes each key by its serial through the API, without a scan.
            Ui.call("toBApplet/receiveKey", "{\"qrCodeSn\":\"" + sn + "\"}");
        }
        AllKeyActivity keys = Ui.launch(AllKeyActivity.class);
        ListView list = keys.findViewById(R.id.recyclerView);
        Ui.waitFor("page 1", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        // a page 2 that fails off the network is asked for again by the next load-more
        String cloudBase = System.getProperty(LockCloud.API_BASE);
        // Port 1 on loopback takes no connection, so the next load fails; the old base is saved
        // first so it can be restored.
        System.setProperty(LockCloud.API_BASE, "http://127.0.0.1:1");
        // Resetting toasts means the wait below sees only the toast from this failed load.
        ShadowToast.reset();
        keys.onLoadMore();
        Ui.waitFor("the failed page 2", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(LockCloud.API_BASE, cloudBase);
        // With the base restored, page 2 is asked for again and brings the list to 11 rows.
        keys.onLoadMore();
        Ui.waitFor("page 2", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 11);
        // deleting the first key lists page 1 of the ten left
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // After key 0 is deleted the list reloads page 1 of the ten keys left, so row 0 is now the
        // key created second, sns[1].
        Ui.waitFor("the key deleted", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 10);
        assertEquals(sns[1], ((KeyItem) list.getAdapter().getItem(0)).getQrCodeSn());
    }

    @Test
    public void aOneTimeKeyOpensTheLockOnceAndIsThenRefused() throws Exception {
        // Drains the Intents left from setup so that peekNextStartedActivity below sees only the
        // key screen's start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the log-in and check screens started
        }
        ShareLockKeyActivity menu = Ui.launch(ShareLockKeyActivity.class, lockIntent);
        // The one-time entry creates the key and starts the QR screen; the wait ends once an
        // Activity start is pending.
        Ui.click(menu, R.id.rl_only_lock);
        Ui.waitFor("the key", () -> shadowOf(menu).peekNextStartedActivity() != null);
        ShareDifferentTypeKeyActivity qr = Ui.launch(ShareDifferentTypeKeyActivity.class, Ui.next(menu, ShareDifferentTypeKeyActivity.class));
        ImageView code = qr.findViewById(R.id.iv_qr);
        Ui.waitFor("the QR code", () -> code.getDrawable() instanceof BitmapDrawable);
        cameraSees(qr);
        Ui.loggedIn(cloud, "13800000002");
        scan();
        LockDevice lock = LockCommander.getBleClient().lock(SN);
        // Scanning this key opens the lock, so the wait is on the lock's first record.
        Ui.waitFor("the open", () -> lock.records.size() == 1);
        assertEquals(LockDevice.LOG_OPEN, lock.records.get(0).log);

        // Reset so that the toast asserted below is the refusal from the second scan.
        ShadowToast.reset();
        ShareOpenLockActivity again = scan();
        Ui.waitFor("the refusal", again::isFinishing);
        assertEquals("this key has been used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKeyPastItsEndIsRefused() throws Exception {
        long now = System.currentTimeMillis();
        // The key is valid from two days ago until one day ago, so it is already past its end when
        // scanned.
        cameraSees(shareTimedKey(now - 2 * 86400000L, now - 86400000L));
        Ui.loggedIn(cloud, "13800000002");
        ShadowToast.reset();
        ShareOpenLockActivity open = scan();
        Ui.waitFor("the refusal", open::isFinishing);
        assertEquals("this key has expired", ShadowToast.getTextOfLatestToast());
    }
}
