package com.valrevia.lock.valrevia.ui.function.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.BleNoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.NoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockSettingActivity;

/**
 * A Bluetooth lock's detail screen (started with "LockInfo" for request 0x108): the lock's facts
 * and the entries to its screens. A changed or unbound lock (result RESULT_OK or 0x102 from a
 * screen below) is reported back to the caller, which refreshes; an unbound one closes this screen.
 */
public class LockDetailActivity extends BaseActivity {

    protected LockInfo mLockInfo;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.a(mToolbar, R.color.colorPrimary, R.color.colorPrimary).k(R.color.colorPrimary).h(false).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(mLockInfo.getDeviceName());
        ((TextView) findViewById(R.id.tv_device_sn)).setText(mLockInfo.getDeviceSn());
        ((TextView) findViewById(R.id.tv_device_model)).setText(mLockInfo.getModel());
        ((TextView) findViewById(R.id.tv_device_power)).setText(mLockInfo.getElectric());
        boolean ble = isBluetoothLock();
        entry(R.id.tv_open_lock, OpenLockActivity.class, ble);
        entry(R.id.tv_check_pwd, CheckBlePwdActivity.class, ble);
        entry(R.id.tv_ble_record, BleNoteTabActivity.class, ble);
        entry(R.id.tv_record, NoteTabActivity.class, true);
        entry(R.id.tv_wifi, WifiSettingActivity.class, ble);
        entry(R.id.tv_setting, LockSettingActivity.class, true);
    }

    /** The Bluetooth entries show on this screen, not on LockNoBleDetailActivity. */
    protected boolean isBluetoothLock() {
        return true;
    }

    /** An entry row, shown when meant for this kind of lock; it opens its screen with the lock. */
    private void entry(int rowId, final Class<?> screen, boolean shown) {
        View row = findViewById(rowId);
        row.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGoForResult(screen, 1, lockBundle());
            }
        });
    }

    /** Bundle of the lock for the screens below. */
    protected Bundle lockBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("LockInfo", mLockInfo);
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || resultCode == 0x102) {
            setResult(resultCode, data);
            if (resultCode == 0x102) {
                finish();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
