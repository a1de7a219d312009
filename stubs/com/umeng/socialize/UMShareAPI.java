// Stand-in for Umeng's share API (Umeng share is not served). The stand-in's shares report their
// result as soon as the platform's app has the share (see ShareAction), so no platform answers
// through the Activity results that the real SDK reads here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Where a platform's answer would arrive; none is awaited (see above). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
