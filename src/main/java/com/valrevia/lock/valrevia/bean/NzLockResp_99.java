/*
 * Decodes a hex reply carrying a result code, a server IPv4 address and port, and an optional
 * payload. The fixed 10-byte header holds a tag, code, four address bytes, the port and the
 * payload length. The payload is copied out only when the declared length fits in the remaining
 * bytes. It is then kept both as raw bytes and as hex.
 */
package com.valrevia.lock.valrevia.bean;

import common.crypto.util.CipherUtil;

import com.inuker.bluetooth.library.codec.ByteReader;

/**
 * Does not extend BaseBean, so it is not Serializable.
 */
public class NzLockResp_99 {
    private  int  code;
    private  String  serverIp;
    private  int   serverPort;
    private int   dataLen;
    private   String data;
    private byte[] dataArray;

    public NzLockResp_99(String resp) {
        parse(resp);
    }

    private void parse(String resp) {
        byte[] data = CipherUtil.hexToBytes(resp);
        ByteReader  reader = new  ByteReader(data);
        reader.read(); // header tag
        setCode(reader.read());

        int ip1 = reader.read();
        int ip2 = reader.read();
        int ip3 = reader.read();
        int ip4 = reader.read();


        setServerIp(ip1+"."+ip2+"."+ip3+"."+ip4);

        setServerPort(reader.readShort());

        setDataLen(reader.readShort());
        // The copy is guarded against a length that is zero, negative or past the end. With 14
        // input bytes, a dataLen of 4 copies bytes 10 to 13. A dataLen of 5 copies nothing,
        // leaving data and dataArray null while dataLen still reports 5.
        if(dataLen>0 && dataLen <= data.length - 10) {
            byte[]  results= new byte[ dataLen];

            // payload starts after the 10-byte header
            System.arraycopy(data, 10, results, 0, dataLen);

            setDataArray(results);
            setData(CipherUtil.bytesToHex(results));
        }

    }
    public int getCode() {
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

    public String getServerIp() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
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

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    /**
     * The port is quoted like a string, and dataArray is left out because its hex form is already
     * shown as data.
     */
    @Override
    public String toString() {
        return "NzLockResp_99{" +
                "code=" + code +
                ", serverIp='" + serverIp + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", dataLen=" + dataLen +
                ", data='" + data + '\'' +
                '}';
    }
}
