/*
 * Shows the version name, plays a splash animation on the image and, when it ends, chooses the
 * next screen from stored state. If the stored version code is below the installed one, it goes to
 * GuideActivity. Otherwise a logged-in user goes to MainActivity, unless the changePassword flag
 * from ResetPwdActivity is set; then the user goes to LoginActivity, as does anyone not logged in.
 * currentVersion is filled before the animation starts, and the listener reads it when the
 * animation ends.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.AppInfoUtil;
import com.common.utils.SpHelper;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.login.GuideActivity;

public class SplashActivity extends BaseActivity {

    @InjectView(R.id.ll_splash)
    LinearLayout   ll_splash;
    @InjectView(R.id.splash_version_name)
    TextView mVersionName;
    @InjectView(R.id.splash_copyright)
    TextView mCopyright;
    @InjectView(R.id.splash_image)
    ImageView splash_image;
    private static final String VERSION_CODE = "versionCode";
    /**
     * Stays 0 when the version code lookup throws. Since the stored default is also 0, 0 > 0 is
     * false and the guide is skipped.
     */
    int currentVersion;

    @Override
    protected int getContentViewLayoutID() {
        // Sets the static isKill flag to 0 as a side effect whenever the layout id is requested.
        LockApplication.isKill = 0;
        return R.layout.activity_splash;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .h()
                .h(true).c();
    }

    @Override
    protected void initViewsAndEvents() {
        try {
            String versionText = String.format(getResources().getString(R.string.splash_version),AppInfoUtil.getVersionName());
            mVersionName.setText(versionText);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            currentVersion = AppInfoUtil.getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SpHelper sp = SpHelper.getInstance();
                int lastVersion = sp.getInt(VERSION_CODE,0);
                // Example: a stored 5 and an installed 6 store 6 and show the guide once. The next
                // launch finds 6 > 6 false and takes the login path.
                if (currentVersion > lastVersion){
                    sp.put(VERSION_CODE,currentVersion);
                    readyGoThenKill(GuideActivity.class);
                }else {
                    if (LockApplication.getInstance().isLogin()){
                        // A non-empty value is copied into the "password" key and the flag is
                        // cleared to "", so the redirect to LoginActivity happens only on the
                        // first launch after a reset.
                        String password = sp.getString("changePassword");
                        if (TextUtils.isEmpty(password)){
                            readyGoThenKill(MainActivity.class);
                        }else {
                            // 修改了密码
                            sp.put("password",password);
                            sp.put("changePassword","");
                            readyGoThenKill(LoginActivity.class);
                        }
                    }else {
                        readyGoThenKill(LoginActivity.class);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        splash_image.startAnimation(animation);
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }


    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed during the splash, so the user can't leave before the animation chooses
        // the next screen. Other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
