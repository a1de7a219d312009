/*
 * Holds the set/read unattended-mode record for code 0x9F: a command code, a status byte, a repeat
 * type, start and end times and a weekday mask, tagged with BeanFieldAnnotation orders 1 to 6. The
 * times start as 7-byte arrays, and both their getters and their setters convert through hex
 * strings via NziotUtil.
 */
package com.valrevia.lock.valrevia.ble.nzLockCmd;

import com.valrevia.lock.valrevia.ble.util.NziotUtil;
import com.valrevia.lock.valrevia.ble.util.Serializable.BeanFieldAnnotation;

import java.util.Arrays;

/**
 * Description:0x9F 设置/读取无人值守
 */
public class NzLockCmd_9F extends NzLockCmd {
    @BeanFieldAnnotation(order = 1)
    private byte code;                    //指令码
    @BeanFieldAnnotation(order = 2)
    private byte status;//没有全部0；有一个不为0；
    @BeanFieldAnnotation(order = 3)
    byte type;              //时间重复方式,0b00:仅此一次生效，0bxxxxxxx1：每天(重复) ，0bxxxxxxx0：更据星期设置
    @BeanFieldAnnotation(order = 4)
    byte[] startTime;           //开始时间   年月日时分秒周
    @BeanFieldAnnotation(order = 5)
    byte[] endTime;             //结束时间   年月日时分秒周
    @BeanFieldAnnotation(order = 6)
    byte week;                   //周几生效，1为生效  bit0:星期天

    public NzLockCmd_9F() {
        startTime = new byte[7];
        endTime = new byte[7];
        Arrays.fill(startTime, (byte) 0);
        Arrays.fill(endTime, (byte) 0);
    }


    public byte getCode() {
        return code;
    }

    /**
     * Builds a new string from the array on each call with NziotUtil.hexToHexStr, so changing the
     * result cannot alter the stored time.
     */
    public String getEndTime() {
        return NziotUtil.hexToHexStr(endTime);
    }

    public String getStartTime() {
        return NziotUtil.hexToHexStr(startTime);
    }

    public byte getStatus() {
        return status;
    }

    public byte getType() {
        return type;
    }

    public byte getWeek() {
        return week;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    /**
     * Replaces the array with the result of hexStrToHex, so its length is set by that call, not by
     * the constructor's 7.
     */
    public void setEndTime(String endTime) {
        this.endTime = NziotUtil.hexStrToHex(endTime.getBytes());
    }

    public void setStartTime(String startTime) {
        this.startTime = NziotUtil.hexStrToHex(startTime.getBytes());
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setWeek(byte week) {
        this.week = week;
    }
}
