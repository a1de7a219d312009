/*
 * Menu screen where the user picks which kind of lock password to create. It keeps the extras it
 * was started with. A tap on one of three rows adds a type number to that same bundle and opens
 * CreateLockPwdActivity with it, so everything the caller passed is forwarded along with the
 * choice.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

public class ChangeLockPwTypeActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_device_time_pwd)
    LinearLayout ll_device_time_pwd;//设置时效密码
    @InjectView(R.id.ll_device_count_pw)
    LinearLayout ll_device_count_pwd;//设置计次密码
    @InjectView(R.id.ll_device_temp_pw)
    LinearLayout ll_device_temp_pwd;//设置一次性密码

    /**
     * The incoming extras, reused as the outgoing bundle; each tap replaces its type key before
     * launching, so going back and picking another row sends the new value.
     */
    private Bundle mBundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_change_pw_type;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keeps a reference rather than a copy, so the type written later lands in the same Bundle
        // this activity received.
        mBundle = extras;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //设置沉浸式
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Sizes the top spacer to the status bar height so the transparent bar does not cover the
        // content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar, R.color.transparent,R.color.transparent)
                .k(R.color.transparent)
                .h(true).c();
        //加上返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.lock_pwd_manage));
        // The time-limited row sends type 0, the count row 1 and the one-time row 2, each under
        // the key type.
        ll_device_time_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putInt("type", 0);
                readyGo(CreateLockPwdActivity.class, mBundle);
            }
        });
        ll_device_count_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putInt("type", 1);
                readyGo(CreateLockPwdActivity.class, mBundle);
            }
        });
        ll_device_temp_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBundle.putInt("type", 2);
                readyGo(CreateLockPwdActivity.class, mBundle);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
