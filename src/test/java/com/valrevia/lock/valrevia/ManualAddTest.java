/*
 * Walks the manual add flow: a serial typed or scanned on AddDeviceActivity is checked with the
 * cloud, and AddToNextActivity then asks for a name, plus an admin password for a networked lock,
 * before the add. The serials used here pick the cases: NB needs the admin password, OF needs only
 * a name, BL closes the second screen, and XX is refused by the cloud. enterSerial is shared by
 * all but the first refusal, and MainActivity.lockAdded is reset before each test, so the count
 * checked after an add belongs to that test alone.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.common.widget.dialog.base.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.function.device.add.AddDeviceActivity;
import com.valrevia.lock.valrevia.ui.function.device.add.AddResultActivity;
import com.valrevia.lock.valrevia.ui.function.device.add.AddToNextActivity;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.camera.PreviewCamera;
import standin.cloud.LockCloud;

@RunWith(RobolectricTestRunner.class)
public class ManualAddTest {

    @Before
    public void logIn() throws Exception {
        // Each test gets a freshly started cloud and a user logged in with this phone.
        Ui.loggedIn(LockCloud.start(), "13800000001");
        MainActivity.lockAdded = 0;
    }

    /** Types the serial on the first screen and returns the next screen, or null when it stays. */
    private static AddToNextActivity enterSerial(String sn) {
        // Clearing old toasts keeps a message from an earlier step from ending the wait below too
        // early.
        ShadowToast.reset();
        AddDeviceActivity add = Ui.launch(AddDeviceActivity.class);
        Ui.type(add, R.id.et_device_code, sn);
        Ui.click(add, R.id.btn_next);
        // The first screen either finishes when the cloud accepts the serial or toasts its
        // refusal, and whichever happens first decides what is returned.
        Ui.waitFor("the cloud's answer", () -> add.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // On acceptance the intent the first screen started is launched as the second screen;
        // otherwise the caller gets null.
        return add.isFinishing() ? Ui.launch(AddToNextActivity.class, Ui.next(add, AddToNextActivity.class)) : null;
    }

    @Test
    public void aNetworkedLockIsAddedWithItsAdminPasswordAndHomeIsToldToRefresh() throws Exception {
        AddToNextActivity next = enterSerial("NB00000000000001");
        Ui.type(next, R.id.et_device_name, "Office");
        Ui.type(next, R.id.et_admin_pwd, "12345678");
        Ui.click(next, R.id.btn_add);
        Ui.waitFor("the add", next::isFinishing);
        Ui.next(next, AddResultActivity.class);
        // The count rises from the 0 set in logIn to 1 only through this add, which is how Home
        // learns to refresh.
        assertEquals(1, MainActivity.lockAdded);
        // The cloud's own device list is read back, so the name must have reached the cloud and
        // not just the screen.
        assertTrue(Ui.call("applet/device/getDeviceList", "{}").toString().contains("Office"));
    }

    @Test
    public void anOfflineLockNeedsOnlyAName() throws Exception {
        AddToNextActivity next = enterSerial("OF00000000000001");
        // The networked-only block is hidden for this serial, so no admin password is asked for.
        assertEquals(android.view.View.GONE, next.findViewById(R.id.ll_nb_lock).getVisibility());
        Ui.type(next, R.id.et_device_name, "Shed");
        Ui.click(next, R.id.btn_add);
        Ui.waitFor("the add", next::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.call("applet/device/getDeviceList", "{}").toString().contains("Shed"));
    }

    @Test
    public void refusals() {
        AddDeviceActivity add = Ui.launch(AddDeviceActivity.class);
        // A nine-character serial is refused by the screen itself: the toast is already there
        // right after the click, with no wait for the cloud.
        Ui.type(add, R.id.et_device_code, "NB0000001");
        Ui.click(add, R.id.btn_next);
        assertEquals("请正确输入序列号", ShadowToast.getTextOfLatestToast());

        // A well-formed serial the cloud does not know keeps the first screen open, so enterSerial
        // returns null and the cloud's message is the latest toast.
        assertEquals(null, enterSerial("XX00000000000009"));
        assertEquals("unknown device", ShadowToast.getTextOfLatestToast());

        AddToNextActivity ble = enterSerial("BL00000000000001");
        // A Bluetooth serial is accepted, but its second screen closes at once.
        assertTrue(ble.isFinishing()); // a Bluetooth lock is bound from the Add tab, not by hand

        AddToNextActivity next = enterSerial("NB00000000000001");
        Ui.type(next, R.id.et_device_name, "Office");
        // Five digits fail the screen's own length check. The well-formed but wrong password below
        // reaches the cloud, whose refusal keeps the screen open.
        Ui.type(next, R.id.et_admin_pwd, "12345");
        Ui.click(next, R.id.btn_add);
        assertEquals("请正确输入管理员密码", ShadowToast.getTextOfLatestToast());
        Ui.type(next, R.id.et_admin_pwd, "87654321");
        Ui.click(next, R.id.btn_add);
        Ui.waitFor("the refusal", () -> "wrong admin password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(next.isFinishing());
    }

    @Test
    public void leavingBeforeTheAddAsksFirst() {
        AddToNextActivity next = enterSerial("OF00000000000001");
        // The home arrow does not leave at once. It shows a confirm dialog, and only its positive
        // button finishes the screen.
        next.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(next.isFinishing());
        dialog.findViewById(android.R.id.button1).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void theSerialCanBeScanned() throws Exception {
        // A 200x200 QR code of the offline serial is drawn pixel by pixel, black where the matrix
        // is set and white elsewhere, and saved as a PNG that the PreviewCamera.IMAGE property
        // points to.
        BitMatrix qr = new QRCodeWriter().encode("OF00000000000001", BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                image.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        System.setProperty(PreviewCamera.IMAGE, file.getPath());

        AddDeviceActivity add = Ui.launch(AddDeviceActivity.class);
        Ui.click(add, R.id.iv_scan);
        Intent scan = Ui.next(add, CaptureActivity.class);
        CaptureActivity capture = Ui.launch(CaptureActivity.class, scan);
        Ui.waitFor("a decoded frame", capture::isFinishing);
        // Robolectric does not deliver activity results on its own, so the capture screen's result
        // code and intent are handed back to the add screen, which puts the decoded serial in the
        // field.
        shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("OF00000000000001", ((EditText) add.findViewById(R.id.et_device_code)).getText().toString());
        System.clearProperty(PreviewCamera.IMAGE);
    }
}
