package com.valrevia.lock.valrevia.api;

import android.os.Environment;

/**
 * The app's fixed places: where upgrade files are downloaded to and unpacked.
 */
public class ApiConstants {

    public static class Paths {
        private static final String BASE = Environment.getExternalStorageDirectory().getPath() + "/valrevia/";
        /** Downloaded upgrade zips. */
        public static final String FILE_LOADER_CACHE_PATH = BASE + "download/";
        /** The lock firmware zip, unpacked. */
        public static final String FILE_UNZIP_PATH = BASE + "unzip/";
    }
}
