/*
 * Checks the admin password of a Bluetooth lock before the caller goes on. Once its views are set
 * up it starts a check through NSBLEClient.bleCommand and shows progress with the lock animation
 * and message text. On success it closes itself five seconds later. After a failure connectStatus
 * returns to 0, and a tap on the animation runs the check again.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.widget.OpenLockView;

public class CheckBlePwdActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    @InjectView(R.id.tv_lock_time)
    TextView tv_lock_time;
    @InjectView(R.id.tv_content)
    TextView tv_content;
    private LockInfo mLockInfo;
    /**
     * 1 while a check is running, 0 otherwise; connectDevice sets it and only onFail clears it.
     */
    private int connectStatus = 0;
    CountDownTimer timer;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both initViewsAndEvents and power read this lock, so the extras must carry it.
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //设置沉浸式
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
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
    }

    @Override
    protected void initViewsAndEvents() {
        // The screen shares BleLockActivity's layout, so the time line and extra content are
        // hidden here.
        tv_title.setText("校验管理员密码");
        tv_lock_time.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        // Without a device name, the room line keeps the layout's text.
        if (!TextUtils.isEmpty(mLockInfo.getDeviceName())) {
            tv_room_name.setText(mLockInfo.getDeviceName());
        }
        connectDevice();
    }

    @OnClick({R.id.olv_anim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.olv_anim://连接
                if (connectStatus == 0) {
                    connectDevice();
                }
                break;
        }
    }

    /**
     * Sets the busy flag itself, so the first check and each retry take the same path.
     */
    private void connectDevice() {
        connectStatus = 1;
        olv_anim.startBleConnectAnim();
        tv_msg.setText("正在连接设备");
        power();
    }

    private void power() {
        // Every onSuccess counts as a passed check, whatever its code; onFail leaves the screen
        // open for a retry.
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 0, true,null, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onSuccess(int code, String msg) {//校验成功
                olv_anim.startSettingLockAnim();
                time();
                tv_msg.setText("设备已连接\n校验成功");
            }

            @Override
            public void onFail(int code, String msg) {//校验失败
                connectStatus = 0;
                // The lock's message follows a retry prompt, and the code is logged as well.
                tv_msg.setText("点击重新校验\n" + msg);
                olv_anim.startNormalAnim();
                LogUtils.e("错误码：" + code + "  错误信息： " + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending close so the animation reset and finish do not run after destruction,
        // then calls NSBLEClient.close.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        NSBLEClient.close();
    }

    private void time() {
        // Runs 5000 ms, so the success message stays on screen five seconds before the screen
        // closes; the ticks do nothing.
        timer = new CountDownTimer(5000, 1000) {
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
        // The back arrow acts like the back key, and the base handler is still called.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewLayoutID() {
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
