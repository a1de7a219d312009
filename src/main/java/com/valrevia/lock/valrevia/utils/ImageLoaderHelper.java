package com.valrevia.lock.valrevia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The app's Universal Image Loader display options.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private ImageLoaderHelper() {
    }

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /** Kept in memory, on disk too when cacheOnDisk (not for local files), with rounded corners. */
    public DisplayImageOptions getDisplayOptions(boolean cacheOnDisk, int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
