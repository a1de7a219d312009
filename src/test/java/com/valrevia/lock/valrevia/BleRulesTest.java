/*
 * Unit-level checks of the helpers the lock protocol sits on: time-based codes, checksums and byte
 * conversions in NziotUtil, the field-ordered frame serialiser, firmware package loading through
 * MyZipUtils and PackageManager, and the offset parsers for lock replies. Expected values are hex
 * strings built by hand, so each assertion pins both field order and field width. PackageManager
 * is reached through getInstance, and the firmware test reads it after each parsePackage call.
 */
package com.valrevia.lock.valrevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.inuker.bluetooth.library.command.LockSettings;
import com.valrevia.lock.valrevia.bean.DiagnosisBLE;
import com.valrevia.lock.valrevia.bean.NetWorkBLE;
import com.valrevia.lock.valrevia.bean.NoteInfo;
import com.valrevia.lock.valrevia.bean.NzLockResp_99;
import com.valrevia.lock.valrevia.bean.NzLockResp_9A;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockApi;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_10;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_1E;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_9F;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_C1;
import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;
import com.valrevia.lock.valrevia.ble.util.Serializable.LVDataShortAndShortArrayBig;
import com.valrevia.lock.valrevia.ble.util.Serializable.NziotSerializableProxyBig;
import com.valrevia.lock.valrevia.ble.zip.MyZipUtils;
import com.valrevia.lock.valrevia.ble.zip.PackageData;
import com.valrevia.lock.valrevia.ble.zip.PackageManager;
import com.valrevia.lock.valrevia.utils.ValreviaTotp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** The pure logic under the lock protocol: codes, checksums, frames, firmware package, replies. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {

    /**
     * Turns text into the hex of its ASCII bytes, the form in which seeds and TOTP codes are
     * passed and returned.
     */
    private static String hex(String ascii) {
        return NziotUtil.hexToHexStr(ascii.getBytes());
    }

    /**
     * Builds an input stream from a hex string, for feeding the deserialisers.
     */
    private static ByteArrayInputStream in(String hex) {
        return new ByteArrayInputStream(NziotUtil.hexStrToHex(hex.getBytes()));
    }

    @Test
    public void totpIsRfc4226HotpOnFiveMinuteWindows() {
        String seed = hex("12345678901234567890");
        // The seed and both codes go in and out as ASCII hex; counters 0 and 1 give the HOTP
        // reference codes.
        assertEquals(hex("755224"), ValreviaTotp.generateTOTP(seed, "0000000000000000", "6"));
        assertEquals(hex("287082"), ValreviaTotp.generateTOTP(seed, "0000000000000001", "6"));
        // the digit count is read by Integer.decode: a leading 0 makes it octal
        assertThrows(NumberFormatException.class, () -> ValreviaTotp.generateTOTP(seed, "00", "08"));
        // 946684800 and 300000 are both multiples of 300, so window starts a step. The same code
        // holds through +299, changes at +300, and getCodeTime reports all 300 seconds.
        long window = 946684800L + 300 * 1000;
        String code = ValreviaTotp.getCode("123456", window, 7);
        // The code is eight characters and carries the passed 7 at index 3.
        assertEquals(8, code.length());
        assertEquals('7', code.charAt(3));
        assertEquals(code, ValreviaTotp.getCode("123456", window + 299, 7));
        assertNotEquals(code, ValreviaTotp.getCode("123456", window + 300, 7));
        assertEquals(300, ValreviaTotp.getCodeTime(window));
        // 915120000 is a multiple of 1800, so +1799 is the last second of an 1800-second step,
        // where getCodeTime3 returns 1.
        assertEquals(1, ValreviaTotp.getCodeTime3(915120000L + 1799));
    }

    @Test
    public void nziotUtilChecksumsNumbersAddressesAndAes() {
        // 0xFEE8 is the CRC16 of the nine ASCII digits; the same value reappears as the image CRC
        // in the frame and package tests below.
        assertEquals((short) 0xFEE8, NziotUtil.CRC16("123456789".getBytes()));
        assertEquals(0, NziotUtil.CRC16(new byte[0]));
        // The checksum adds the two bytes of each short: 0x01+0x02 gives 3 and 0x03+0x04 gives 7.
        assertEquals(3 + 7, NziotUtil.checkSumShortArray(new short[]{0x0102, 0x0304}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NziotUtil.serializableInt(out, 0x01020304, NziotUtil.BIG_END);
        NziotUtil.serializableLong(out, 0x0102030405060708L, NziotUtil.LITTLE_END);
        // Endianness is chosen per call: the int is written high byte first, then the long low
        // byte first, into the same stream.
        assertEquals("010203040807060504030201", NziotUtil.hexToHexStr(out.toByteArray()));
        ByteArrayInputStream back = new ByteArrayInputStream(out.toByteArray());
        assertEquals(0x01020304, NziotUtil.deserializableInt(back, NziotUtil.BIG_END));
        assertEquals(0x0102030405060708L, NziotUtil.deserializableLong(back, NziotUtil.LITTLE_END));
        // an odd last digit is dropped, a digit that is not hex counts as 0
        assertArrayEquals(new byte[]{0x61, 0x60}, NziotUtil.hexStrToHex("616x7".getBytes()));
        byte[] dst = new byte[4];
        // Copying starts at src[1] into dst[2]. Only two bytes fit before the arrays end, so 2 of
        // the 5 requested are copied and returned.
        assertEquals(2, NziotUtil.casByteArray(new byte[]{1, 2, 3}, 1, dst, 2, 5));
        assertArrayEquals(new byte[]{0, 0, 2, 3}, dst);
        // Bytes are printed unsigned, so (byte) 255 shows as 255; a 3-byte address gives null.
        assertEquals("127.0.0.255", NziotUtil.convertIPFromByteToStr(new byte[]{127, 0, 0, (byte) 255}));
        assertNull(NziotUtil.convertIPFromByteToStr(new byte[3]));
        assertArrayEquals(new byte[]{127, 0, 0, 1}, NziotUtil.convertIPFromStrToByte("127.0.0.1"));
        byte[] key = "0123456789abcdef".getBytes();
        assertArrayEquals("open".getBytes(), NziotUtil.aesDecrypt(NziotUtil.aesEncrypt("open".getBytes(), key), key));
        // what is encrypted or decrypted stays out of the log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("6F70656E")));
        // Five bytes is not a valid AES key length, and encryption then gives null rather than
        // throwing.
        assertNull(NziotUtil.aesEncrypt("open".getBytes(), new byte[5]));
    }

    /** A frame with a short[] field, which the proxy reads by reflection. */
    public static class Shorts extends NziotSerializableProxyBig {
        /**
         * Order 1 is the field's position in the frame. The array is sized before reading, and
         * both elements are expected back from four bytes, high byte first.
         */
        @BeanFieldAnnotation(order = 1)
        short[] values = new short[2];
    }

    @Test
    public void commandsSerializeInFieldOrderAndShortArraysReadBack() {
        NzLockCmd_10 identify = new NzLockCmd_10();
        identify.setLockmodel("F1");
        identify.setHwVersion("1.0");
        identify.setFwVersion("2.0");
        identify.setImageSize(0x1234);
        identify.setImageCRC((short) 0xFEE8);
        identify.setCustomerCode((short) 0x0A);
        // Strings are zero-padded to fixed widths: the model to 8 bytes and each version to 4. The
        // image size follows as a 4-byte big-endian int, then CRC and customer code as 2-byte
        // shorts.
        assertEquals("4631000000000000312E3000322E300000001234FEE8000A", NzLockApi.byteArrayFromNziotSerializable(identify));
        NzLockCmd_C1 data = new NzLockCmd_C1();
        data.setDataAddr(0x100);
        data.setImageData("123456789".getBytes());
        // Address as 4 bytes, data length as 2, the data, then FEE8, the CRC16 of that data.
        assertEquals("000001000009313233343536373839FEE8", NzLockApi.byteArrayFromNziotSerializable(data));
        NzLockCmd_1E hold = new NzLockCmd_1E();
        hold.setType((byte) 1);
        hold.setStartTime("18010203040506");
        hold.setEndTime("18010203040507");
        hold.setWeek((byte) 0x7f);
        // A type byte, then each 14-digit time packed two digits per byte into 7 bytes, then the
        // week byte.
        assertEquals("0118010203040506180102030405077F", NzLockApi.byteArrayFromNziotSerializable(hold));
        // The cast shows a frame beginning 9f is turned into an NzLockCmd_9F. After that byte come
        // status 02, one more byte, the two 7-byte times and week 41.
        NzLockCmd_9F read = (NzLockCmd_9F) NzLockApi.nzLockCmdFromByteArray("9f0201180102030405061801020304050741");
        assertEquals(2, read.getStatus());
        assertEquals("18010203040507", read.getEndTime());
        assertEquals(0x41, read.getWeek());
        // A code with no command class gives null instead of throwing.
        assertNull(NzLockApi.getNzcmdFromCode((byte) 0x77));

        Shorts shorts = new Shorts();
        assertTrue(shorts.Deserialization(in("01020304")));
        assertArrayEquals(new short[]{0x0102, 0x0304}, shorts.values);
        LVDataShortAndShortArrayBig lv = new LVDataShortAndShortArrayBig();
        // The 2-byte length counts elements, not bytes: 0002 is followed by two shorts.
        assertTrue(lv.Deserialization(in("000201020304")));
        assertArrayEquals(new short[]{0x0102, 0x0304}, lv.getData());
        // two elements announced, one sent
        assertFalse(new LVDataShortAndShortArrayBig().Deserialization(in("00020102")));
    }

    @Test
    public void firmwarePackageIsTakenOnlyInsideItsFolderWithItsCrc() throws Exception {
        File dir = Files.createTempDirectory("package").toFile();
        Files.write(new File(dir, "fw.bin").toPath(), "123456789".getBytes());
        String info = "{\"Lockmodel\":\"F1\",\"HwVersion\":\"1.0\",\"FwVersion\":\"2.0\",\"ImageSize\":9,"
                + "\"CustomerCode\":10,\"HwInfo\":\"main\",\"binFile\":\"%s\",\"ImageCRC\":%d}";
        File verInfo = new File(dir, "ver_info.json");
        // A bin file is written beside the folder, and the first ver_info points at it through ../
        // with the right CRC, so only the folder rule can refuse it.
        Files.write(new File(dir.getParentFile(), dir.getName() + ".bin").toPath(), "123456789".getBytes());
        Files.write(verInfo.toPath(), String.format(info, "../" + dir.getName() + ".bin", 0xFEE8).getBytes());
        MyZipUtils.parsePackage(dir.getPath());
        assertNull(PackageManager.getInstance().getPackageData("imageData"));
        // Now the file is inside the folder but the declared CRC is wrong, which is refused too.
        Files.write(verInfo.toPath(), String.format(info, "fw.bin", 0x1234).getBytes());
        MyZipUtils.parsePackage(dir.getPath());
        assertNull(PackageManager.getInstance().getPackageData("imageData"));
        // 0xFEE8 matches the CRC16 of the file's contents, so this parse is accepted.
        Files.write(verInfo.toPath(), String.format(info, "fw.bin", 0xFEE8).getBytes());
        MyZipUtils.parsePackage(dir.getPath());
        PackageData image = PackageManager.getInstance().getPackageData();
        // The key joins model, hardware version and firmware version with underscores.
        assertEquals("F1_1.0_2.0", image.getPackageKey());
        assertEquals(10, image.getCustomerCode());
        // a piece reaching past the end is filled with zeros
        assertArrayEquals(new byte[]{'8', '9', 0, 0}, PackageManager.getInstance().getPackageDataFrame("imageData", 7, 4));
        assertNull(PackageManager.getInstance().getPackageDataFrame("other", 0, 1));
    }

    @Test
    public void repliesAreReadAtTheirOffsets() {
        // Traced: after 99 01 come the IP 7f000001, the port 0x2329 = 9001, a 2-byte data length
        // 0002 and the data abcd.
        NzLockResp_99 server = new NzLockResp_99("9901" + "7f000001" + "2329" + "0002" + "abcd");
        assertEquals("127.0.0.1:9001 abcd", server.getServerIp() + ":" + server.getServerPort() + " " + server.getData());
        // a length past the end copies nothing
        assertNull(new NzLockResp_99("9901" + "7f000001" + "2329" + "0003" + "abcd").getData());
        // Same layout, with total 02 and packet number 01 placed before the address.
        NzLockResp_9A upload = new NzLockResp_9A("9a01" + "0201" + "7f000001" + "2329" + "0001" + "ee");
        assertEquals("2 1 ee", upload.getTotalPack() + " " + upload.getPackNum() + " " + upload.getData());
        DiagnosisBLE diagnosis = new DiagnosisBLE("97000a");
        // The flags come back as masked bits, not 0 or 1: 0x0a has bits 1 and 3 set, which read as
        // 2 and 8, and the hub's bit is clear.
        assertEquals("0 2 8", diagnosis.getHUB() + " " + diagnosis.getTOUCH_IC() + " " + diagnosis.getFINGERPRINT());
        // The byte after 9500 picks the network. With 00, 3c is the signal power 60 and the Wi-Fi
        // RSSI stays 0, while 09ca and 0064 give earfcn 2506 and pci 100.
        NetWorkBLE nb = new NetWorkBLE("9500" + "00" + "3c" + "0a" + "09ca" + "0064");
        assertEquals("60 0 2506 100", nb.getSignalPower() + " " + nb.getWifiRssi() + " " + nb.getEarfcn() + " " + nb.getPci());
        // With 01, the same 3c byte is read as the Wi-Fi RSSI and the signal power is 0.
        NetWorkBLE wifi = new NetWorkBLE("9500" + "01" + "3c" + "0a" + "09ca" + "0064");
        assertEquals("0 60", wifi.getSignalPower() + " " + wifi.getWifiRssi());
        NoteInfo note = new NoteInfo("07010203040503" + "0001" + "00" + "ffff" + "00000000");
        // Six time bytes become the create time with 20 before the year. Then come mode 03, id
        // 0001, a skipped 00 byte, and ffff read unsigned as 65535.
        assertEquals("2007-01-02 03:04:05 3 1 65535", note.getCreateTime() + " " + note.getUnlockingMode() + " " + note.getId() + " " + note.getId2());
        LockSettings settings = new LockSettings("89000009" + "01" + "02" + "03" + "04" + "05" + "06" + "07" + "08" + "09");
        // After the four header bytes, byte 03 feeds both openType and openModeFlag, each as 1, so
        // every later byte sits one getter further on. For example, 04 is the anti-prying setting
        // and 09 the open time.
        assertEquals("1 2 1 1 4 5 6 7 8 9", settings.getVoice() + " " + settings.getLanguage() + " " + settings.getOpenType() + " "
                + settings.getOpenModeFlag() + " " + settings.getAntiPryingWarm() + " " + settings.getDynamicPwd() + " "
                + settings.getOpenDirection() + " " + settings.getBle() + " " + settings.getNet() + " " + settings.getOpenTime());
    }
}
