// Stand-in for the company library's photo album (not served; there is no photo library here).
// The photo picked is the image file that the system property valrevia.album.image names: it
// comes back at once as the list of picked paths (at most "maximage" of them). Without that
// setting, or when the file is not there, nothing is picked and the album closes.
package com.common.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class SelectAlbumActivity extends Activity {

    /** The setting naming the photo the album holds. */
    public static final String IMAGE = "valrevia.album.image";
    /** Result extra: the picked paths, an ArrayList of String. */
    public static final String RESULT_IMAGES = "images";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(IMAGE);
        if (path != null && new File(path).isFile() && getIntent().getIntExtra("maximage", 9) > 0) {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_IMAGES, picked));
        }
        finish();
    }
}
