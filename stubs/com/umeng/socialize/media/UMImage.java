// Stand-in for Umeng's shared image (Umeng share is not served): a drawable of the app, shared as
// its resource uri.
package com.umeng.socialize.media;

import android.content.Context;
import android.net.Uri;

public class UMImage {

    private final Uri uri;

    public UMImage(Context context, int drawableRes) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableRes);
    }

    public Uri getUri() {
        return uri;
    }
}
