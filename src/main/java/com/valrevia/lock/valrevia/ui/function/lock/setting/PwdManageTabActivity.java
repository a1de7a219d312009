/*
 * Shows a lock's credentials in four tabs (all, password, card and fingerprint), each a
 * PwdTypeFragment given the same LockInfo and a type string. init builds the titles and fragments
 * lists, which stay index-aligned. initViewsAndEvents then backs the ViewPager with those lists
 * and links the TabLayout to it. The edit menu item toggles isEdit and pushes the new mode to
 * every page through the fragments list.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.fragment.PwdTypeFragment;
import com.valrevia.lock.valrevia.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码管理
 */
public class PwdManageTabActivity extends BaseActivity {

    @InjectView(R.id.mytab)
    TabLayout mytab;
    @InjectView(R.id.viewPage)
    ViewPager viewPage;

    @InjectView(R.id.view_bar)
    View view_bar;

    private LockInfo mLockInfo;

    /**
     * Tab titles, in the same order as fragments; the adapter reads both by position.
     */
    private List<String> titles;
    private List<Fragment> fragments;


    /**
     * These fields hold the pages as first built and are read only in init; later code reaches the
     * pages through fragments.
     */
    PwdTypeFragment allPage;
    PwdTypeFragment passwordPage;
    PwdTypeFragment cardPage;
    PwdTypeFragment fingerprintPage;
    @InjectView(R.id.tv_title)
    TextView tv_title;

    /**
     * True while the pages are not in edit mode; each page receives the negation.
     */
    private boolean isEdit = true;


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // init hands this LockInfo to every page, so it has to be set before initViewsAndEvents
        // runs.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pwd_manage_tab;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.fragment_first_lock_code));

        // init must come before setAdapter, since getCount, getItem and getPageTitle read the
        // lists it fills.
        init();
        // All three callbacks are empty, so selecting a tab does nothing beyond the page switch
        // that setupWithViewPager sets up.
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

        viewPage.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a recreation the fragment manager hands back the page it restored instead
                // of getItem's; that page takes its place in fragments.
                Fragment page = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, page);
                return page;
            }


            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        // Linking after setAdapter lets the TabLayout build one tab per page, titled by
        // getPageTitle.
        mytab.setupWithViewPager(viewPage);
        // A limit of 4 with only 4 pages keeps every page instantiated, so the refresh calls in
        // onOptionsItemSelected reach live pages.
        viewPage.setOffscreenPageLimit(titles.size());

        CommonUtil.setTabMargins(this, mytab, 20);
    }

    private void init() {
        titles = new ArrayList<>();
        titles.add("全部");
        titles.add("密码");
        titles.add("卡片");
        titles.add("指纹");
        fragments = new ArrayList<>();


        allPage = new PwdTypeFragment();
        Bundle allArgs = new Bundle();
        allArgs.putSerializable("LockInfo", mLockInfo);
        // Each page's type string matches its tab: empty for 全部, 1 for 密码, 2 for 卡片 and 0 for 指纹.
        allArgs.putString("type", "");//全部
        allPage.setArguments(allArgs);

        passwordPage = new PwdTypeFragment();
        Bundle passwordArgs = new Bundle();
        passwordArgs.putSerializable("LockInfo", mLockInfo);
        passwordArgs.putString("type", "1");
        passwordPage.setArguments(passwordArgs);

        cardPage = new PwdTypeFragment();
        Bundle cardArgs = new Bundle();
        cardArgs.putSerializable("LockInfo", mLockInfo);
        cardArgs.putString("type", "2");
        cardPage.setArguments(cardArgs);

        fingerprintPage = new PwdTypeFragment();
        Bundle fingerprintArgs = new Bundle();
        fingerprintArgs.putSerializable("LockInfo", mLockInfo);
        fingerprintArgs.putString("type", "0");
        fingerprintPage.setArguments(fingerprintArgs);

        // Insertion order must follow titles, since position n pairs titles.get(n) with
        // fragments.get(n).
        fragments.add(allPage);
        fragments.add(passwordPage);
        fragments.add(cardPage);
        fragments.add(fingerprintPage);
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
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lock_pwd, menu);
        // Returning true shows the menu, which holds the edit item handled in
        // onOptionsItemSelected.
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NSBLEClient.close();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            // isEdit starts true, so the first tap sets it false, titles the item 完成 and refreshes
            // each page with true. The second tap restores 编辑 and refreshes each page with false.
            if (isEdit) {
                isEdit = false;
                item.setTitle("完成");
            } else {
                isEdit = true;
                item.setTitle("编辑");
            }
            // The pages are refreshed through fragments, which holds the instances the pager shows.
            ((PwdTypeFragment) fragments.get(0)).refresh(!isEdit);
            ((PwdTypeFragment) fragments.get(1)).refresh(!isEdit);
            ((PwdTypeFragment) fragments.get(2)).refresh(!isEdit);
            ((PwdTypeFragment) fragments.get(3)).refresh(!isEdit);
        }
        return super.onOptionsItemSelected(item);
    }
}
