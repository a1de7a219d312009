/*
 * Holds the image data request for code 0x41: the same identity fields as code 0x10, plus a
 * command code, a data address and a data length, all tagged with BeanFieldAnnotation. The
 * constructor sizes the three byte arrays at 8, 4 and 4 bytes. Unlike the 0x10 class, the setters
 * take byte arrays and pass them to NziotUtil.casByteArray together with those existing arrays,
 * instead of replacing the fields.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;

/**
 * Description:0x41 读取Image Data命令 </br>
 */
public class NzLockCmd_41 extends NzLockCmd {

    @BeanFieldAnnotation(order = 1)
    byte[] lockmodel;//设备型号，用于升级校验本型号
    @BeanFieldAnnotation(order = 2)
    byte[] hwVersion;//本固件实现的硬件版本
    @BeanFieldAnnotation(order = 3)
    byte[] fwVersion;//本固件版本
    @BeanFieldAnnotation(order = 4)
    int imageSize;//本升级固件大小
    @BeanFieldAnnotation(order = 5)
    short imageCRC;//本升级固件CRC
    @BeanFieldAnnotation(order = 6)
    short customerCode;//客户代码，用于生产商识别项目用
    @BeanFieldAnnotation(order = 1)
    private byte code;//指令码
    @BeanFieldAnnotation(order = 7)
    int dataAddr;//文件地址
    /**
     * dataLen is a signed short, so lengths above 32767 bytes come back negative from getDataLen.
     */
    @BeanFieldAnnotation(order = 8)
    short dataLen;//文件长度(单位字节)

    /**
     * New Java arrays are zero-filled, so these start as all zeros without the Arrays.fill calls
     * used by the 0x10 class.
     */
    public NzLockCmd_41(){
        lockmodel = new byte[8];
        hwVersion = new byte[4];
        fwVersion = new byte[4];
    }

    public byte getCode() {
        return code;
    }

    public short getCustomerCode() {
        return customerCode;
    }

    public int getDataAddr() {
        return dataAddr;
    }

    public short getDataLen() {
        return dataLen;
    }

    public byte[] getFwVersion() {
        return fwVersion;
    }

    public byte[] getHwVersion() {
        return hwVersion;
    }

    public short getImageCRC() {
        return imageCRC;
    }

    public int getImageSize() {
        return imageSize;
    }

    public byte[] getLockmodel() {
        return lockmodel;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public void setCustomerCode(short customerCode) {
        this.customerCode = customerCode;
    }

    public void setDataAddr(int dataAddr) {
        this.dataAddr = dataAddr;
    }

    public void setDataLen(short dataLen) {
        this.dataLen = dataLen;
    }

    public void setFwVersion(byte[] fwVersion) {
        NziotUtil.casByteArray(this.fwVersion, fwVersion);
    }

    public void setHwVersion(byte[] hwVersion) {
        NziotUtil.casByteArray(this.hwVersion, hwVersion);
    }

    public void setImageCRC(short imageCRC) {
        this.imageCRC = imageCRC;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Only the contents of this.lockmodel can change here; the field keeps the same 8-byte array
     * object.
     */
    public void setLockmodel(byte[] lockmodel) {
        NziotUtil.casByteArray(this.lockmodel, lockmodel);
    }
}
