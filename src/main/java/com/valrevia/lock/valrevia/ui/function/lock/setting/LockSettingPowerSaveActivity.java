/*
 * Reads and writes a lock's power-save settings over Bluetooth. On start, getPowerSave sends
 * command 24 for the serial number in the LockInfo extra and fills the three text views from the
 * reply. Each row click opens a wheel picker that updates its text view and stores the chosen
 * position as a two-digit hex string in part1 to part3. The submit button sends those strings,
 * joined with part4, as command 23 through updatePowerSave, which reuses the loading dialog that
 * getPowerSave created.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import common.crypto.util.CipherUtil;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.common.ui.dialog.wheel.WheelPickerDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.codec.ByteReader;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 省电设置
 */
public class LockSettingPowerSaveActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    private LockInfo mLockInfo;



    private LoadingCircleDialog loadingCircleDialog;

    @InjectView(R.id.tv_part1)
    TextView tv_part1;
    @InjectView(R.id.tv_part2)
    TextView tv_part2;
    @InjectView(R.id.tv_part3)
    TextView tv_part3;

    @InjectView(R.id.btn_submit)
    Button btn_submit;

    /**
     * The position of each label is the value written to the lock, so reordering labels changes
     * what is sent.
     */
    String[] levels_part1 = {"否", "是"};
    String[] levels_part2 = {"否", "是"};
    /**
     * Heart-beat labels for device values 1 to 7: a value v is shown as levels_heart[v - 1], and
     * picking position p sends p + 1, so 一周 at position 6 is sent as 07.
     */
    String[] levels_heart = {"一天", "二天", "三天", "四天", "五天", "六天", "一周"};


    /**
     * Hex fragments of the setting command. Each starts as ff and changes only when its picker
     * reports a choice, and part4 never changes, so a submit with no picks sends ffffffff, while
     * picking 是, 否 and 三天 sends 010003ff.
     */
    String part1="ff",part2="ff",part3="ff",part4="ff";
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both BLE commands read the device serial number from this object, so the screen must be
        // started with a LockInfo under this key.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_setting_power_save;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);

        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // The toolbar becomes the action bar with an up arrow and no title; onOptionsItemSelected
        // handles the up arrow.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {

        // The current values are fetched as soon as the views are ready, and a failed fetch closes
        // the screen.
        getPowerSave();

    }

    /**
     * 获取省电参数
     */
    private void getPowerSave() {
        // This dialog is created only here. updatePowerSave reuses it and only changes its
        // message.
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("获取省电参数...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 24, false, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.show(msg);
                LockSettingPowerSaveActivity.this.loadingCircleDialog.dismiss();
                // A failed read closes the screen, so the settings can't be edited without the
                // lock's current values.
                finish();

            }

            @Override
            public void onSuccess(int code, String msg) {
                LockSettingPowerSaveActivity.this.loadingCircleDialog.dismiss();
                LogUtils.d("---------------信息-----------", msg);
                // The reply string is turned into bytes and read in order: two leading bytes, then
                // one byte for each of the three settings.
                byte[] received = CipherUtil.toBytes(msg);

                ByteReader reader = new ByteReader(received);
                // skip the first two bytes
                reader.read();
                reader.read();

                // The three bytes index the label arrays directly, so the first two must be 0 or 1
                // and the third 1 to 7; bytes 01 00 03 after the skipped two show 是, 否 and 三天.
                // Only the text changes here, and part1 to part3 keep ff.
                tv_part1.setText(levels_part1[reader.read()]);
                tv_part2.setText(levels_part2[reader.read()]);
                tv_part3.setText(levels_heart[reader.read() - 1]);
            }
        });
    }

    private void updatePowerSave() {
        if (loadingCircleDialog != null) {
            loadingCircleDialog.setMessage("正在设置...");
        }
        String result=part1+part2+part3+part4;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("param", result);
        // Command 23 carries the joined hex string under the key param. On failure the screen
        // stays open, unlike a failed read.
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 23, true, loadingCircleDialog, paramMap, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.show(msg);
                LockSettingPowerSaveActivity.this.loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String msg) {
                LockSettingPowerSaveActivity.this.loadingCircleDialog.dismiss();
                ToastUtil.show("设置成功");
            }
        });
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

    @OnClick({R.id.ll_part1, R.id.ll_part2, R.id.ll_part3, R.id.btn_submit})
    public void onClick(View view) {
        // btn_submit sends the current part strings. Each row opens a picker whose callback
        // updates both the shown label and the matching part string.
        if (view.getId() == R.id.btn_submit) {
            updatePowerSave();

        } else if (view.getId() == R.id.ll_part1) {
            WheelPickerDialog.show(LockSettingPowerSaveActivity.this, levels_part1, "实时上报开锁记录", 3, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String data) {
                    tv_part1.setText(data);
                    // The wheel position becomes two lowercase hex digits, so 是 at position 1
                    // becomes 01.
                    part1 = String.format("%02x", wheel.getCurrentItem());
                }
            });

        } else if (view.getId() == R.id.ll_part2) {
            WheelPickerDialog.show(LockSettingPowerSaveActivity.this, levels_part2, "实时上报低电报警", 4, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String data) {
                    tv_part2.setText(data);
                    part2 = String.format("%02x", wheel.getCurrentItem());
                }
            });

        } else if (view.getId() == R.id.ll_part3) {
            WheelPickerDialog.show(LockSettingPowerSaveActivity.this, levels_heart, "心跳间隔", 3, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String data) {
                    tv_part3.setText(data);
                    // The position is shifted by one to fit the device range 1 to 7 that
                    // getPowerSave reads back.
                    part3 = String.format("%02x", (wheel.getCurrentItem()+1));
                }
            });

        }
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
    protected void onDestroy() {
        super.onDestroy();
        NSBLEClient.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
