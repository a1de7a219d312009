package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.widget.TextView;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

/**
 * The password just set on a lock (started by CreateLockPwdActivity with deviceName, pwd,
 * startTime, endTime, count and type: 1 counted, 2 time-limited): the lock, the password, its
 * kind and its validity, a number of opens or a time window.
 */
public class LockPwdDetailActivity extends BaseActivity {

    private Bundle mBundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_pwd_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        boolean counted = mBundle.getInt("type") == CreateLockPwdActivity.LOCK_PWD_COUNT_TYPE;
        tv_title.setText(counted ? R.string.activity_open_lock_count_rb : R.string.activity_open_lock_time_rb);
        ((TextView) findViewById(R.id.tv_device_name)).setText(mBundle.getString("deviceName"));
        ((TextView) findViewById(R.id.tv_pwd)).setText(mBundle.getString("pwd"));
        ((TextView) findViewById(R.id.tv_validity)).setText(counted ? mBundle.getString("count")
                : mBundle.getString("startTime") + " ~ " + mBundle.getString("endTime"));
        findViewById(R.id.tv_count_label).setVisibility(counted ? TextView.VISIBLE : TextView.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
