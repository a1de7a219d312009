// Stand-in for Umeng's share-board entry (Umeng share is not served): the platform a tapped
// entry stands for and the word it shows.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.showWord;
    }
}
