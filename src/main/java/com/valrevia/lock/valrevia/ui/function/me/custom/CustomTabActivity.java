/*
 * Hosts a two-tab support screen: a customer-service fragment and a feedback fragment in a
 * ViewPager that is linked to a TabLayout. The extras bundle kept by getBundleExtras is passed to
 * both fragments as their arguments when initViewsAndEvents calls init. initImmersionBar sizes a
 * placeholder view to the status bar height and sets up the action bar's home button. Permission
 * results go only to the customer-service fragment.
 */
package com.valrevia.lock.valrevia.ui.function.me.custom;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.valrevia.lock.valrevia.ui.function.me.custom.fragment.CustomServiceFragment;
import com.valrevia.lock.valrevia.ui.function.me.custom.fragment.FeedBackFragment;
import com.valrevia.lock.valrevia.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTabActivity extends BaseActivity {


    /**
     * This list is matched to fragments by position; getPageTitle reads titles.get(position), so
     * both lists must keep the same length and order.
     */
    private List<String> titles;
    private List<Fragment> fragments;

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    CustomServiceFragment mCustomServiceFragment;
    private Bundle mBundle;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle mBundle) {
        // Kept so that init can later hand it to both fragments; if this has not run before init,
        // the fragments get null arguments.
        this.mBundle = mBundle;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_note_tab;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private ViewPager viewPager;
    private TabLayout mytab;

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("客服反馈");
        // init has to run before the adapter is set, because getCount and getItem read the
        // fragments list directly.
        init();
        mytab = (TabLayout) findViewById(R.id.mytab);
        viewPager = (ViewPager) findViewById(R.id.viewPage);

        mytab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
                // The count comes from fragments. A fragment added without a matching title would
                // make getPageTitle go past the end of titles.
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // This builds one tab per adapter page, labelled by getPageTitle: "客服咨询" for position 0
        // and "意见反馈" for position 1.
        mytab.setupWithViewPager(viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);

        CommonUtil.setTabMargins(this, mytab, 20.0F);
    }

    private void init() {
        titles = new ArrayList<String>();
        titles.add("客服咨询");
        titles.add("意见反馈");

        fragments = new ArrayList<Fragment>();
        // Kept in a field so that onRequestPermissionsResult can reach this fragment later.
        mCustomServiceFragment = new CustomServiceFragment();
        mCustomServiceFragment.setArguments(mBundle);
        fragments.add(mCustomServiceFragment);

        FeedBackFragment mFeedBackFragment = new FeedBackFragment();
        mFeedBackFragment.setArguments(mBundle);
        fragments.add(mFeedBackFragment);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home runs the back action and still falls through to super.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int height = StatusBarUtils.getStatusBarHeight(this);
        // The height matches the status bar, so content below this view starts under the status
        // bar. The LinearLayout params type assumes view_bar sits inside a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view_bar.setLayoutParams(lp);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();
        // getSupportActionBar is used without a null check, so an action bar must already be set
        // by the time this runs.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The check skips forwarding if init has not created the fragment yet. super is not
        // called, so only the customer-service fragment receives the result.
        if (null != mCustomServiceFragment) {
            mCustomServiceFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
