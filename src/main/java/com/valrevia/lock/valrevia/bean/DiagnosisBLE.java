/*
 * Decodes a hex diagnostic reply into one status value per hardware module. The constructor hands
 * the string to parse, which turns it into bytes, skips two bytes and spreads the bits of the
 * third byte across eight fields. The getters then expose each module, and strStatus turns a value
 * into a label. Only the first three bytes are read, so any later bytes are ignored.
 */
package com.valrevia.lock.valrevia.bean;

import common.crypto.util.CipherUtil;

import com.inuker.bluetooth.library.codec.ByteReader;

public class DiagnosisBLE extends BaseBean  {
    private int HUB;
    private int TOUCH_IC;
    private int NFC;
    private int FINGERPRINT;
    private int NET;
    private int BLE;
    private int RCC;
    private int SPI;



    public DiagnosisBLE(String data) {
        parse(data);
    }

    private void parse(String data) {

        byte[] arr = CipherUtil.hexToBytes(data);
        ByteReader  reader = new  ByteReader(arr);
        reader.read(); // header tag
        reader.read(); // command

        // The third byte is the whole status mask; all eight modules come from this one value.
        int result = reader.read();

        // one status bit per module, zero means OK
        setHUB(result & 0x01);
        // Each field keeps the masked bit itself, not a shifted 0 or 1. For result 0x06, HUB is 0,
        // TOUCH_IC is 2 and NFC is 4, so callers must test for nonzero rather than for 1.
        setTOUCH_IC((result & 0x02));
        setNFC((result & 0x04));
        setFINGERPRINT((result & 0x08));

        setNET((result & 0x10));
        setBLE((result & 0x20));
        setRCC((result & 0x40));
        setSPI((result& 0x80));

    }

    public int getBLE() {
        return BLE;
    }

    public int getFINGERPRINT() {
        return FINGERPRINT;
    }

    public int getHUB() {
        return HUB;
    }

    public int getNET() {
        return NET;
    }

    public int getNFC() {
        return NFC;
    }

    public int getRCC() {
        return RCC;
    }

    public int getSPI() {
        return SPI;
    }

    public int getTOUCH_IC() {
        return TOUCH_IC;
    }

    public void setBLE(int BLE) {
        this.BLE = BLE;
    }

    public void setFINGERPRINT(int FINGERPRINT) {
        this.FINGERPRINT = FINGERPRINT;
    }

    public void setHUB(int HUB) {
        this.HUB = HUB;
    }

    public void setNET(int NET) {
        this.NET = NET;
    }

    public void setNFC(int NFC) {
        this.NFC = NFC;
    }

    public void setRCC(int RCC) {
        this.RCC = RCC;
    }

    public void setSPI(int SPI) {
        this.SPI = SPI;
    }

    public void setTOUCH_IC(int TOUCH_IC) {
        this.TOUCH_IC = TOUCH_IC;
    }

    @Override
    public String toString() {
        return "HUB："+ HUB +" ||TOUCH_IC: "+TOUCH_IC+" ||NFC: "+NFC+" ||FINGERPRINT: "+FINGERPRINT+" ||NET: "+NET
                +" ||BLE: "+BLE+" ||RCC: "+RCC+" ||SPI: "+SPI;
    }

    /**
     * Returns the first label only for 0 and the second for any nonzero value. Because the fields
     * hold masked bits such as 4 or 0x80, it can be passed any getter's result directly.
     */
    public String strStatus(int res) {
        return res==0?"正常":"错误";
    }
}
