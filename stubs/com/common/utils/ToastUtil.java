// Stand-in for the company library's toast helper (not served): toasts on the app context.
package com.common.utils;

import android.widget.Toast;

import com.github.obsessive.library.base.BaseApplication;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(BaseApplication.CONTEXT, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int stringRes) {
        show(BaseApplication.CONTEXT.getString(stringRes));
    }
}
