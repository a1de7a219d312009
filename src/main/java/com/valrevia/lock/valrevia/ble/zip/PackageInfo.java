/*
 * Carries the fields read from a package's ver_info.json: the image file name, the expected image
 * CRC and size, and the model, hardware, firmware and customer identifiers. MyZipUtils uses
 * binFile to find the image and ImageCRC to accept it, then copies the rest into PackageData.
 */
package com.valrevia.lock.valrevia.ble.zip;

public class PackageInfo {
    /**
     * The field names keep their capitalisation, and the model field is spelled Lockmodel; if the
     * descriptor is bound to fields by name, renaming a field changes which JSON key it reads.
     */
    int CustomerCode;
    String FwVersion;
    String HwInfo;
    String HwVersion;
    int ImageCRC;
    int ImageSize;
    String Lockmodel;
    /**
     * File name relative to the package directory; MyZipUtils refuses it when it resolves outside
     * that directory.
     */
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


    public void setBinFile(String binFile) {
        this.binFile = binFile;
    }


    public void setCustomerCode(int customerCode) {
        this.CustomerCode = customerCode;
    }


    public void setFwVersion(String fwVersion) {
        this.FwVersion = fwVersion;
    }


    public void setHwInfo(String hwInfo) {
        this.HwInfo = hwInfo;
    }


    public void setHwVersion(String hwVersion) {
        this.HwVersion = hwVersion;
    }


    public void setImageCRC(int imageCRC) {
        this.ImageCRC = imageCRC;
    }


    public void setImageSize(int imageSize) {
        this.ImageSize = imageSize;
    }


    public void setLockModel(String lockModel) {
        this.Lockmodel = lockModel;
    }


    @Override
    public String toString() {
        return "PackageInfo [binFile=" + this.binFile
                + ", lockModel=" + this.Lockmodel
                + ", hwVersion=" + this.HwVersion
                + ", fwVersion=" + this.FwVersion
                + ", imageSize=" + this.ImageSize
                + ", imageCRC=" + this.ImageCRC
                + ", customerCode=" + this.CustomerCode
                + "]";
    }
}
