/*
 * Holds a bound lock's identity, type, network, firmware, battery, pin and activation data for
 * display and transfer. Most accessors pass values straight through. getDeviceSn normalizes the
 * serial, and the public itemId field starts at 1 on every new instance.
 */
package com.valrevia.lock.valrevia.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class LockInfo implements Serializable {

    /**
     * The int fields default to 0 when the value is absent, while the String fields stay null.
     */
    private int bindingType;
    private String deviceSn;
    private int isBluetooth;
    private String deviceType;
    private String customerCode;
    /**
     * A String here, unlike the Integer communicationMethod in Device.
     */
    private String communicationMethod;
    private String hardwareSoftware;
    private String deviceName;
    private String electric;
    private int isTopping;
    private String model;
    private String createTime;
    private String activeKey;

    public String getActiveKey() {
        return activeKey;
    }

    public void setActiveKey(String activeKey) {
        this.activeKey = activeKey;
    }

    /**
     * A public field outside the getter and setter pattern, initialized to 1 for every new
     * instance and changeable directly by any holder.
     */
    public int itemId =1;

    public int getBindingType() {
        return bindingType;
    }

    public void setBindingType(int bindingType) {
        this.bindingType = bindingType;
    }

    /**
     * Never returns null: a null or empty serial becomes "", and any other value is upper-cased on
     * each call, so "ab12" comes back as "AB12". The stored field itself is left unchanged.
     */
    public String getDeviceSn() {

        if (!TextUtils.isEmpty(deviceSn))
            return deviceSn.toUpperCase();
        else
            return "";
    }

    /**
     * Stored as given. Case folding happens only on read, so the field and getDeviceSn can differ.
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getIsBluetooth() {
        return isBluetooth;
    }

    public void setIsBluetooth(int isBluetooth) {
        this.isBluetooth = isBluetooth;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCommunicationMethod() {
        return communicationMethod;
    }

    public void setCommunicationMethod(String communicationMethod) {
        this.communicationMethod = communicationMethod;
    }

    public String getHardwareSoftware() {
        return hardwareSoftware;
    }

    public void setHardwareSoftware(String hardwareSoftware) {
        this.hardwareSoftware = hardwareSoftware;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public int getIsTopping() {
        return isTopping;
    }

    public void setIsTopping(int isTopping) {
        this.isTopping = isTopping;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
