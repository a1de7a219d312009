package com.valrevia.lock.valrevia.volley;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.android.volley.RequestQueue;
import com.android.volley.cache.b_2;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * init must run before getRequestQueue or getImageLoader, which throw IllegalStateException
 * otherwise. Calling init again replaces both.
 */
public class VolleyRequestQueue {

    private static RequestQueue mRequestQueue;

    private static ImageLoader mImageLoader;

    private VolleyRequestQueue() {

    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mImageLoader = new ImageLoader(mRequestQueue,
                b_2.a((FragmentManager) null));
    }

    private static volatile VolleyRequestQueue instance = null;
}
