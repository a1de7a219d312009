/*
 * Decodes one hex unlock-record entry into a timestamp, an unlocking-mode code and two token ids,
 * then logs the time and type. The layout is fixed: six date and time bytes, a type byte, a short
 * id, a skipped state byte, a second short id and four skipped bytes. Fields such as type,
 * tokenContent, deviceName, deviceUser and tokenAlias are never set by parse and stay null until
 * their setters are called.
 */
package com.valrevia.lock.valrevia.bean;

import common.crypto.util.CipherUtil;

import com.blankj.utilcode.util.LogUtils;
import com.inuker.bluetooth.library.codec.ByteReader;

public class NoteInfo extends BaseBean {

    private String type;
    private int id;
    private String createTime;
    private Integer unlockingMode;
    private String tokenContent;
    private String deviceName;
    private String deviceUser;
    private String tokenAlias;
    private int id2;


    public NoteInfo(String data) {
        parse(data);
    }

    private void parse(String data) {
        byte[] arr = CipherUtil.hexToBytes(data);
        ByteReader reader = new ByteReader(arr);
        // The first six bytes are year, month, day, hour, minute and second, each as one value.
        int yearValue = reader.read();
        String year;

        // Two-digit year expansion. A value of 5 gives "2005" and 23 gives "2023".
        year = yearValue < 10 ? "200" + yearValue : "20" + yearValue;
        String month, day, hour, min, seconds;
        int monthValue = reader.read();
        // Zero-padded to two digits, so 3 becomes "03" and 12 stays "12".
        month = monthValue < 10 ? "0" + monthValue : monthValue + "";

        int dayValue = reader.read();
        day = dayValue < 10 ? "0" + dayValue : dayValue + "";

        int hourValue = reader.read();
        hour = hourValue < 10 ? "0" + hourValue : hourValue + "";

        int minuteValue = reader.read();
        min = minuteValue < 10 ? "0" + minuteValue : minuteValue + "";

        int secondValue = reader.read();
        seconds = secondValue < 10 ? "0" + secondValue : secondValue + "";


        // For bytes 23, 5, 9, 14, 7 and 30 this gives "2023-05-09 14:07:30".
        setCreateTime(year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + seconds);


        int tokenType = reader.read();
        setUnlockingMode(tokenType);

        int tokenId = reader.readShort();
        setId(tokenId);

        reader.read(); // token state

        // Stored separately from tokenId. The state byte between them is read only to advance the
        // position.
        int tokenId2 = reader.readShort();
        setId2(tokenId2);

        // remaining single-byte fields are skipped
        reader.read();

        reader.read();

        reader.read();

        reader.read();


        // createTime must already be set here, which holds because setCreateTime runs earlier in
        // parse.
        LogUtils.d("-------开锁记录item--------", createTime + ("type=" + tokenType));
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public int getId() {
        return id;
    }

    public int getId2() {
        return id2;
    }

    public String getTokenAlias() {
        return tokenAlias;
    }

    public String getTokenContent() {
        return tokenContent;
    }

    public String getType() {
        return type;
    }

    public Integer getUnlockingMode() {
        return unlockingMode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }

    public void setTokenAlias(String tokenAlias) {
        this.tokenAlias = tokenAlias;
    }

    public void setTokenContent(String tokenContent) {
        this.tokenContent = tokenContent;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnlockingMode(Integer unlockingMode) {
        this.unlockingMode = unlockingMode;
    }
}
