/*
 * Holds a time window for code 0x1E: a repeat type, start and end times of 7 bytes each, and a
 * weekday mask, tagged with BeanFieldAnnotation orders 1 to 4.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;

import java.util.Arrays;

/**
 * Description:0x1E 无人值守时间段 </br>
 */
public class NzLockCmd_1E extends NzLockCmd {
    @BeanFieldAnnotation(order = 1)
    byte type;//时间重复方式,0b00:仅此一次生效，0bxxxxxxx1：每天(重复) ，0bxxxxxxx0：更据星期设置
    @BeanFieldAnnotation(order = 2)
    byte[] startTime;//开始时间   年月日时分秒周
    @BeanFieldAnnotation(order = 3)
    byte[] endTime;//结束时间   年月日时分秒周
    @BeanFieldAnnotation(order = 4)
    byte week;//周几生效，1为生效  bit0:星期天 有人值守启用的星期, bit0:周日, bit1:周一, 依次类推

    public NzLockCmd_1E(){
        startTime = new byte[7];
        endTime = new byte[7];
        Arrays.fill(startTime,(byte)0);
        Arrays.fill(endTime,(byte)0);
    }

    public byte[] getEndTime() {
        return endTime;
    }

    public byte[] getStartTime() {
        return startTime;
    }

    /**
     * The byte widens to short with sign extension, so a stored 0x81 comes back as -127, not 129.
     */
    public short getType() {
        return type;
    }

    public short getWeek() {
        return week;
    }

    /**
     * Replaces the 7-byte array with whatever NziotUtil.hexStrToHex returns, so the length
     * afterwards is set by that call, not by the constructor.
     */
    public void setEndTime(String endTime) {
        this.endTime = NziotUtil.hexStrToHex(endTime.getBytes());
    }

    public void setStartTime(String startTime) {
        this.startTime = NziotUtil.hexStrToHex(startTime.getBytes());
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setWeek(byte week) {
        this.week = week;
    }
}
