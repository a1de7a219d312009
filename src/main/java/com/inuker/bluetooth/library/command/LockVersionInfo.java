package com.inuker.bluetooth.library.command;

import common.crypto.util.CipherUtil;

import java.nio.charset.StandardCharsets;

/**
 * The lock's facts from its version reply (op 3, hex text "84 00" then the serial in 16 ASCII
 * bytes, the model in 8, the hardware version in 4, the firmware version in 4, and, where the
 * lock has them, the secure-element serial in 16 and hardware details in the rest); the battery
 * is set afterwards from the battery reply.
 */
public class LockVersionInfo {

    private final byte[] reply;
    private String electric = "";

    public LockVersionInfo(String hex) {
        reply = CipherUtil.hexToBytes(hex);
    }

    private String field(int from, int length) {
        int start = Math.min(reply.length, 2 + from);
        int end = length < 0 ? reply.length : Math.min(reply.length, start + length);
        return new String(reply, start, end - start, StandardCharsets.US_ASCII).trim();
    }

    /** serial number */
    public String getDeviceSn() {
        return field(0, 16);
    }

    /** model */
    public String getDeviceModel() {
        return field(16, 8);
    }

    /** hardware version */
    public String getHardwareVersion() {
        return field(24, 4);
    }

    /** firmware version */
    public String getFirmwareVersion() {
        return field(28, 4);
    }

    /** secure-element serial */
    public String getSeSn() {
        return field(32, 16);
    }

    /** hardware details */
    public String getHwInfo() {
        return field(48, -1);
    }

    /** battery */
    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }
}
