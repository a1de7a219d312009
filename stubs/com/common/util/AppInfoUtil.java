// Stand-in for the company library's app-info helper (not served): the installed package's version.
package com.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.github.obsessive.library.base.BaseApplication;

public class AppInfoUtil {

    private static PackageInfo info() throws PackageManager.NameNotFoundException {
        return BaseApplication.CONTEXT.getPackageManager()
                .getPackageInfo(BaseApplication.CONTEXT.getPackageName(), 0);
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        return info().versionName;
    }

    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        return info().versionCode;
    }
}
