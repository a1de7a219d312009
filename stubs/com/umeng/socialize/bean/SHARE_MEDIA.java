// Stand-in for Umeng's share platforms (Umeng share is not served): each platform with the word
// the share board shows and the app that takes its shares (SMS goes to the phone's SMS app).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("WeChat", "com.tencent.mm"),
    QQ("QQ", "com.tencent.mobileqq"),
    SMS("SMS", null);

    public final String showWord;
    public final String packageName;

    SHARE_MEDIA(String showWord, String packageName) {
        this.showWord = showWord;
        this.packageName = packageName;
    }
}
