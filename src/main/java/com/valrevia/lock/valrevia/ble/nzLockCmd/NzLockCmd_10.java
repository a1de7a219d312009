/*
 * Holds the image identity record for code 0x10 (model, hardware and firmware versions, image
 * size, CRC and customer code) as fields tagged with BeanFieldAnnotation order values 1 to 6. The
 * constructor sizes the byte arrays at 8, 4 and 4 bytes and zeroes them. The string setters write
 * the text's bytes into those same arrays through NziotUtil.casByteArray rather than replacing
 * them.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;

import java.util.Arrays;

/**
 * Description:0x10 读取Image Identify命令 </br>
 */
public class NzLockCmd_10 extends NzLockCmd {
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

    public NzLockCmd_10(){
        lockmodel = new byte[8];
        hwVersion = new byte[4];
        fwVersion = new byte[4];
        Arrays.fill(lockmodel,(byte)0);
        Arrays.fill(hwVersion,(byte)0);
        Arrays.fill(fwVersion,(byte)0);
    }

    public short getCustomerCode() {
        return customerCode;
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

    /**
     * Returns the internal array itself, so changes the caller makes to it alter this command.
     */
    public byte[] getLockmodel() {
        return lockmodel;
    }

    public void setCustomerCode(short customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * The string is encoded with the platform default charset; the field is never reassigned, so
     * the array keeps its length of 4 whatever the string's length.
     */
    public void setFwVersion(String fwVersion) {
        NziotUtil.casByteArray(this.fwVersion,fwVersion.getBytes());
    }

    public void setHwVersion(String hwVersion) {
        NziotUtil.casByteArray(this.hwVersion,hwVersion.getBytes());
    }

    public void setImageCRC(short imageCRC) {
        this.imageCRC = imageCRC;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setLockmodel(String lockmodel) {
        NziotUtil.casByteArray(this.lockmodel,lockmodel.getBytes());
    }
}
