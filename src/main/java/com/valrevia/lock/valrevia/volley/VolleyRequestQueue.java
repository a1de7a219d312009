package com.valrevia.lock.valrevia.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.net.URI;

/**
 * init must run before getRequestQueue or getImageLoader, which throw IllegalStateException
 * otherwise. Calling init again replaces both.
 */
public class VolleyRequestQueue {

    public static final String API_BASE = "valrevia.api.base";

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
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    /**
     * With the system property API_BASE set (e.g. http://127.0.0.1:8080), every cloud URL's host
     * and prefix up to /api/ (the weather service's up to /api?) is replaced by it, and characters
     * outside ASCII are percent-encoded as Android's own HTTP stack sends them; other URLs, and all
     * URLs when it is unset, stay as written.
     */
    static String rewrite(String url) {
        String base = System.getProperty(API_BASE);
        int i = url.indexOf("/api/") >= 0 ? url.indexOf("/api/") : url.indexOf("/api?");
        return base == null || base.isEmpty() || i < 0 ? url : URI.create(base + url.substring(i)).toASCIIString();
    }

    private static volatile VolleyRequestQueue instance = null;
}
