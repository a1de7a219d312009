/*
 * Hosts the alarm record list alone by placing a WarnNoteFragment in the fl_record container.
 * getBundleExtras keeps the launch extras, initViewsAndEvents gives them to the fragment as its
 * arguments, and initImmersionBar sizes the status-bar spacer and sets up the toolbar back arrow.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.fragment.WarnNoteFragment;

public class WarnRecordActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        // Reuses the open-lock record layout; this activity needs only its fl_record container and
        // view_bar.
        return R.layout.activity_open_lock_record;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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
    protected boolean isBindEventBusHere() {
        return false;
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
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
    }

    /**
     * Passed unchanged as the fragment's arguments and not read here, so any keys the fragment
     * needs must come from the launcher.
     */
    Bundle mBundle;
    @InjectView(R.id.view_bar)
    View view_bar;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int height = StatusBarUtils.getStatusBarHeight(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);

        // The spacer gets the status bar height at full width; these params need view_bar's parent
        // to be a LinearLayout.
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar title is hidden; tv_title shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));

    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("警报记录");
        WarnNoteFragment fragment = new WarnNoteFragment();
        // Arguments are set before the commit, and replace clears whatever fl_record held before,
        // so only the alarm list is shown.
        fragment.setArguments(mBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_record, fragment);
        ft.commit();
    }
}
