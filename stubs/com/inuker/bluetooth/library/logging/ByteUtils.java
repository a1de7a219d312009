// Stand-in for BluetoothKit's byte helper (the app's fork is not served): bytes as lower-case
// hex; a failed read's null gives "".
package com.inuker.bluetooth.library.logging;

public class ByteUtils {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
        }
        return hex.toString();
    }
}
