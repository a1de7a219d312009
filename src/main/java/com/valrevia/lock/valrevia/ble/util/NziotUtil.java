/*
 * Static helpers for a byte-level protocol: converting between hex text and bytes, computing a
 * CRC-16 and byte-sum checksums, writing and reading fixed-width integers to and from in-memory
 * byte streams in either byte order, converting dotted IPv4 text to four bytes and back, and
 * AES-CBC encryption. The serializable methods append to a ByteArrayOutputStream, and the
 * deserializable methods consume a ByteArrayInputStream. A reader must therefore call the matching
 * deserializers in the same sequence and byte order the writer used. Overloads without a byteOrder
 * argument fall back to LITTLE_END, and no state is kept between calls.
 */
package com.valrevia.lock.valrevia.ble.util;

import com.blankj.utilcode.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NziotUtil {
    /**
     * Byte-order selectors for the serialize and deserialize methods; every one of them compares
     * only against BIG_END, so any other value is treated as little-endian.
     */
    public static final int BIG_END = 0;
    public static final int LITTLE_END = 1;

    public static int casByteArray(byte[] src, byte[] dst) {
        return casByteArray(dst, 0, src, 0, dst.length);
    }

    /**
     * Copies at most len bytes from src[start..] to dst[offset..], first shrinking len to what
     * fits in both arrays, and returns the count actually copied. For example, a 10-byte src with
     * start 8 and len 5 copies 2 bytes. A start past the end of src makes len negative, and
     * arraycopy then throws.
     */
    public static int casByteArray(byte[] src, int start, byte[] dst, int offset, int len) {
        if (len > src.length - start) {
            len = src.length - start;
        }
        if (len > dst.length - offset) {
            len = dst.length - offset;
        }
        System.arraycopy(src, start, dst, offset, len);
        return len;
    }

    // Bitwise CRC-16 with polynomial 0x8005, processing each byte MSB first
    public static short CRC16(byte[] aData) {
        // The register starts at zero; i masks bit 15, and j walks each input byte from bit 0x80
        // down to 0x01.
        int wCrc = 0;
        int i = 0x8000;
        int j;
        for (byte element : aData) {
            j = 0x80;
            while (j != 0) {
                // When bit 15 is set before the shift, the bit shifted out is folded back in by
                // XOR with the polynomial.
                if ((wCrc & i) != 0) {
                    wCrc *= 2;
                    wCrc ^= 0x8005;
                } else {
                    wCrc *= 2;
                }
                if ((element & j) != 0) {
                    wCrc ^= 0x8005;
                }
                j /= 2;
                if (wCrc > 0x10000) {
                    wCrc -= 0x10000;
                }
            }
        }
        // Only the low 16 bits are returned, as a signed short, so callers wanting a value from 0
        // to 65535 must mask it with 0xFFFF.
        return (short) (wCrc & 0xffff);
    }

    /**
     * Sums the first len bytes as unsigned values from 0 to 255, so {0xFF, 0x01} gives 256, not 0.
     * A len above data.length throws ArrayIndexOutOfBoundsException.
     */
    public static int checkSumByteArray(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[i] & 0xff;
        }
        return sum;
    }

    public static int checkSumByteArray(byte[] data) {
        return checkSumByteArray(data, data.length);
    }

    public static int checkSumByte(byte data) {
        return data & 0xff;
    }

    /**
     * Adds the two bytes of the short as unsigned values; for 0x01FF that is 0xFF + 0x01 = 256.
     * The & 0xff after the shift discards the sign extension of negative shorts.
     */
    public static int checkSumShort(short data) {
        return (data & 0xff) + ((data >> 8) & 0xff);
    }

    public static int checkSumShortArray(short[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += checkSumShort(data[i]);
        }
        return sum;
    }

    public static int checkSumShortArray(short[] data) {
        return checkSumShortArray(data, data.length);
    }

    /**
     * Same unsigned byte sum over four bytes; 0x01020304 gives 1+2+3+4 = 10.
     */
    public static int checkSumInt(int data) {
        return (data & 0xff) + ((data >> 8) & 0xff) + ((data >> 16) & 0xff)
                + ((data >> 24) & 0xff);
    }

    /**
     * Eight-byte sum that is at most 8 * 255 = 2040, so the cast to int loses nothing.
     */
    public static int checkSumLong(long data) {
        return (int) ((data & 0xff) + ((data >> 8) & 0xff) + ((data >> 16) & 0xff)
                + ((data >> 24) & 0xff) + ((data >> 32) & 0xff) + ((data >> 40) & 0xff)
                + ((data >> 48) & 0xff) + ((data >> 56) & 0xff));
    }

    /**
     * Decodes pairs of ASCII hex digits, high nibble first. For example, 'A','5' gives 0xA5,
     * because 'A' (0x41) minus 0x37 is 10. An odd trailing character is dropped, and any non-hex
     * character counts as 0.
     */
    public static byte[] hexStrToHex(byte[] hexStr) {
        int hexByteLen = hexStr.length / 2;
        byte[] retHex = new byte[hexByteLen];
        for (int i = 0; i < hexByteLen; i++) {
            int value = 0;
            if (hexStr[i * 2] >= '0' && hexStr[i * 2] <= '9') {
                value += (((hexStr[i * 2] - 0x30) & 0x0f) << 4);
            } else if (hexStr[i * 2] >= 'A' && hexStr[i * 2] <= 'F') {
                value += (((hexStr[i * 2] - 0x37) & 0x0f) << 4);
            } else if (hexStr[i * 2] >= 'a' && hexStr[i * 2] <= 'f') {
                value += (((hexStr[i * 2] - 0x57) & 0x0f) << 4);
            }

            if (hexStr[1 + i * 2] >= '0' && hexStr[1 + i * 2] <= '9') {
                value += (((hexStr[1 + i * 2] - 0x30) & 0x0f));
            } else if (hexStr[1 + i * 2] >= 'A' && hexStr[1 + i * 2] <= 'F') {
                value += (((hexStr[1 + i * 2] - 0x37) & 0x0f));
            } else if (hexStr[1 + i * 2] >= 'a' && hexStr[1 + i * 2] <= 'f') {
                value += (((hexStr[1 + i * 2] - 0x57) & 0x0f));
            }
            retHex[i] = (byte) value;
        }
        return retHex;
    }

    /**
     * Encodes each byte as two uppercase, zero-padded hex digits, so {0x0A, -1} becomes "0AFF".
     * The & 0xFF stops negative bytes from printing as ffffffxx, and null input gives an empty
     * string.
     */
    public static String hexToHexStr(byte[] hex) {
        String result = "";
        if (hex == null) {
            return "";
        }
        String hexStr;
        for (int i = 0; i < hex.length; i++) {
            hexStr = Integer.toHexString(hex[i] & 0xFF);
            if (hexStr.length() == 1) {
                hexStr = '0' + hexStr;
            }
            result += hexStr.toUpperCase();
        }
        return result;
    }

    public static void serializableByte(ByteArrayOutputStream raw, byte signal) {
        raw.write(signal);
    }

    /**
     * Writes the low 16 bits, so 0x1234 goes out as 12 34 for BIG_END and 34 12 otherwise. The
     * byte cast keeps only the low eight bits, so the sign extension of the promoted short does
     * not matter.
     */
    public static void serializableShort(ByteArrayOutputStream raw, short signal, int byteOrder) {
        if (byteOrder == BIG_END) {
            raw.write((byte) (signal >>> 8));
            raw.write((byte) signal);
        } else {
            raw.write((byte) signal);
            raw.write((byte) (signal >>> 8));
        }
    }

    public static void serializableInt(ByteArrayOutputStream raw, int signal, int byteOrder) {
        if (byteOrder == BIG_END) {
            raw.write((byte) (signal >> 24));
            raw.write((byte) (signal >> 16));
            raw.write((byte) (signal >> 8));
            raw.write((byte) signal);
        } else {
            raw.write((byte) signal);
            raw.write((byte) (signal >> 8));
            raw.write((byte) (signal >> 16));
            raw.write((byte) (signal >> 24));
        }
    }

    /**
     * Writes all eight bytes, most significant first for BIG_END and least significant first
     * otherwise, mirroring deserializableLong.
     */
    public static void serializableLong(ByteArrayOutputStream raw, long signal, int byteOrder) {
        if (byteOrder == BIG_END) {
            raw.write((byte) (signal >> 56));
            raw.write((byte) (signal >> 48));
            raw.write((byte) (signal >> 40));
            raw.write((byte) (signal >> 32));
            raw.write((byte) (signal >> 24));
            raw.write((byte) (signal >> 16));
            raw.write((byte) (signal >> 8));
            raw.write((byte) (signal));
        } else {
            raw.write((byte) (signal));
            raw.write((byte) (signal >> 8));
            raw.write((byte) (signal >> 16));
            raw.write((byte) (signal >> 24));
            raw.write((byte) (signal >> 32));
            raw.write((byte) (signal >> 40));
            raw.write((byte) (signal >> 48));
            raw.write((byte) (signal >> 56));
        }
    }

    /**
     * len is not checked against data.length, and ByteArrayOutputStream.write throws
     * IndexOutOfBoundsException if it is larger. A null stream or null data writes nothing.
     */
    public static void serializableByteArray(ByteArrayOutputStream raw, byte[] data, int len) {
        if (raw == null || data == null) {
            return;
        }
        raw.write(data, 0, len);
    }

    public static void serializableByteArray(ByteArrayOutputStream raw, byte[] data) {
        if (raw == null || data == null) {
            return;
        }
        raw.write(data, 0, data.length);
    }

    public static void serializableShortArray(ByteArrayOutputStream raw, short[] data, int len, int byteOrder) {
        if (raw == null || data == null) {
            return;
        }
        for (int i = 0; i < len; i++) {
            if (byteOrder == BIG_END) {
                serializableShort(raw, data[i], BIG_END);
            } else {
                serializableShort(raw, data[i], LITTLE_END);
            }
        }
    }

    public static void serializableShortArray(ByteArrayOutputStream raw, short[] data, int byteOrder) {
        if (raw == null || data == null) {
            return;
        }
        for (short signal : data) {
            if (byteOrder == BIG_END) {
                serializableShort(raw, signal, BIG_END);
            } else {
                serializableShort(raw, signal, LITTLE_END);
            }
        }
    }

    public static byte deserializableByte(ByteArrayInputStream raw) {
        return (byte) raw.read();
    }

    /**
     * Fills dist from the stream without checking the count that read returns. If fewer bytes
     * remain, the tail of dist keeps its previous contents.
     */
    public static byte[] deserializableByteArray(ByteArrayInputStream raw, byte[] dist) {
        if (dist != null) {
            raw.read(dist, 0, dist.length);
        }
        return dist;
    }

    /**
     * Returns a new array of len bytes; any positions beyond what the stream still holds stay
     * zero.
     */
    public static byte[] deserializableByteArray(ByteArrayInputStream raw, int len) {
        byte[] buffer = new byte[len];
        raw.read(buffer, 0, len);

        return buffer;
    }

    /**
     * Reads two bytes and combines them per byteOrder, so bytes 12 34 give 0x1234 for BIG_END and
     * 0x3412 otherwise. At end of stream, read returns -1, whose set bits end up in the result.
     */
    public static short deserializableShort(ByteArrayInputStream raw, int byteOrder) {
        int i1 = 0;
        int i2 = 0;

        i1 = raw.read();
        i2 = raw.read();
        if (byteOrder == BIG_END) {
            return (short) (i2 | (i1 << 8));
        } else {
            return (short) (i1 | (i2 << 8));
        }
    }

    /**
     * dist only supplies the element count. A new array is filled and returned, and dist itself is
     * left untouched.
     */
    public static short[] deserializableShortArray(ByteArrayInputStream raw, short[] dist, int byteOrder) {
        short[] buffers = new short[dist.length];
        for (int i = 0; i < dist.length; i++) {
            if (byteOrder == BIG_END) {
                buffers[i] = deserializableShort(raw, BIG_END);
            } else {
                buffers[i] = deserializableShort(raw, LITTLE_END);
            }
        }
        return buffers;
    }

    public static short[] deserializableShortArray(ByteArrayInputStream raw, int len, int byteOrder) {
        short[] buffers = new short[len];
        for (int i = 0; i < len; i++) {
            if (byteOrder == BIG_END) {
                buffers[i] = deserializableShort(raw, BIG_END);
            } else {
                buffers[i] = deserializableShort(raw, LITTLE_END);
            }
        }
        return buffers;
    }

    /**
     * Bytes 12 34 56 78 decode to 0x12345678 for BIG_END and to 0x78563412 otherwise.
     */
    public static int deserializableInt(ByteArrayInputStream raw, int byteOrder) {
        int i1, i2, i3, i4;

        i1 = raw.read();
        i2 = raw.read();
        i3 = raw.read();
        i4 = raw.read();
        if (byteOrder == BIG_END) {
            return i4 | (i1 << 24) | (i2 << 16) | (i3 << 8);
        } else {
            return i1 | (i2 << 8) | (i3 << 16) | (i4 << 24);
        }

    }

    public static long deserializableLong(ByteArrayInputStream raw, int byteOrder) {
        // The bytes are held as long so that shifts of 32 or more bits stay within 64 bits; with
        // int operands, Java would take the shift count modulo 32.
        long i1, i2, i3, i4, i5, i6, i7, i8;

        i1 = raw.read();
        i2 = raw.read();
        i3 = raw.read();
        i4 = raw.read();
        i5 = raw.read();
        i6 = raw.read();
        i7 = raw.read();
        i8 = raw.read();
        if (byteOrder == BIG_END) {
            return i8 | (i1 << 56) | (i2 << 48) | (i3 << 40)
                    | (i4 << 32) | (i5 << 24) | (i6 << 16) | (i7 << 8);
        } else {
            return i1 | (i2 << 8) | (i3 << 16) | (i4 << 24)
                    | (i5 << 32) | (i6 << 40) | (i7 << 48) | (i8 << 56);
        }
    }

    /**
     * These default overloads all use LITTLE_END, matching what the serializers without a
     * byteOrder argument write.
     */
    public static short deserializableShort(ByteArrayInputStream raw) {
        return deserializableShort(raw, LITTLE_END);
    }

    public static void serializableShort(ByteArrayOutputStream raw, short signal) {
        serializableShort(raw, signal, LITTLE_END);
    }

    public static int deserializableInt(ByteArrayInputStream raw) {
        return deserializableInt(raw, LITTLE_END);
    }

    public static long deserializableLong(ByteArrayInputStream raw) {
        return deserializableLong(raw, LITTLE_END);
    }

    public static void serializableInt(ByteArrayOutputStream raw, int signal) {
        serializableInt(raw, signal, LITTLE_END);
    }

    public static void serializableLong(ByteArrayOutputStream raw, long signal) {
        serializableLong(raw, signal, LITTLE_END);
    }

    /**
     * Returns null unless exactly four bytes are given. The & 0xff makes a byte of 0xC0 print as
     * 192 instead of -64.
     */
    public static String convertIPFromByteToStr(byte[] ipByte) {
        if (null == ipByte || ipByte.length != 4) {
            return null;
        }

        return String.format("%d.%d.%d.%d", (ipByte[0] & 0xff),
                (ipByte[1] & 0xff), (ipByte[2] & 0xff),
                (ipByte[3] & 0xff));
    }

    public static byte[] convertIPFromStrToByte(String ip) {
        byte[] bkip = new byte[4];
        String[] temp = ip.split("\\.");
        // find() accepts the pattern anywhere in the string, so "1.2.3.4.5" passes and only its
        // first four parts are used.
        String check = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(ip);
        boolean isMatch = matcher.find();

        if (isMatch) {
            try {
                // Values above 255 are masked rather than rejected, so "300" becomes 44. A parse
                // failure is only printed, leaving the remaining bytes zero.
                bkip[0] = (byte) (Integer.valueOf(temp[0]) & 0xff);
                bkip[1] = (byte) (Integer.valueOf(temp[1]) & 0xff);
                bkip[2] = (byte) (Integer.valueOf(temp[2]) & 0xff);
                bkip[3] = (byte) (Integer.valueOf(temp[3]) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // On a format mismatch, the freshly allocated array of zeros is still returned, with
            // no error signalled to the caller.
            System.out.print("IP format error");
        }
        return bkip;
    }

    public static byte[] aesEncrypt(byte[] src, byte[] key) {
        return aesCipher(src, key, Cipher.ENCRYPT_MODE);
    }

    public static byte[] aesDecrypt(byte[] src, byte[] key) {
        return aesCipher(src, key, Cipher.DECRYPT_MODE);
    }

    /**
     * Runs AES in CBC mode with PKCS5 padding, building the IV the same way in both directions, so
     * aesDecrypt reverses aesEncrypt given the same key. The key must be 16, 24 or 32 bytes long.
     * Any failure, such as a null src, a bad key length or bad padding on decrypt, is printed and
     * null is returned.
     */
    public static byte[] aesCipher(byte[] src, byte[] key, int opmode) {
        byte[] result = null;
        try {
            // Only lengths are logged, never the data or the key.
            LogUtils.d("SrcData: " + src.length + " bytes");
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");

            byte[] ivBytes = new byte[16];
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(opmode, secretKey, new IvParameterSpec(ivBytes));

            // Encryption pads up to the next 16-byte multiple: 20 bytes give 32, and 16 bytes also
            // give 32, since a full padding block is added.
            result = cipher.doFinal(src);
            LogUtils.d("DesData: " + result.length + " bytes");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
