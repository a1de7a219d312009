/*
 * Decodes a hex reply for one packet of a multi-packet transfer: result code, total packet count,
 * packet number, server IPv4 address and port, and an optional payload. The fixed 12-byte header
 * is the 10-byte layout of NzLockResp_99 with two count bytes inserted after the code. The payload
 * is kept as both bytes and hex only when its declared length fits.
 */
package com.valrevia.lock.valrevia.bean;

import common.crypto.util.CipherUtil;

import com.inuker.bluetooth.library.codec.ByteReader;

/**
 * Like NzLockResp_99, this does not extend BaseBean and is not Serializable.
 */
public class NzLockResp_9A {
    private  int  code;
    private  int  totalPack;
    private  int  packNum;

    private  String  serverIp;
    private  int   serverPort;
    private int   dataLen;
    private   String data;
    private byte[] dataArray;

    public NzLockResp_9A(String  resp)
    {
        parse(resp);
    }

    private void parse(String resp)
    {
        byte[] data=CipherUtil.hexToBytes(resp);
        ByteReader  reader = new ByteReader(data);
        reader.read(); // header tag
        setCode(reader.read());

        // Read straight after the code. These two bytes shift every later field by two compared
        // with NzLockResp_99.
        setTotalPack(reader.read());

        setPackNum(reader.read());


        int ip1 = reader.read();
        int ip2 = reader.read();
        int ip3 = reader.read();
        int ip4 = reader.read();



        setServerIp(ip1+"."+ip2+"."+ip3+"."+ip4);

        setServerPort(reader.readShort());

        setDataLen(reader.readShort());
        // With 20 input bytes, a dataLen up to 8 is copied from offset 12. A dataLen of 9 or more,
        // or one that is zero or negative, leaves data and dataArray null while getDataLen still
        // returns the declared value.
        if(dataLen>0 && dataLen <= data.length - 12)
        {
            byte[]  results= new byte[ dataLen];

            // payload starts after the 12-byte header
            System.arraycopy(data,12,results,0,dataLen);


            setDataArray(results);
            setData(CipherUtil.bytesToHex(results));
        }

    }

    public  int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataArray() {
        return dataArray;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getPackNum() {
        return packNum;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public int getTotalPack() {
        return totalPack;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataArray(byte[] dataArray) {
        this.dataArray = dataArray;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public void setPackNum(int packNum) {
        this.packNum = packNum;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setTotalPack(int totalPack) {
        this.totalPack = totalPack;
    }

    /**
     * Lists both packet counters next to the address, port and hex payload. The raw array is
     * omitted.
     */
    @Override
    public String toString() {
        return "NzLockResp_9A{" +
                "code=" + code +
                ", totalPack="+ totalPack+
                ", packNum=" + packNum +

                ", serverIp='" + serverIp + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", dataLen=" + dataLen +
                ", data='" + data + '\'' +
                '}';
    }
}
