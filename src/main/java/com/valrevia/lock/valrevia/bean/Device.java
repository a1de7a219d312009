/*
 * Holds a device's serial number, Bluetooth flag and communication method, and is serializable
 * through BaseBean. It also exposes six int constants named for network kinds.
 */
package com.valrevia.lock.valrevia.bean;

public class Device extends BaseBean {
    /**
     * Six distinct consecutive codes, 0 through 5. Nothing in this class checks
     * communicationMethod against them, so any Integer can be stored.
     */
    public   final   static  int   WLAN_TYPE=0;

    public   final   static  int   NB_TYPE=1;

    public   final   static  int   ZIGBEE_TYPE=2;

    public   final   static  int   MHZ_TYPE=3;

    public   final   static  int   NOWEB_TYPE=4;

    public   final   static  int   LAN_TYPE=5;

    private String deviceSn;
    private int isBluetooth;
    /**
     * Boxed, so it is null when unset, while the primitive isBluetooth defaults to 0.
     */
    private Integer communicationMethod;

    public Integer getCommunicationMethod() {
        return communicationMethod;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getIsBluetooth() {
        return isBluetooth;
    }

    public void setCommunicationMethod(Integer communicationMethod) {
        this.communicationMethod = communicationMethod;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setIsBluetooth(int isBluetooth) {
        this.isBluetooth = isBluetooth;
    }


}
