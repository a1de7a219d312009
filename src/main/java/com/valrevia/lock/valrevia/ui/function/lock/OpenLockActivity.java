/*
 * Sends a command through NSBLEClient for the device described by the LockInfo extra, as soon as
 * the screen is set up, after filling in the name, power and lock type and starting a wave
 * animation. connectStatus is a busy flag shared by the automatic first attempt and the open
 * button, so a new command goes out only after the previous one failed or reported code 0. Those
 * two outcomes also start a six-second timer that finishes the activity. onDestroy cancels the
 * timer and closes NSBLEClient.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.widget.WaveView;

/**
 * desc : 开锁界面
 */
public class OpenLockActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.wave_view)
    WaveView wave_view;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;

    @InjectView(R.id.tv_look_state)
    TextView tv_look_state;

    @InjectView(R.id.tv_lock_power)
    TextView tv_lock_power;
    @InjectView(R.id.tv_lock_type)
    TextView tv_lock_type;

    @InjectView(R.id.tv_open)
    TextView tv_open;

    @InjectView(R.id.tv_lock_open)
    TextView tv_lock_open;
    @InjectView(R.id.btn_open)
    Button btn_open;

    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    /**
     * Set from the LockInfo extra. initViewsAndEvents and openLock dereference it without a null
     * check, so the activity must be started with that extra.
     */
    private LockInfo mLockInfo;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(linearParams);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 返回
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending countdown from calling finish after the activity is
        // already being destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        NSBLEClient.close();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_open_lock;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void getBundleExtras(Bundle extras) {
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    @SuppressLint("")
    protected void initViewsAndEvents() {
        // The sizes scale with screen width using integer division. On a 1080-pixel-wide screen
        // the max radius is 1080*4/9 = 480 and the initial radius is 1080/8 = 135. Multiplying
        // before dividing keeps the 4/9 ratio exact.
        wave_view.setDuration(10 * 1000);
        wave_view.setMaxRadius(StatusBarUtils.getScreenWidth(mContext) * 4 / 9);
        wave_view.setInitialRadius(StatusBarUtils.getScreenWidth(mContext) / 8);
        wave_view.setStyle(Paint.Style.FILL);
        wave_view.setColor(ContextCompat.getColor(mContext, R.color.app_color));
        wave_view.setInterpolator(new LinearOutSlowInInterpolator());
        wave_view.start();
        if (!TextUtils.isEmpty(mLockInfo.getDeviceName())) {
            tv_room_name.setText(mLockInfo.getDeviceName());
        }
        // Without a power value, the label alone is shown.
        String power = mLockInfo.getElectric();
        if (!TextUtils.isEmpty(power)) {
            tv_lock_power.setText(getString(R.string.fragment_first_lock_power) + power);
        } else {
            tv_lock_power.setText(getString(R.string.fragment_first_lock_power) + "");
        }
        tv_lock_type.setText(getString(R.string.fragment_first_lock_type) + getString(R.string.lock_type_bluetooth));
        // Marking the flag busy before the first automatic attempt means button presses are
        // ignored until that attempt reports back.
        connectStatus = 1;
        openLock();
    }

    /**
     * 0 means idle and 1 means a command is in flight; only onFail and onSuccess with code 0 set
     * it back to 0.
     */
    private int connectStatus = 0;

    @OnClick(R.id.btn_open)
    public void onClick(View view) {
        if (view.getId() == R.id.btn_open) {
            if (connectStatus == 0) {
                connectStatus = 1;
                openLock();
            }
        }
    }

    private void openLock() {
        tv_lock_open.setText("");
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 1, false, null, new NSBLEClient
                .OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String message) {
                time();
                connectStatus = 0;
                tv_lock_open.setText("");
            }

            @Override
            public void onSuccess(int code, String message) {
                // Code 0 resets state the same way as a failure: the timer starts and the button
                // works again. Code 2 only clears the text and leaves connectStatus at 1, so the
                // button stays ignored until a later callback resets it. Other codes change
                // nothing.
                if (code == 0) {
                    time();
                    connectStatus = 0;
                    tv_lock_open.setText("");
                } else if (2 == code) {
                    tv_lock_open.setText("");
                }
            }
        });
    }

    CountDownTimer timer;

    /**
     * Each call restarts the countdown and cancels any earlier one, so only one finish is pending.
     * After 6 seconds, with 1-second ticks that do nothing, the activity finishes.
     */
    private void time() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(6 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, and the base handler is still called afterwards.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
