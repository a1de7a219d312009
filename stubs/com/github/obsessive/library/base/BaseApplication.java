// Stand-in for the obsessive library's base Application (not served): holds the process context.
package com.github.obsessive.library.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    public static Context CONTEXT;

    @Override
    public void onCreate() {
        super.onCreate();
        CONTEXT = this;
    }
}
