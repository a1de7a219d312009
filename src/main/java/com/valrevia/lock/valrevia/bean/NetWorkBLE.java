/*
 * Decodes a hex network-status reply into network type, signal readings and two cell identifiers.
 * parse reads these fields in order: a skipped tag byte, then status, type, power and noise bytes,
 * then two short values. It writes the signal byte to one of two fields depending on the type, and
 * the getters and toString report the result.
 */
package com.valrevia.lock.valrevia.bean;

import common.crypto.util.CipherUtil;

import com.inuker.bluetooth.library.codec.ByteReader;

public class NetWorkBLE extends BaseBean {
    private int status;
    private int netType;
    private int signalPower;
    private int snr;
    private int wifiRssi;
    private int earfcn;
    private int pci;



    public NetWorkBLE(String data) {
        parse(data);
    }

    private void parse(String data) {
        byte[] arr = CipherUtil.hexToBytes(data);
        ByteReader reader = new ByteReader(arr);
        reader.read(); // header tag


        // The only value assigned directly to its field. The others pass through locals first.
        status = reader.read();


        // These locals shadow the fields of the same names, so the fields are filled only by the
        // setter calls at the end of parse.
        int netType = reader.read();//0 nb 1WiFi

        int signalPower = reader.read();


        int signalNoise = reader.read();


        int earfcn = reader.readShort();


        int pci = reader.readShort();


        setNetType(netType);
        // The same signal byte goes to signalPower when netType is 0 and to wifiRssi otherwise.
        // The field that is not chosen stays 0.
        if (netType == 0) {
            setSignalPower(signalPower);

        } else
            setWifiRssi(signalPower);

        setSnr(signalNoise);
        setEarfcn(earfcn);
        setPci(pci);
    }

    public int getEarfcn() {
        return earfcn;
    }

    public int getNetType() {
        return netType;
    }

    public int getPci() {
        return pci;
    }

    /**
     * Only 0 gives "NB". Any other type code, including unexpected ones, reports "WIFI".
     */
    public String getStrNetType() {

        return netType==0?"NB":"WIFI";
    }

    public int getSignalPower() {
        return signalPower;
    }

    public int getSnr() {
        return snr;
    }

    public int getStatus() {
        return status;
    }

    public int getWifiRssi() {
        return wifiRssi;
    }

    public void setEarfcn(int earfcn) {
        this.earfcn = earfcn;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setSignalPower(int signalPower) {
        this.signalPower = signalPower;
    }

    public void setSnr(int snr) {
        this.snr = snr;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWifiRssi(int wifiRssi) {
        this.wifiRssi = wifiRssi;
    }

    @Override
    public String toString() {
        return "netType："+ netType +" ||signalPower: "+signalPower+" ||wifiRssi: "+wifiRssi+" ||snr: "+snr+" ||earfcn: "+earfcn
                +" ||pci: "+pci;
    }
}
