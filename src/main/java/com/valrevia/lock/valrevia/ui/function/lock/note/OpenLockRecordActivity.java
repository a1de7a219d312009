/*
 * Hosts one open-lock record list in the fl_record container and picks the fragment from the
 * record_type extra. getBundleExtras stores the extras and that type, initViewsAndEvents builds
 * the chosen fragment with the extras as its arguments and swaps it in, and initImmersionBar sizes
 * the status-bar spacer and sets up the toolbar back arrow.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valrevia.lock.valrevia.ui.function.lock.note.fragment.BleOpenNoteFragment;
import com.valrevia.lock.valrevia.ui.function.lock.note.fragment.OpenNoteFragment;

public class OpenLockRecordActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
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
        // Bundle.getInt returns 0 when the key is missing, so a launch without record_type gets
        // the same fragment as an explicit 0.
        recordType = extras.getInt("record_type");
    }
    /**
     * Passed unchanged as the chosen fragment's arguments.
     */
    Bundle mBundle;
    /**
     * 0 selects BleOpenNoteFragment; any other value, such as 1 or -1, selects OpenNoteFragment.
     */
    int recordType;
    @InjectView(R.id.view_bar)
    View view_bar;
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int height =  StatusBarUtils.getStatusBarHeight(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);

        // Sizes the spacer to the status bar height at full width; the LinearLayout params need
        // view_bar's parent to be a LinearLayout.
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar title is hidden, and tv_title carries the screen title set in
        // initViewsAndEvents.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));

    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("开锁记录");
        Fragment fragment =null;
        if(recordType==0){
            fragment = new BleOpenNoteFragment();
        }else{
            fragment = new OpenNoteFragment();
        }
        // Arguments are set before the transaction is committed, while the fragment is not yet
        // attached.
        fragment.setArguments(mBundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in fl_record, so only the chosen list shows. commit
        // schedules the change instead of applying it at once.
        ft.replace(R.id.fl_record, fragment);
        ft.commit();
    }
}
