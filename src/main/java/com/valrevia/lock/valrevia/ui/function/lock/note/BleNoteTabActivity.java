/*
 * Shows lock records as two tabs, open-lock records and alarm records, each a Fragment paged by a
 * ViewPager under a TabLayout. getBundleExtras keeps the launch extras, init builds matching title
 * and fragment lists and hands those extras to both fragments, and initViewsAndEvents feeds the
 * lists to a FragmentPagerAdapter and binds the tabs to the pager. initImmersionBar sizes the
 * status-bar spacer and turns on the toolbar back arrow, which onOptionsItemSelected turns into a
 * back press.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.fragment.BleOpenNoteFragment;
import com.valrevia.lock.valrevia.ui.function.lock.note.fragment.WarnNoteFragment;
import com.valrevia.lock.valrevia.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 开锁记录tab Activity
 */

public class BleNoteTabActivity extends BaseActivity{
    /**
     * Package-private so ButterKnife's injector in the same package can assign it.
     */
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.view_bar)
    View view_bar;

    /**
     * Not injected; found with findViewById in initViewsAndEvents, so it is null until that method
     * runs.
     */
    private TabLayout mytab;
    private ViewPager viewPager;
    //字符串集合用于设置TabLayout的选项卡标题
    private List<String> titles;
    //Fragment集合用于设置ViewPager的页面
    private List<Fragment> fragments;

    /**
     * Launch extras from getBundleExtras; the same Bundle instance becomes the arguments of both
     * fragments, so both see the same keys.
     */
    private Bundle mBundle;
    /**
     * Titles and fragments are added in the same order, so index 0 pairs the open-lock title with
     * BleOpenNoteFragment and index 1 pairs the alarm title with WarnNoteFragment. The adapter
     * depends on this. mBundle is read here, so getBundleExtras must have stored it first, or both
     * fragments get null arguments.
     */
    private void init() {
        titles = new ArrayList<>();
        titles.add("开锁记录");
        titles.add("警报记录");

        fragments = new ArrayList<>();
        BleOpenNoteFragment openFragment = new BleOpenNoteFragment();
        openFragment.setArguments(mBundle);
        fragments.add(openFragment);
        WarnNoteFragment warnFragment = new WarnNoteFragment();
        warnFragment.setArguments(mBundle);
        fragments.add(warnFragment);
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_note_tab;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle=extras;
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
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer takes the status bar's height at full width, so content below it starts under
        // the status bar. LinearLayout params require view_bar's parent to be a LinearLayout.
        int height =  StatusBarUtils.getStatusBarHeight(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height);

        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The action bar's own title is hidden; the screen title is shown in tv_title, set in
        // initViewsAndEvents.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }
    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.fragment_first_operate_note));
        // init has to run before the adapter is set, because getItem, getCount and getPageTitle
        // read the lists it fills.
        init();
        mytab = (TabLayout)findViewById(R.id.mytab);
        viewPager = (ViewPager)findViewById(R.id.viewPage);

        mytab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {  //选项卡切换监听
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Returns the fragments built in init by position instead of creating new ones. getCount
        // comes from fragments, so titles needs at least as many entries; with two in each list
        // this holds.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);//设置标题
            }
        });
        //绑定
        mytab.setupWithViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive when tabs switch, so
        // neither is torn down and rebuilt.
        viewPager.setOffscreenPageLimit(2);
        //设置标题和 item的间距
        CommonUtil.setTabMargins(this,mytab,20);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up arrow) item calls onBackPressed. The call then still falls through to
        // super, and super's result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
