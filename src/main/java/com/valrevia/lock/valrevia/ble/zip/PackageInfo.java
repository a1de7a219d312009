package com.valrevia.lock.valrevia.ble.zip;

public class PackageInfo {
    int CustomerCode;
    String FwVersion;
    String HwInfo;
    String HwVersion;
    int ImageCRC;
    int ImageSize;
    String Lockmodel;
    String binFile;


    public String getBinFile() {
        return this.binFile;
    }


    public int getCustomerCode() {
        return this.CustomerCode;
    }


    public String getFwVersion() {
        return this.FwVersion;
    }


    public String getHwInfo() {
        return this.HwInfo;
    }


    public String getHwVersion() {
        return this.HwVersion;
    }


    public int getImageCRC() {
        return this.ImageCRC;
    }


    public int getImageSize() {
        return this.ImageSize;
    }


    public String getLockModel() {
        return this.Lockmodel;
    }


    public void setBinFile(String string) {
        this.binFile = string;
    }


    public void setCustomerCode(int n) {
        this.CustomerCode = n;
    }


    public void setFwVersion(String string) {
        this.FwVersion = string;
    }


    public void setHwInfo(String string) {
        this.HwInfo = string;
    }


    public void setHwVersion(String string) {
        this.HwVersion = string;
    }


    public void setImageCRC(int n) {
        this.ImageCRC = n;
    }


    public void setImageSize(int n) {
        this.ImageSize = n;
    }


    public void setLockModel(String string) {
        this.Lockmodel = string;
    }


    @Override
    public String toString() {
        return (((((((("PackageInfo [binFile=" + this.binFile)
                + ", lockModel=" + this.Lockmodel)
                + ", hwVersion=" + this.HwVersion)
                + ", fwVersion=" + this.FwVersion)
                + ", imageSize=" + this.ImageSize)
                + ", imageCRC=" + this.ImageCRC)
                + ", customerCode=" + this.CustomerCode)
                + "]");
    }
}
