/*
 * Shows read-only details of one lock: network type, model, serial number and firmware. The
 * LockInfo arrives in the launch extras through getBundleExtras, and initViewsAndEvents later
 * reads it in setData, so the extras must be delivered first. initImmersionBar sizes a spacer view
 * to the status bar height and sets up the toolbar. The upgrade button starts UpgradeLockActivity
 * with the same extras bundle.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.utils.NumberUtil;
import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

/**
 * Description 关于门锁
 */
public class AboutLockActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_device_net_type)
    TextView tv_device_net_type;
    @InjectView(R.id.tv_device_model)
    TextView tv_device_model;
    @InjectView(R.id.tv_device_number)
    TextView tv_device_number;
    @InjectView(R.id.tv_device_firmware)
    TextView tv_device_firmware;
    @InjectView(R.id.btn_upload)
    Button btn_upload;
    /**
     * Kept whole so the upgrade screen receives exactly the extras this screen was started with.
     */
    private Bundle mBundle;
    private LockInfo mLockInfo;//门锁信息
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_lock;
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
        mBundle=extras;
        // A missing "LockInfo" entry leaves this null, and setData would then throw on its first
        // call to mLockInfo.
        mLockInfo= (LockInfo) extras.getSerializable("LockInfo");
    }
    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //获取状态栏高度并修改状态栏的高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        //动态的设置隐藏布局的高度
        LinearLayout.LayoutParams para;
        // The spacer takes the full width and exactly the status bar height, so the toolbar
        // content sits just below the status bar.
        para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(para);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        // Shows the up arrow and hides the action bar's own title, because tv_title shows the
        // screen title instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("关于设备");
        setData();
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the original bundle, so UpgradeLockActivity finds the same "LockInfo"
                // entry.
                readyGo(UpgradeLockActivity.class,mBundle);
            }
        });
    }
    private void setData() {
        String type = mLockInfo.getCommunicationMethod();
        // A null or empty method skips the switch and leaves the network type text as the layout
        // set it.
        if (!TextUtils.isEmpty(type)){
            int method = NumberUtil.parseInt(type,0);
            // Codes 0 to 5 map to wifi, NB-IoT, Zigbee, 433 MHz, no network and LAN; any other
            // number matches no case and changes nothing. For example, "3" parses to 3 and shows
            // the 433 MHz string.
            switch (method){
                case 0://wifi
                    tv_device_net_type.setText(getString(R.string.lock_type_wifi));
                break;
                case 1:
                    tv_device_net_type.setText(getString(R.string.lock_type_nb_iot));
                    break;
                case 2:
                    tv_device_net_type.setText(getString(R.string.lock_type_zigbee));
                    break;
                case 3:
                    tv_device_net_type.setText(getString(R.string.lock_type_433mhz));
                    break;
                case 4:
                    tv_device_net_type.setText(getString(R.string.lock_type_nonet));
                    break;
                case 5:
                    tv_device_net_type.setText(getString(R.string.lock_type_lan));
                    break;

            }
        }
        String model = mLockInfo.getModel();
        // The model text is only replaced when a model is present; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(model)){
             tv_device_model.setText(model);
        }
        // Unlike the model, the serial number and firmware are written without an emptiness check.
        // The firmware label is filled from getHardwareSoftware.
        tv_device_number.setText(mLockInfo.getDeviceSn());
        tv_device_firmware.setText(mLockInfo.getHardwareSoftware());
    }
}
