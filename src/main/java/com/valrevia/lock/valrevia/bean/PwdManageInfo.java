/*
 * Holds one password or credential entry for a lock: its id, name, type, state, validity window
 * and counts, owner, creator, updater and audit times. It is a plain serializable bean with no
 * parsing or checks, so whatever a caller sets is returned unchanged.
 */
package com.valrevia.lock.valrevia.bean;

public class PwdManageInfo extends BaseBean {

    /**
     * The int fields (tokenId, tokenType, tokenState, isDel, personId, validityPeriodType) default
     * to 0 when never set. A 0 cannot be told apart from an explicit 0.
     */
    private int tokenId;
    private String tokenName;
    /**
     * All dates and times are kept as unparsed Strings. Nothing here checks their format or
     * compares start with end.
     */
    private String startTime;
    private String endTime;
    private int tokenType;
    private int tokenState;
    private String createTime;
    private String updateTime;
    private int isDel;
    private String deviceUser;
    private int personId;
    private String creatorId;
    private String tokenContent;
    private String tokenAlias;
    private String updaterId;
    /**
     * A second start and end pair separate from startTime and endTime. The two pairs are stored
     * independently, and neither one is derived from the other.
     */
    private String effectiveEndDate;
    private String effectiveStartDate;
    private String fpSensor;
    /**
     * The counts are Strings too, so any arithmetic on them needs parsing by the caller, and a
     * null or non-numeric value has to be handled there.
     */
    private String effectiveTimes;
    private String remainingEffectiveTimes;
    /**
     * A plain int code. The class defines no allowed values for it.
     */
    private int validityPeriodType;

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFpSensor() {
        return fpSensor;
    }

    public int getIsDel() {
        return isDel;
    }

    public int getPersonId() {
        return personId;
    }

    public String getRemainingEffectiveTimes() {
        return remainingEffectiveTimes;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTokenAlias() {
        return tokenAlias;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public int getTokenId() {
        return tokenId;
    }

    public String getTokenName() {
        return tokenName;
    }

    public int getTokenState() {
        return tokenState;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    public int getValidityPeriodType() {
        return validityPeriodType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setEffectiveEndDate(String effectiveEndDate) {
        this.effectiveEndDate = effectiveEndDate;
    }

    public void setEffectiveStartDate(String effectiveStartDate) {
        this.effectiveStartDate = effectiveStartDate;
    }

    public void setEffectiveTimes(String effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFpSensor(String fpSensor) {
        this.fpSensor = fpSensor;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public void setRemainingEffectiveTimes(String remainingEffectiveTimes) {
        this.remainingEffectiveTimes = remainingEffectiveTimes;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTokenAlias(String tokenAlias) {
        this.tokenAlias = tokenAlias;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public void setTokenId(int tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public void setTokenState(int tokenState) {
        this.tokenState = tokenState;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
    }

    public void setValidityPeriodType(int validityPeriodType) {
        this.validityPeriodType = validityPeriodType;
    }
}
