// Stand-in for the company library's bitmap helper (not served).
package com.common.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    /** The bitmap scaled to the width and height. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
