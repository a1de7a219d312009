/*
 * Carries one key record: device, owner, sender, validity and timing fields, mostly as strings.
 * The accessors store and return values unchanged, except getMac, which changes the form of the
 * address. Nothing is checked or given a default, so an unset string field reads as null and an
 * unset int or long field reads as 0.
 */
package com.valrevia.lock.valrevia.ui.function.me.bean;

import android.text.TextUtils;

import com.valrevia.lock.valrevia.bean.BaseBean;

public class KeyItem extends BaseBean{

    private String authInfo;
    private String createTime;
    private String deviceName;
    private String deviceSn;
    private String deviceUser;
    private String effectiveEndDate;
    private String effectiveStartDate;
    private String fromUserId;
    private String fromUserName;
    /**
     * The field itself is named getStatus, which is why its accessors come out as getGetStatus and
     * setGetStatus.
     */
    private String getStatus;
    private String keyType;


    /**
     * The MAC is stored exactly as given; only the getter changes its form.
     */
    private String mac;
    /**
     * The field is spelled qrcodeSn while its accessors use QrCodeSn. A tool that reads fields and
     * a tool that reads getters therefore see two different property names, and renaming either
     * side changes which name matches.
     */
    private long qrcodeSn;
    private String receiveTime;
    private String times;
    private String updateTime;
    private String userId;
    /**
     * This reads 0 whenever no value was set, because int fields start at zero; the same holds for
     * validityPeriodType.
     */
    private int validStatus;
    private int validityPeriodType;

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public void setEffectiveEndDate(String effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public void setEffectiveStartDate(String effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getGetStatus() {
        return getStatus;
    }

    public void setGetStatus(String getStatus) {
        this.getStatus = getStatus;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getMac() {
        // Null and empty both map to "", so callers can compare or display the result without a
        // null check. For example, null gives "" and "a1:b2" gives "A1:B2".
        if(TextUtils.isEmpty(mac)){
            return "";
        }
        return mac.toUpperCase();
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getQrCodeSn() {
        return qrcodeSn;
    }

    public void setQrCodeSn(long qrCodeSn) {
        this.qrcodeSn = qrCodeSn;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(int validStatus) {
        this.validStatus = validStatus;
    }

    public int getValidityPeriodType() {
        return validityPeriodType;
    }

    public void setValidityPeriodType(int validityPeriodType) {
        this.validityPeriodType = validityPeriodType;
    }

}
