package com.valrevia.lock.valrevia.ui.base;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.valrevia.lock.valrevia.R;

/**
 * Base of the app's screens: after the library base sets the content view, injects the views,
 * makes the layout's toolbar the action bar and runs initImmersionBar, before initViewsAndEvents.
 */
public abstract class BaseActivity extends BaseAppCompatActivity {

    protected Toolbar mToolbar;

    protected TextView tv_title;

    protected ImmersionBar mImmersionBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.inject(this);
        mToolbar = (Toolbar) findViewById(R.id.common_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            tv_title = (TextView) mToolbar.findViewById(R.id.tv_title);
        }
        initImmersionBar();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
