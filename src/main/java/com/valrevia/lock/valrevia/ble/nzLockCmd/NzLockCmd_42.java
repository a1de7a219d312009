/*
 * Holds the result of writing image data for code 0x42: the identity fields shared with codes 0x10
 * and 0x41, a command code and an error code, all tagged with BeanFieldAnnotation. The constructor
 * sizes the model, hardware and firmware arrays at 8, 4 and 4 bytes. The byte-array setters pass
 * their argument to NziotUtil.casByteArray together with those arrays rather than replacing the
 * fields.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;

/**
 * Description:0x42 写入Image Data结果</br>
 */
public class NzLockCmd_42 extends NzLockCmd {
    @BeanFieldAnnotation(order = 1)
    byte[] lockmodel;//设备型号，用于升级校验本型号
    @BeanFieldAnnotation(order = 2)
    byte[] hwVersion;//本固件实现的硬件版本
    @BeanFieldAnnotation(order = 3)
    byte[] fwVersion;//本固件版本
    /**
     * imageSize is a signed int, so sizes of 2^31 bytes or more read back negative.
     */
    @BeanFieldAnnotation(order = 4)
    int imageSize;//本升级固件大小
    @BeanFieldAnnotation(order = 5)
    short imageCRC;//本升级固件CRC
    @BeanFieldAnnotation(order = 6)
    short customerCode;//客户代码，用于生产商识别项目用
    @BeanFieldAnnotation(order = 1)
    private byte code;//指令码
    /**
     * errCode takes order 7, the slot that dataAddr holds in the 0x41 class.
     */
    @BeanFieldAnnotation(order = 7)
    byte errCode;//写入Image Data导致的错误代码

    public NzLockCmd_42(){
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

    public byte getErrCode() {
        return errCode;
    }

    /**
     * Returns the internal 4-byte array itself, so writing into it changes this result object.
     */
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

    public void setErrCode(byte errCode) {
        this.errCode = errCode;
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

    public void setLockmodel(byte[] lockmodel) {
        NziotUtil.casByteArray(this.lockmodel, lockmodel);
    }
}
