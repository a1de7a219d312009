/*
 * Confirmation screen shown after a shared key has been written to the lock. It reads the KeyItem
 * that ShareOpenLockActivity passes in its bundle, shows the device name and validity window, and
 * closes when the submit button is tapped. Activity results are passed on to UMShareAPI as well as
 * to the base class.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.me.bean.KeyItem;
import com.umeng.socialize.UMShareAPI;

/**
 * 分享钥匙设置成功提示
 */
public class ShareSettingKeyActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;

    @InjectView(R.id.tv_time)
    TextView tv_time;

    @InjectView(R.id.btn_submit)
    Button btn_submit;

    private KeyItem mKeyItem;

    /**
     * Sizes view_bar to the status bar height and styles the action bar with an up arrow and no
     * title.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white,
                R.color.white).k(R.color.white).h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // The bundle must hold KeyItem, because initViewsAndEvents reads it without a null check.
        mKeyItem = (KeyItem) bundle.getSerializable("KeyItem");

    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_setting_key;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("您的钥匙");
        // The dates are shown raw from KeyItem. A missing date appears as "null" through string
        // concatenation, for example "null至null".
        tv_device_name.setText(mKeyItem.getDeviceName());
        tv_time.setText(mKeyItem.getEffectiveStartDate()+"至"+mKeyItem.getEffectiveEndDate() );
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        // Submitting only finishes the screen; no other screen is opened from here.
        if (v.getId() == R.id.btn_submit) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches UMShareAPI after the base handling, so share flows it started from
        // this screen get their results.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
