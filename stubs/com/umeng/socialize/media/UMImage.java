// Stand-in for Umeng's shared image (Umeng share is not served): a drawable of the app, shared as
// its resource uri, or a picture, written to the app's cache and shared as that file's uri.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {

    private final Uri uri;

    public UMImage(Context context, int drawableRes) {
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + drawableRes);
    }

    public UMImage(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        uri = Uri.fromFile(file);
    }

    public Uri getUri() {
        return uri;
    }
}
