// Stand-in for the company's crypto helper (not served), which the app imports from eight
// packages; every caller imports this one. Hex text is lower case. The lock frames:
// - a frame is one BLE write or notify of at most 20 bytes: byte 0 is the frame's index, with
//   bit 7 set when more frames follow, byte 1 the command type, then up to 18 payload bytes;
// - the auth request carries its op bytes, the 8-byte session key and MD5(lockId | sessionKey),
//   so a lock that knows the admin password's digest (lockId) can check it;
// - a command carries AES-GCM(op | param) under the session's key, with the random 12-byte IV in
//   front; decrypt gives null when the key or the text is wrong.
package common.crypto.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    private static final int PAYLOAD = 18;
    private static final int IV = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex == null ? 0 : hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The same hex decode as hexToBytes. */
    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The same hex encode as bytesToHex. */
    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** The same hex encode as bytesToHex. */
    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** MD5 of the text's UTF-8 bytes, as hex. */
    public static String md5(String text) {
        return bytesToHex(digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The cached admin value: the same digest as md5, which the lock checks. */
    public static String encrypt(String text) {
        return md5(text);
    }

    /** 8 fresh random bytes as hex. */
    public static String generateRandom() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        return bytesToHex(bytes);
    }

    public static List<String> buildAuthPackets(String lockId, int type, byte[] op, String sessionKey) {
        byte[] key = hexToBytes(sessionKey);
        return frames(type, concat(op, key, digest(concat(hexToBytes(lockId), key))));
    }

    /** The command's frames, or null when it cannot be encrypted (no key). */
    public static List<String> buildCommandPackets(int type, byte[] op, String param, String cipherKey) {
        try {
            byte[] iv = new byte[IV];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes(cipherKey), "AES"), new GCMParameterSpec(128, iv));
            return frames(type, concat(iv, cipher.doFinal(concat(op, hexToBytes(param)))));
        } catch (Exception e) {
            return null;
        }
    }

    /** The session's key: MD5 of the admin digest, the app's session key and the lock's random. */
    public static String deriveKey(String lockId, String sessionKey, String lockRandom) {
        return bytesToHex(digest(concat(hexToBytes(lockId), hexToBytes(sessionKey), hexToBytes(lockRandom))));
    }

    /** The plain text of what buildCommandPackets' frames carried (their payloads joined). */
    public static String decrypt(String cipherHex, String key) {
        try {
            byte[] bytes = hexToBytes(cipherHex);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes(key), "AES"), new GCMParameterSpec(128, bytes, 0, IV));
            return bytesToHex(cipher.doFinal(bytes, IV, bytes.length - IV));
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> frames(int type, byte[] payload) {
        List<String> frames = new ArrayList<>();
        for (int start = 0, index = 0; start < payload.length; start += PAYLOAD, index++) {
            int end = Math.min(start + PAYLOAD, payload.length);
            byte[] frame = new byte[2 + end - start];
            frame[0] = (byte) (index | (end < payload.length ? 0x80 : 0));
            frame[1] = (byte) type;
            System.arraycopy(payload, start, frame, 2, end - start);
            frames.add(bytesToHex(frame));
        }
        return frames;
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] all = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, at, part.length);
            at += part.length;
        }
        return all;
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
