/*
 * Sets up the process-wide pieces when the app starts. It keeps itself as a static instance,
 * starts the request queue and the lock commander, re-creates the image loader, and follows every
 * activity from creation to destruction so exitApp can finish them all. Login state is one encoded
 * string in shared preferences under Constants.USER: isLogin only tests that it is present,
 * getUserInfo decodes and parses it on every call, and clearUserInfo blanks it together with the
 * token key.
 */
package com.valrevia.lock.valrevia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.utils.GsonUtil;
import com.common.utils.SpHelper;
import com.exiu.auto.app.component.token.TokenUtils;
import com.github.obsessive.library.base.BaseApplication;
import com.inuker.bluetooth.library.command.LockCommander;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valrevia.lock.valrevia.bean.UserInfo;
import com.valrevia.lock.valrevia.utils.Constants;
import com.valrevia.lock.valrevia.volley.VolleyRequestQueue;

import java.util.ArrayList;
import java.util.List;

public class LockApplication extends BaseApplication {

    /** Set to 0 by the splash screen once the process has started through it. */
    public static int isKill = -1;

    /**
     * Null until onCreate runs; from then on getInstance returns this object.
     */
    private static LockApplication instance;

    /**
     * Activities created and not yet destroyed, in creation order; the lifecycle callbacks
     * registered in onCreate add and remove them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static LockApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        VolleyRequestQueue.init(this);
        LockCommander.init(this);
        // the image loader of the avatars, set up anew for each start of the application
        if (ImageLoader.getInstance().isInited()) {
            // Universal Image Loader ignores a second init while a configuration is set, so the
            // old one is destroyed first for the new configuration to take effect.
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(SpHelper.getInstance().getString(Constants.USER));
    }

    /** The stored user, read anew each time, since the screens rewrite it; null when logged out. */
    public UserInfo getUserInfo() {
        String user = SpHelper.getInstance().getString(Constants.USER);
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        return GsonUtil.fromJson(TokenUtils.decrypt(user), UserInfo.class);
    }

    public void clearUserInfo() {
        // An empty string is what isLogin and getUserInfo read as logged out.
        SpHelper.getInstance().putString(Constants.USER, "");
        SpHelper.getInstance().putString("token", "");
    }

    /** Finishes every open screen. */
    public void exitApp() {
        // Iterates a copy so that onActivityDestroyed removing entries cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
