/*
 * Decodes a lock settings record from a hex string into separate integer fields of one byte each,
 * and keeps them for reading and editing. The constructor parses at once; the setters only change
 * the stored fields.
 */
package com.inuker.bluetooth.library.command;

import common.crypto.util.CipherUtil;

import com.inuker.bluetooth.library.codec.ByteReader;

public class LockSettings {

    private int voice;
    private int language;
    private int openType;
    private int openModeFlag;
    private int antiPryingWarm;
    private int dynamicPwd;
    private int openDirection;
    private int ble;
    private int net;
    private int openTime;

    public LockSettings(String settingsStr) {
        parse(settingsStr);
    }

    private void parse(String settingsStr) {
        byte[] settingsBytes = CipherUtil.hexToBytes(settingsStr);
        // Bytes are read strictly in turn, so each field's position comes from the order of the
        // calls below. The first four bytes are read and thrown away; voice is byte 4 and language
        // byte 5, the open-type flags are byte 6, and anti-prying, dynamic password, direction,
        // ble, net and open time are bytes 7 to 12, thirteen bytes in all.
        ByteReader reader = new ByteReader(settingsBytes);
        reader.read();
        reader.read();
        reader.read();
        reader.read();
        voice = reader.read();
        language = reader.read();
        int openTypeRaw = reader.read();
        // Byte 6 carries two flags. Bit 0 gives openType and bit 1 gives openModeFlag, each 0 or
        // 1. E.g. raw 3 gives openType 1 and openModeFlag 1.
        openType = openTypeRaw&1;
        openModeFlag = (openTypeRaw>>1)&1;
        antiPryingWarm = reader.read();
        dynamicPwd = reader.read();
        openDirection = reader.read();
        ble = reader.read();
        net = reader.read();
        openTime = reader.read();
    }

    public int getBle() {
        return ble;
    }

    public int getDynamicPwd() {
        return dynamicPwd;
    }

    public int getLanguage() {
        return language;
    }

    public int getNet() {
        return net;
    }

    public int getOpenModeFlag() {
        return openModeFlag;
    }

    public int getOpenDirection() {
        return openDirection;
    }

    public int getOpenTime() {
        return openTime;
    }

    public int getOpenType() {
        return openType;
    }

    public int getVoice() {
        return voice;
    }

    @Override
    public String toString() {
        // Lists every field except openModeFlag, which is seen only through its getter.
        return "voice=" + voice
                + " ~ language=" + language + " ~ open_type="
                + openType
                + " ~ anti_prying_warm=" + antiPryingWarm
                + " ~ dynamic_pwd=" + dynamicPwd
                + " ~ open_direction=" + openDirection
                + " ~ ble="
                + ble + " ~ net=" + net
                + " ~ open_time=" + openTime;
    }

    public void setBle(int ble) {
        this.ble = ble;
    }

    public void setDynamicPwd(int dynamicPwd) {
        this.dynamicPwd = dynamicPwd;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setNet(int net) {
        this.net = net;
    }

    public void setOpenModeFlag(int openModeFlag) {
        this.openModeFlag = openModeFlag;
    }

    public void setOpenDirection(int openDirection) {
        this.openDirection = openDirection;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public void setOpenType(int openType) {
        // Stores the value as given; unlike parse, it does not mask it to a single bit, so any int
        // is kept.
        this.openType = openType;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getAntiPryingWarm()
    {
        return this.antiPryingWarm;
    }
    public void setAntiPryingWarm(int val)
    {
        this.antiPryingWarm = val;
    }
}
