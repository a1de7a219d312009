/*
 * Adds a user of one of four kinds to a Bluetooth lock. The user kind read in getBundleExtras sets
 * the title in initViewsAndEvents, which starts the attempt at once. addUser then sends the
 * parameters for that kind through NSBLEClient.bleCommand. The callback drives the animation and
 * message text, and on success code 0 or a timeout a two-second timer closes the screen.
 * connectStatus keeps a tap on the animation from starting a second attempt while one is running.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.inuker.bluetooth.library.command.LockController;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.widget.OpenLockView;

import java.util.HashMap;
import java.util.Map;

public class BleLockActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    @InjectView(R.id.tv_lock_time)
    TextView tv_lock_time;
    /**
     * addUser reads this lock's serial number, so the caller must put it in the extras.
     */
    private LockInfo mLockInfo;
    /**
     * 0 when idle and a tap may start an attempt, 1 while an attempt runs; only onFail sets it
     * back to 0.
     */
    private int connectStatus = 0;
    CountDownTimer timer;
    private int isJump = 0;
    /**
     * User kind 0 to 3, chosen by the caller; it picks both the title and the type byte sent to
     * the lock.
     */
    private int type = 0;
    private String start, end, week;
    private String yearStr, weekStr,dayStr;

    @Override
    protected void getBundleExtras(Bundle extras) {

        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
        type = extras.getInt("type");
        // start, end and week are sent only for type 2. Other types read them but never use them.
        start = extras.getString("star");
        end = extras.getString("end");
        week = extras.getString("week");
        yearStr = extras.getString("yearStr");
        weekStr = extras.getString("weekStr");
        dayStr =  extras.getString("dayStr");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //设置沉浸式
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // The top spacer takes the status bar's height so the content starts below it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar, R.color.white,R.color.white)
                .k(R.color.white)
                .h(true).c();
        //加上返回按钮
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViewsAndEvents() {
        // These defaults stay for a type outside 0 to 3: a generic title and a visible time line.
        tv_title.setText("添加用户");
        tv_lock_time.setVisibility(View.VISIBLE);
        connectStatus = 1;
        if (type == 0) {//管理员
            tv_title.setText("添加管理员");
            tv_lock_time.setVisibility(View.INVISIBLE);
        } else if (1 == type) {//普通用户
            tv_title.setText("添加普通用户");
            tv_lock_time.setVisibility(View.INVISIBLE);
        } else if (2 == type) {//时效用户
            tv_title.setText("添加时效用户");
            // The three strings are shown on separate lines only when both start and end arrived;
            // otherwise tv_lock_time keeps the layout's text.
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                tv_lock_time.setText(yearStr+"\n"+weekStr+"\n"+dayStr);
            }
        } else if (3 == type) {//防胁持用户
            tv_title.setText("添加防胁持用户");
        }
        connectStatus = 1;
        // The attempt starts without a tap; the flag is already 1, so a tap during it is ignored.
        connectDevice();
    }

    @OnClick({R.id.olv_anim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.olv_anim://连接
                if (connectStatus == 0) {
                    connectStatus = 1;
                    connectDevice();
                }
                break;
        }
    }


    /**
     * Shows the connecting state and sends the add command; callers set connectStatus to 1 first.
     */
    private void connectDevice() {
        olv_anim.startBleConnectAnim();
        tv_msg.setText("正在连接设备");
        addUser();
    }

    /**
     * Builds the command map from type. Types 0, 1 and 3 send type bytes 0x00, 0x01 and 0x06 with
     * fixed all-f starTime, endTime and week. Type 2 sends 0x05 with the start, end and week
     * strings from the extras, so star=S, end=E, week=W gives starTime S, endTime E, week W. A
     * type outside 0 to 3 leaves the map empty, and the command is still sent.
     */
    private void addUser() {
        Map<String, Object> params = new HashMap<>();
        if (type == 0) {//管理员
            params.put("type", 0x00);
            params.put("starTime", "ffffffffffffff");
            params.put("endTime", "ffffffffffffff");
            params.put("week", "ff");
        } else if (1 == type) {//普通用户
            params.put("type", 0x01);
            params.put("starTime", "ffffffffffffff");
            params.put("endTime", "ffffffffffffff");
            params.put("week", "ff");
        } else if (2 == type) {//时效用户
            params.put("type", 0x05);
            params.put("starTime", start);
            params.put("endTime", end);
            params.put("week", week);
        } else if (3 == type) {//防胁持用户
            params.put("type", 0x06);
            params.put("starTime", "ffffffffffffff");
            params.put("endTime", "ffffffffffffff");
            params.put("week", "ff");
        }
        // The lock is addressed by its serial number; the result arrives in one of the two
        // callbacks below.
        NSBLEClient.bleCommand(BleLockActivity.this, mLockInfo.getDeviceSn(), 2, false, null, params, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onSuccess(int code, String msg) {
                // Code 1 marks the result as OK for the caller and shows the lock's message but
                // starts no timer, so the screen stays open.
                if (1 == code) {
                    olv_anim.startSettingLockAnim();
                    setResult(RESULT_OK);
                    tv_msg.setText(msg);
                } else if (code == 0) {
                    olv_anim.startNormalAnim();
                    tv_msg.setText("添加成功");
                    time();
                } else if (LockController.ERROR_TIMEOUT == code) {
                    tv_msg.setText("操作超时");
                    time();
                } else {
                    tv_msg.setText(msg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Resetting the flag lets the next tap on the animation rerun the whole add.
                connectStatus = 0;
                olv_anim.startNormalAnim();
                tv_msg.setText("点击连接设备\n添加失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from resetting the animation and calling finish after
        // destruction; NSBLEClient.close is called whether or not the add finished.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        NSBLEClient.close();
    }

    private void time() {
        // Runs 2000 ms with 1000 ms ticks that do nothing; only onFinish matters, resetting the
        // animation and closing the screen.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                olv_anim.startNormalAnim();
                finish();
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow acts like the back key, and the base handler still runs
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewLayoutID() {
        // Shares this layout with CheckBlePwdActivity.
        return R.layout.activity_share_open_lock;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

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
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

}
