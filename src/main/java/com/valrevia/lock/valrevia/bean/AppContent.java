/*
 * Holds one app release record: what changed, when it was created, its version string and an
 * upgrade-method code. It is a plain serializable bean with no logic, filled and read only through
 * its getters and setters.
 */
package com.valrevia.lock.valrevia.bean;

import java.io.Serializable;

public class AppContent implements Serializable {

    private String modifiedFunction;
    private String createTime;
    private String versionNumber;
    /**
     * Boxed Integer, so it stays null until set, unlike a primitive that would default to 0.
     */
    private Integer upgradeMethod;

    public String getCreateTime() {
        return createTime;
    }

    public String getModifiedFunction() {
        return modifiedFunction;
    }

    public Integer getUpgradeMethod() {
        return upgradeMethod;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setModifiedFunction(String modifiedFunction) {
        this.modifiedFunction = modifiedFunction;
    }

    public void setUpgradeMethod(Integer upgradeMethod) {
        this.upgradeMethod = upgradeMethod;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
