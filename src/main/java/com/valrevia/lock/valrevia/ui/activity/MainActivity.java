/*
 * Hosts the Home, Add and Me fragments in a ViewPager and keeps the bottom tab row in step with
 * it: page index i pairs with the i-th child of the tab row, a tap moves the pager, and a swipe
 * re-marks the tabs. On start it asks for location and Bluetooth permissions and hands the answer
 * to the Home fragment. On resume it checks the static lockAdded flag to jump back to Home and
 * refresh it.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.fragment.AddFragment;
import com.valrevia.lock.valrevia.ui.fragment.HomeFragment;
import com.valrevia.lock.valrevia.ui.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the Home, Add and Me tabs in a pager, with the tab row at the bottom.
 */
public class MainActivity extends BaseActivity {

    /** Set to 1 when a lock was added elsewhere: on resume Home is shown and refreshed. */
    public static int lockAdded = 0;

    private ViewPager vp_main;
    private LinearLayout ll_tabs;

    /**
     * Kept in a field so the permission result and the refresh on resume reach the same Home
     * instance the pager shows.
     */
    private final HomeFragment home = new HomeFragment();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {
        // The order of adding fixes the page indices (0 Home, 1 Add, 2 Me), which must match the
        // order of the tab row's children.
        fragments.add(home);
        fragments.add(new AddFragment());
        fragments.add(new MeFragment());
        vp_main = (ViewPager) findViewById(R.id.vp_main);
        ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        // A limit of 2 keeps both other pages alive from any tab, so none of the three pages loses
        // its views when the user switches.
        vp_main.setOffscreenPageLimit(2);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            final int tab = i;
            ll_tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        // onPageSelected does not fire for the page shown at start, so the first tab is marked
        // here.
        markTab(0);
        // the weather needs the location, and finding locks needs Bluetooth and the location
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        home.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void selectTab(int index) {
        vp_main.setCurrentItem(index, false);
        markTab(index);
    }

    private void markTab(int index) {
        for (int i = 0; i < ll_tabs.getChildCount(); i++) {
            ll_tabs.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before acting, so a later resume does nothing until another lock is
        // added.
        if (lockAdded == 1) {
            lockAdded = 0;
            selectTab(0);
            home.onRefresh();
        }
    }
}
