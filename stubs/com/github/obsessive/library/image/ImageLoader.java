// Stand-in for the obsessive library's image loader (not served): hands on to Universal Image
// Loader, which the application sets up.
package com.github.obsessive.library.image;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the image at the url (http, file ...) in the view once it has loaded. */
    public void displayImage(Context context, String url, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Shows a drawable of the app. */
    public void displayImage(Context context, int drawableRes, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("drawable://" + drawableRes, imageView);
    }
}
