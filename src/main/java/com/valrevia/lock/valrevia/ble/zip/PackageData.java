/*
 * Holds one verified firmware image together with its descriptor fields, and serves slices of the
 * image bytes by offset. MyZipUtils fills it through the setters, and PackageManager hands out
 * frames from it.
 */
package com.valrevia.lock.valrevia.ble.zip;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

public class PackageData {
    int customerCode;
    /**
     * Raw image bytes; setData keeps the caller's array reference, so later changes to that array
     * show up in frames.
     */
    byte[] data;
    String fwVersion;
    String hwInfo;
    String hwVersion;
    int imageCRC;
    int imageSize;
    String lockModel;

    public int getCustomerCode() {
        return this.customerCode;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getFwVersion() {
        return this.fwVersion;
    }


    public String getHwInfo() {
        return this.hwInfo;
    }


    public String getHwVersion() {
        return this.hwVersion;
    }


    public int getImageCRC() {
        return this.imageCRC;
    }


    public int getImageSize() {
        return this.imageSize;
    }

    public String getLockModel() {
        return this.lockModel;
    }


    /**
     * Always allocates a fresh array of length bytes and has NziotUtil.casByteArray fill it from
     * data, starting at offset, into position 0, so changing a frame never changes data.
     */
    public byte[] getPackageDataFrame(int offset, int length) {
        byte[] frame = new byte[length];
        NziotUtil.casByteArray(this.data, offset, frame, 0, length);
        return frame;
    }


    /**
     * Joins model, hardware version and firmware version with underscores, e.g. "L1_H2_F3"; a null
     * field appears as "null".
     */
    public String getPackageKey() {
        return this.getLockModel() + "_" + this.getHwVersion() + "_" + this.getFwVersion();
    }

    public void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }


    public void setData(byte[] data) {
        this.data = data;
    }


    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public void setHwInfo(String hwInfo) {
        this.hwInfo = hwInfo;
    }


    public void setHwVersion(String hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void setImageCRC(int imageCRC) {
        this.imageCRC = imageCRC;
    }


    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }


    public void setLockModel(String lockModel) {
        this.lockModel = lockModel;
    }


    /**
     * Leaves out data and hwInfo, so the log line stays short even for a large image.
     */
    @Override
    public String toString() {
        return "PackageData [lockModel=" + this.lockModel
                + ", hwVersion=" + this.hwVersion
                + ", fwVersion=" + this.fwVersion
                + ", imageSize=" + this.imageSize
                + ", imageCRC=" + this.imageCRC
                + ", customerCode=" + this.customerCode
                + "]";
    }
}
