/*
 * Shows the result screen after a lock has been added; its one action, btn_add, closes the screen
 * through onClick. It reads no extras and uses neither network events nor the event bus.
 * initImmersionBar only sizes the status bar spacer and sets up the toolbar.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

public class AddResultActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;


    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_result;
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
    protected void initViewsAndEvents() {

    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Gives view_bar the status bar's height so it serves as a spacer at the top of the
        // layout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);/*得到状态栏的高度*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // setSupportActionBar installs mToolbar as the action bar, so the getSupportActionBar
        // calls after it act on that toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * btn_add ends this screen with finish, returning to whatever lies beneath it in the back
     * stack.
     */
    @OnClick(R.id.btn_add)
    public void onClick(View view) {
        // Clicks from any view other than btn_add fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_add:
                finish();
                break;
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
