/*
 * Filled by the JSON parse in LockApplication.getUserInfo, which matches keys to these field
 * names; absent keys leave the ints at 0 and the strings null. Being Serializable, it can be put
 * into an Intent or Bundle.
 */
package com.valrevia.lock.valrevia.bean;

import java.io.Serializable;

/**
 * The logged-in user as the login call returns it (results.data), stored encoded under
 * Constants.USER.
 */
public class UserInfo implements Serializable {
    private int userId;
    private String userName;
    private String name;
    private String mobile;
    private String orgId;
    private String token;
    private String photoUrl;
    private String location;
    private int sex;
    /**
     * Three device counters returned by the server; no code here computes them.
     */
    private int onlineDev;
    private int offlineDev;
    private int noNetworkDev;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The only setter: every other field changes only when a new stored user is parsed.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLocation() {
        return location;
    }

    public int getSex() {
        return sex;
    }

    public int getOnlineDev() {
        return onlineDev;
    }

    public int getOfflineDev() {
        return offlineDev;
    }

    public int getNoNetworkDev() {
        return noNetworkDev;
    }
}
