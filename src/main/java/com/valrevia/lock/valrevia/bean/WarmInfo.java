package com.valrevia.lock.valrevia.bean;

/**
 * An alarm the lock raised, as the cloud lists it.
 */
public class WarmInfo {
    private String deviceName;
    private String createTime;
    private String event;

    public String getDeviceName() {
        return deviceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEvent() {
        return event;
    }
}
