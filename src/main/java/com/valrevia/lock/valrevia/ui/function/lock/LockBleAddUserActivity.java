/*
 * Menu screen for choosing which kind of user to add to a lock. Three of the rows each write their
 * user-type constant into the incoming extras bundle under type and open BleLockActivity with it.
 * The cycle row opens LockTimeUserActivity with the bundle as received, without setting a type.
 * The same bundle object is reused for every click, so the value written by one click stays in it
 * for the next.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

/**
 * 为门锁添加用户的界面
 */
public class LockBleAddUserActivity extends BaseActivity {


    /**
     * Values sent as type to BleLockActivity: the admin, ordinary and duress rows use 0, 1 and 3.
     */
    public static final int LOCK_USER_ADMIN_TYPE = 0; //管理员
    public static final int LOCK_USER_ORDINARY_TYPE = 1; //普通用户
    public static final int LOCK_USER_TIME_TYPE = 2; //周期用户
    public static final int LOCK_USER_DURESS_TYPE = 3; //胁迫用户
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_device_admin)
    LinearLayout ll_device_admin;
    @InjectView(R.id.ll_device_user)
    LinearLayout ll_device_user;
    @InjectView(R.id.ll_device_cycle)
    LinearLayout ll_device_cycle;
    @InjectView(R.id.ll_device_wram)
    LinearLayout ll_device_wram;

    /**
     * Extras from the launching screen, reused as the payload for each row's next screen; their
     * original keys pass through unchanged.
     */
    private Bundle mBundle;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_add_user;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the spacer view_bar to the status bar height and hides the toolbar's title text,
        // as CreateLockPwdActivity does.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent)
                .h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("添加用户");
        ll_device_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", LOCK_USER_ADMIN_TYPE);
                readyGo(BleLockActivity.class, mBundle);
            }
        });
        ll_device_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", LOCK_USER_ORDINARY_TYPE);
                readyGo(BleLockActivity.class, mBundle);
            }
        });

        ll_device_wram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBundle.putInt("type", LOCK_USER_DURESS_TYPE);
                readyGo(BleLockActivity.class, mBundle);
            }
        });

        // Unlike the other rows, this one puts no type, so LockTimeUserActivity sees any type key
        // left in the bundle by the extras or by an earlier click on this screen.
        ll_device_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(LockTimeUserActivity.class, mBundle);
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


}
