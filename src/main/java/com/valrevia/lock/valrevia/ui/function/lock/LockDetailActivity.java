package com.valrevia.lock.valrevia.ui.function.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.BleNoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.share.ShareLockKeyActivity;
import com.valrevia.lock.valrevia.ui.function.test.TestConnectActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.NoteTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.LockPwdManageActivity;
import com.valrevia.lock.valrevia.ui.function.lock.setting.PwdManageTabActivity;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.OpenLockRecordActivity;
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
        // the lock the user opens: its customer code chooses NSBLEClient's refused-password message
        NSBLEClient.customerCode = mLockInfo.getCustomerCode();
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
        entry(R.id.tv_test_connect, TestConnectActivity.class, ble);
        // the cloud's passwords reach a lock over its network (as the settings screen, which
        // hides them for communication method 4); a temporary password is worked out offline
        boolean networked = !"4".equals(mLockInfo.getCommunicationMethod());
        entry(R.id.tv_passwords, PwdManageTabActivity.class, networked);
        entry(R.id.tv_password_list, LockPwdManageActivity.class, networked);
        entry(R.id.tv_new_password, ChangeLockPwTypeActivity.class, networked);
        entry(R.id.tv_temp_password, TempLockActivity.class, true);
        // keys are shared by the lock's owner and used over Bluetooth
        entry(R.id.tv_share_key, ShareLockKeyActivity.class, ble && mLockInfo.getBindingType() == 0);
        entry(R.id.tv_add_user, LockBleAddUserActivity.class, ble);
        entry(R.id.tv_open_record, OpenLockRecordActivity.class, ble);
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
        bundle.putString("deviceSn", mLockInfo.getDeviceSn());
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || resultCode == 0x102) {
            // a change or an unbind: the caller (Home or Search) lists its locks again
            setResult(Activity.RESULT_OK, data);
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
