// Stand-in for the ImmersionBar status-bar builder (not served). The app calls it only under its
// obfuscated names, declared here; each setter returns the builder and c() applies it.
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = android.R.color.transparent;
    private boolean darkFont;
    private boolean fullScreen;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** title bar: the toolbar under the status bar, with the status and navigation bar colours. */
    public ImmersionBar a(View titleBar, int statusBarColorRes, int navigationBarColorRes) {
        this.statusBarColor = statusBarColorRes;
        return this;
    }

    /** navigation bar colour. */
    public ImmersionBar k(int colorRes) {
        return this;
    }

    /** dark status-bar font. */
    public ImmersionBar h(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    /** keyboard enable: the content resizes with the soft keyboard. */
    public ImmersionBar a(boolean enable) {
        return this;
    }

    /** transparent status bar over full-screen content. */
    public ImmersionBar h() {
        this.fullScreen = true;
        return this;
    }

    /** init: applies the settings to the window. */
    public void c() {
        int flags = 0;
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
    }
}
