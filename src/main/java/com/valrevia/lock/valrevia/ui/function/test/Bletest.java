/*
 * Holds one timing row of a lock connection test as strings. The activity fills every field from
 * int counters with int + "", and its list rows parse some back with Integer.parseInt, so a value
 * set here must be a decimal integer string.
 */
package com.valrevia.lock.valrevia.ui.function.test;

import com.valrevia.lock.valrevia.bean.BaseBean;

public class Bletest extends BaseBean {

    /**
     * Row number, taken from the activity's autoId, which restarts at 1 when an auto series
     * starts.
     */
    private int id;
    private String connectCount;
    private String connectTime;
    /**
     * A value above the activity's allowed-failures box makes the run count as failed, and a value
     * of 1 colours the row's fail texts red.
     */
    private String failCount;
    /**
     * Filled from fail_Time.
     */
    private String failTime;
    private String powerTime;
    private String searchTime;
    private String time;

    public String getConnectCount() {
        return connectCount;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public String getFailCount() {
        return failCount;
    }

    public String getFailTime() {
        return failTime;
    }

    public int getId() {
        return id;
    }

    public String getPowerTime() {
        return powerTime;
    }

    public String getSearchTime() {
        return searchTime;
    }

    public String getTime() {
        return time;
    }

    public void setConnectCount(String connectCount) {
        this.connectCount = connectCount;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    public void setFailTime(String failTime) {
        this.failTime = failTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPowerTime(String powerTime) {
        this.powerTime = powerTime;
    }

    public void setSearchTime(String searchTime) {
        this.searchTime = searchTime;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
