package com.valrevia.lock.valrevia.ble.zip;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;

public class PackageData {
    int customerCode;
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


    public byte[] getPackageDataFrame(int n, int n1) {
        byte[] byArray = new byte[n1];
        NziotUtil.casByteArray(this.data, n, byArray, 0, n1);
        return byArray;
    }


    public String getPackageKey() {
        return (((this.getLockModel()) + "_" + (this.getHwVersion())) + "_" + (this.getFwVersion()));
    }

    public void setCustomerCode(int n) {
        this.customerCode = n;
    }


    public void setData(byte[] byArray) {
        this.data = byArray;
    }


    public void setFwVersion(String string) {
        this.fwVersion = string;
    }

    public void setHwInfo(String string) {
        this.hwInfo = string;
    }


    public void setHwVersion(String string) {
        this.hwVersion = string;
    }

    public void setImageCRC(int n) {
        this.imageCRC = n;
    }


    public void setImageSize(int n) {
        this.imageSize = n;
    }


    public void setLockModel(String string) {
        this.lockModel = string;
    }


    @Override
    public String toString() {
        return ((((((("PackageData [lockModel=" + this.lockModel)
                + ", hwVersion=" + this.hwVersion)
                + ", fwVersion=" + this.fwVersion)
                + ", imageSize=" + this.imageSize)
                + ", imageCRC=" + this.imageCRC)
                + ", customerCode=" + this.customerCode)
                + "]");
    }
}
