/*
 * Drives the lock's About screen and its firmware upgrade screen against a bound lock, with the
 * firmware on offer set through the valrevia.cloud.firmware system property. offer writes a zip
 * holding a folder with ver_info.json and an image, filling ImageSize from its argument and
 * ImageCRC from the real bytes. upgrade opens the upgrade screen and waits for an outcome, and
 * firmware then asks the lock which version it runs. The property is cleared after every test, so
 * a test that sets nothing sees nothing offered.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.inuker.bluetooth.library.command.LockCommander;
import com.inuker.bluetooth.library.command.LockVersionInfo;
import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.zip.MyZipUtils;
import com.valrevia.lock.valrevia.ble.zip.PackageManager;
import com.valrevia.lock.valrevia.ui.function.lock.setting.AboutLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.UpgradeLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** About the lock and its firmware upgrade from a zip the cloud offers (the stand-in lock runs 1.0). */
@RunWith(RobolectricTestRunner.class)
public class LockUpgradeTest {

    @Before
    public void bound() throws Exception {
        // Every test starts with a lock already bound, so the About and upgrade screens have a
        // lock to read and to send firmware to.
        LockSettingsTest.boundLock();
    }

    @After
    public void noOffer() {
        // Without this, a zip set by one test would still be offered in the next, where the first
        // test expects the empty view.
        System.clearProperty("valrevia.cloud.firmware");
    }

    /** A firmware zip as the vendor makes it: a folder with ver_info.json and the image it describes. */
    static void offer(byte[] image, int declaredSize) throws Exception {
        // Each offer gets its own temporary directory, so repeated offers never overwrite one
        // another's zip.
        File zip = new File(Files.createTempDirectory("offer").toFile(), "fw11.zip");
        // ImageCRC is the CRC16 of the bytes actually written, masked with 0xffff to a number from
        // 0 to 65535. ImageSize is the caller's number and may differ from image.length, which is
        // how the CRC test makes the lock disagree.
        String info = String.format("{\"Lockmodel\":\"F1\",\"HwVersion\":\"1.0\",\"FwVersion\":\"1.1\",\"ImageSize\":%d,"
                + "\"CustomerCode\":1,\"HwInfo\":\"main\",\"binFile\":\"image.bin\",\"ImageCRC\":%d}",
                declaredSize, NziotUtil.CRC16(image) & 0xffff);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The folder entry comes first, so the json and the image sit under fw11/ as they do
            // in a vendor zip.
            out.putNextEntry(new ZipEntry("fw11/"));
            out.putNextEntry(new ZipEntry("fw11/ver_info.json"));
            out.write(info.getBytes());
            out.putNextEntry(new ZipEntry("fw11/image.bin"));
            out.write(image);
        }
        // Setting the zip's path in the property is what puts this zip on offer for the screens
        // opened afterwards.
        System.setProperty("valrevia.cloud.firmware", zip.getPath());
    }

    static byte[] image() {
        byte[] image = new byte[300];
        // The fixed seed gives the same 300 bytes on every run, so the CRC and each outcome repeat
        // exactly.
        new Random(1).nextBytes(image);
        return image;
    }

    /** The firmware version the lock reports. */
    static String firmware() {
        // Sends the version request with password 123456 and parses the last entry of the returned
        // list, less its first five characters.
        List<String> calls = BleLockTest.command("123456", LockCommander.OP_VERSION_RESP, null);
        return new LockVersionInfo(calls.get(calls.size() - 1).substring(5)).getFirmwareVersion();
    }

    static UpgradeLockActivity upgrade() throws Exception {
        UpgradeLockActivity upgrade = LockSettingsTest.open(UpgradeLockActivity.class);
        // Either the empty view shows, when nothing is offered, or the upgrade text mentions 蓝牙,
        // as the success and download-failure texts below do. Waiting on both lets one helper
        // serve every case.
        Ui.waitFor("the result", () -> upgrade.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE
                || LockSettingsTest.text(upgrade, R.id.tv_upgrade_text).contains("蓝牙"));
        return upgrade;
    }

    @Test
    public void aboutShowsTheLockAndWithNothingOfferedTheUpgradeSaysSo() throws Exception {
        LockSettingActivity hub = LockSettingsTest.open(LockSettingActivity.class);
        Ui.click(hub, R.id.ll_about_lock);
        AboutLockActivity about = Ui.launch(AboutLockActivity.class, Ui.next(hub, AboutLockActivity.class));
        assertEquals("F1 " + LockSettingsTest.SN + " No network", LockSettingsTest.text(about, R.id.tv_device_model) + " "
                + LockSettingsTest.text(about, R.id.tv_device_number) + " " + LockSettingsTest.text(about, R.id.tv_device_net_type));
        Ui.click(about, R.id.btn_upload);
        Intent started = Ui.next(about, UpgradeLockActivity.class);
        UpgradeLockActivity upgrade = Ui.launch(UpgradeLockActivity.class, started);
        Ui.waitFor("no upgrade", () -> upgrade.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theLockTakesTheOfferedFirmware() throws Exception {
        // A declared size of 300 matches the image, so the CRC computed here agrees with what the
        // lock receives and it moves from 1.0 to 1.1.
        offer(image(), 300);
        UpgradeLockActivity upgrade = upgrade();
        assertEquals("当前系统版本：\nfw11\n\n当前蓝牙已为最新版本！", LockSettingsTest.text(upgrade, R.id.tv_upgrade_text));
        assertEquals("1.1", firmware());
    }

    @Test
    public void anImageThatFailsItsCrcAtTheLockIsRefused() throws Exception {
        // the zip declares more than its image; the lock gets the rest as zeros, and its CRC no longer fits
        offer(image(), 316);
        UpgradeLockActivity upgrade = upgrade();
        assertTrue(LockSettingsTest.text(upgrade, R.id.tv_upgrade_text).contains("文件升级失败，失败原因:升级文件CRC错误！"));
        // The refused image leaves the lock on its old firmware.
        assertEquals("1.0", firmware());
    }

    @Test
    public void aDownloadThatIsNoZipEndsAsADownloadFailure() throws Exception {
        // Random bytes under a .zip name cannot be unzipped, and the screen reports this as a
        // failed download.
        File notAZip = new File(Files.createTempDirectory("offer").toFile(), "fw11.zip");
        Files.write(notAZip.toPath(), image());
        System.setProperty("valrevia.cloud.firmware", notAZip.getPath());
        UpgradeLockActivity upgrade = upgrade();
        assertEquals("系统固件升级错误：\n升级文件下载失败！\n\n当前蓝牙已为最新版本！", LockSettingsTest.text(upgrade, R.id.tv_upgrade_text));
    }

    @Test
    public void aFolderWithoutVerInfoRegistersNothing() throws Exception {
        // Parsing a folder with no ver_info.json must leave the imageData entry untouched.
        // assertSame checks the identical object, which also holds when it was null before.
        Object before = PackageManager.getInstance().getPackageData("imageData");
        MyZipUtils.parsePackage(Files.createTempDirectory("empty").toString());
        assertSame(before, PackageManager.getInstance().getPackageData("imageData"));
    }
}
