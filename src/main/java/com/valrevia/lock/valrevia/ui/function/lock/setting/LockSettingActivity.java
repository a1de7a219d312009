/*
 * Runs the settings screen for one smart lock, which is passed in as a serialized LockInfo extra.
 * setData decides which rows are visible from the lock's communication type, Bluetooth flag,
 * binding type, customer code and model. onClick then either opens another screen with the lock
 * info or sets bleControlType and calls connectDevice, which routes to one Bluetooth command
 * method. Lock data upload is a loop: a Bluetooth reply may name a UDP server, the UDP listener
 * relays the server's answer back to the lock through setServerData, and the loop ends when the
 * lock's reply code is not 1. Server calls for unbinding, battery and pinning report to the caller
 * through setResult, with mBundle collecting the changed values.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.crypto.util.CipherUtil;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.DateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.TimeHelper;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.common.utils.NumberUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.DiagnosisBLE;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.NetWorkBLE;
import com.valrevia.lock.valrevia.bean.NzLockResp_99;
import com.valrevia.lock.valrevia.bean.NzLockResp_9A;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.fragment.HomeFragment;
import com.valrevia.lock.valrevia.ui.function.lock.WifiSettingActivity;
import com.valrevia.lock.valrevia.ui.function.lock.note.WarnRecordActivity;
import com.valrevia.lock.valrevia.utils.tcp.UdpClient;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.zcw.togglebutton.XZToggleButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LockSettingActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_device_name)
    LinearLayout ll_device_name;
    @InjectView(R.id.ll_operate_note)
    LinearLayout ll_operate_note;
    @InjectView(R.id.ll_device_pwd)
    LinearLayout ll_device_pwd;
    @InjectView(R.id.ll_device_share)
    LinearLayout ll_device_share;
    @InjectView(R.id.ll_device_check)
    LinearLayout ll_device_check;
    @InjectView(R.id.ll_device_net_status)
    LinearLayout ll_device_net_status;
    @InjectView(R.id.ll_device_electric)
    LinearLayout ll_device_electric;
    @InjectView(R.id.ll_device_time)
    LinearLayout ll_device_time;
    @InjectView(R.id.ll_device_setting)
    LinearLayout ll_device_setting;
    @InjectView(R.id.ll_about_lock)
    LinearLayout ll_about_lock;
    @InjectView(R.id.ll_set_net)
    LinearLayout ll_set_net;
    @InjectView(R.id.ll_power_save)
    LinearLayout ll_power_save;
    @InjectView(R.id.ll_restore_factory)
    LinearLayout ll_restore_factory;
    @InjectView(R.id.ll_device_open_close)
    LinearLayout ll_device_open_close;

    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_device_pwd)
    TextView tv_device_pwd;
    @InjectView(R.id.tv_device_share)
    TextView tv_device_share;
    @InjectView(R.id.tv_device_electric)
    TextView tv_device_electric;
    @InjectView(R.id.tv_device_electric_title)
    TextView tv_device_electric_title;
    @InjectView(R.id.tv_device_time)
    TextView tv_device_time;
    @InjectView(R.id.tv_device_setting)
    TextView tv_device_setting;

    @InjectView(R.id.btn_unbind)
    Button btn_unbind;

    @InjectView(R.id.tbSpock)
    XZToggleButton tbSpock;

    /**
     * Null until the first connectDevice call. The UDP listener and runInThread's failure path
     * dismiss it without a null check, so they rely on a job having created it.
     */
    private LoadingCircleDialog loadingCircleDialog;
    private LockInfo mLockInfo;
    /**
     * Selects the action that connectDevice runs. onClick sets 1 for battery, 2 for time, 3 for
     * diagnosis, 5 for network status, 6 for data upload and 8 for factory reset.
     */
    private int bleControlType = 0;
    /**
     * Receives the trimmed server payload in the UDP listener before it is forwarded to the lock.
     */
    byte[] result;
    /**
     * Bytes from the lock's reply that runInThread sends to the UDP server. startConnect sets it
     * before any send can start.
     */
    private byte[] serverReqCmd;
    /**
     * Collects values changed on this screen (device name, electric). It is attached to the
     * launching intent on each setResult, so a later result also carries the earlier values.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Handles UDP events for the upload loop. serverCmd echoes the requestCode used for the send.
     * 1000 follows the send made after the lock's reply to command 15, and its bytes go back to
     * the lock. 1001 follows the send made after command 25, and it restarts the cycle.
     */
    private UdpClient.OnDataReceiveListener dataReceiveListener = new UdpClient.OnDataReceiveListener() {
        @Override
        public void onConnectSuccess() {
            // Sending begins only once the socket is connected. startConnect calls runInThread
            // directly when the socket is already open.
            runInThread();
        }

        @Override
        public void onDataReceive(byte[] bytes, int length, int serverCmd) {
            LogUtils.d("code = " + serverCmd);
            if (1000 == serverCmd) {
                if (bytes != null) {
                    // Trims the buffer to the reported length. For example, a 1024-byte buffer
                    // with length 26 yields a 26-byte array.
                    byte[] result = new byte[length];
                    System.arraycopy(bytes, 0, result, 0, length);
                    LockSettingActivity.this.result = result;
                    setServerData(result);
                } else {
                    // A null payload for 1000 ends the whole sync as failed: the Bluetooth link is
                    // closed and the progress dialog dismissed.
                    NSBLEClient.close();
                    loadingCircleDialog.dismiss();
                    ToastUtil.show("数据同步失败");
                }
            } else if (1001 == serverCmd) {
                // Runs command 15 again, so the cycle repeats until the lock's reply code is not
                // 1.
                lockDataToUpload();
            }
        }

        @Override
        public void onConnectFail() {
        }
    };

    //蓝牙连接设备
    private void connectDevice(){
        // A new dialog is made for every job. Each callback below dismisses this same instance,
        // and updateElectric reuses it.
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        // The dialog is configured here but not shown. Every action method below hands it to
        // NSBLEClient.bleCommand, and turning off cancel-on-outside-touch keeps a stray tap from
        // closing it mid-command.
        loadingCircleDialog.setMessage("连接设备...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        // bleControlType is read once here. onClick sets it just before the call, so each click
        // runs one action.
        if (1==bleControlType){
            battery();
        }else if (2==bleControlType){
            updateTime();
        }else if (3==bleControlType){
            sysDiagnosis();
        }else if (4==bleControlType){
        }else if (5==bleControlType){
            netStatus();
        }else if (6==bleControlType){
            lockDataToUpload();
        }else if (7==bleControlType){
        }else if (8==bleControlType){
            restoreFactory();
        }
    }

    //锁数据上行
    private void lockDataToUpload(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("开始同步，请稍等...");
        }
        // Command 15 is sent with the flag true, as command 25 is in setServerData, while the
        // one-shot commands pass false. onSuccess decides whether the cycle goes on.
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 15, true,
                loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        NzLockResp_9A mNzLockResp_9A = new NzLockResp_9A(message);
                        LogUtils.d(mNzLockResp_9A.toString());
                        // On code 1, the reply's server address, port and payload start the UDP
                        // leg with request code 1000. Any other code ends the loop: the Bluetooth
                        // link and UDP socket are closed and the sync is reported as successful.
                        if (1==mNzLockResp_9A.getCode()){
                            startConnect(mNzLockResp_9A.getServerIp(), mNzLockResp_9A.getServerPort(),
                                    mNzLockResp_9A.getDataArray(),1000);
                        }else {
                            NSBLEClient.close();
                            UdpClient.getInstance().disconnect();
                            loadingCircleDialog.dismiss();
                            ToastUtil.show("数据同步成功");
                        }
                    }
                });
    }

    //校时
    private void updateTime(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("正在同步门锁时间...");
        }
        // The time sent as nowTime with command 5 is the current time formatted with
        // LOCK_TIME_PATTERN, followed by TimeHelper's suffix.
        Date time = new Date();
        String nowTime = DateUtils.format(DateUtils.LOCK_TIME_PATTERN, time, "");
        String suffix = TimeHelper.getSuffix();
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("nowTime",nowTime+suffix);
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 5
                , false, loadingCircleDialog, paramMap,new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        ToastUtil.show("时间同步完成");
                        loadingCircleDialog.dismiss();
                    }
                });
    }

    //获取电量
    private void battery(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("正在同步门锁电量...");
        }
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 4, false,
                loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        // The message is a hex string, and characters 4–5 and 6–7 are two bytes.
                        // Only the second is stored, as a percentage: if characters 4–7 are
                        // "0A5F", i1 is 10 and i2 is 95, so electric becomes "95%". A message
                        // shorter than 8 characters throws StringIndexOutOfBoundsException, and
                        // non-hex text throws NumberFormatException.
                        String b1 = message.substring(4,6);
                        String b2 = message.substring(6,8);
                        int i1 = Integer.parseInt(b1,16);
                        int i2 = Integer.parseInt(b2,16);
                        mLockInfo.setElectric(i2 + "%");
                        tv_device_electric.setText(mLockInfo.getElectric());
                        // The dialog stays open here. updateElectric posts the new value to the
                        // server and dismisses the dialog on every outcome.
                        updateElectric();
                        LogUtils.d(mContext,"b1 = "+i1+" b2 = "+i2);
                    }
                });
    }

    //网络状态
    private void netStatus(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("获取网络信息...");
        }
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 12
                , false, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        loadingCircleDialog.dismiss();
                        NetWorkBLE mNetWorkBLE = new NetWorkBLE(message);
                        LogUtils.d(mContext,"result = "+mNetWorkBLE.toString());
                        String result = "";
                        // Net type 0 shows signal power, SNR, EARFCN and PCI. Any other value
                        // shows only getWifiRssi.
                        if (mNetWorkBLE.getNetType()==0){
                            result = "网络类型 : "+mNetWorkBLE.getStrNetType()
                                    +"\nSIGNAL POWER : "+mNetWorkBLE.getSignalPower()+"\nSNR : "+mNetWorkBLE.getSnr()
                                    +"\nEARFCN : "+mNetWorkBLE.getEarfcn()+"\nPCI : "+mNetWorkBLE.getPci();
                        }else {
                            result = "网络类型 : "+mNetWorkBLE.getStrNetType()
                                    +"\nRSSI : "+mNetWorkBLE.getWifiRssi();
                        }
                        final CommonDialog dialog = new CommonDialog(mContext);
                        dialog.setMessage(result);
                        dialog.setTitle("网络状态");
                        dialog.getViewHolder().getButtonCancel().setVisibility(View.GONE);
                        dialog.show();
                    }
                });
    }

    //系统诊断
    private void sysDiagnosis(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("门锁系统诊断中...");
        }
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 13,
                false,loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        loadingCircleDialog.dismiss();
                        DiagnosisBLE mDiagnosisBLE = new DiagnosisBLE(message);
                        LogUtils.d(mContext,"mDiagnosisBLE = "+mDiagnosisBLE.toString());
                        CommonDialog diagnosisDialog = new CommonDialog(mContext);
                        String resultStr = "HUB : "+mDiagnosisBLE.strStatus(mDiagnosisBLE.getHUB())
                                +"\n触摸IC : "+mDiagnosisBLE.strStatus(mDiagnosisBLE.getTOUCH_IC())+"\nNFC : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getNFC())+"\n指纹 : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getFINGERPRINT())+"\n联网模块 : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getNET())+"\n蓝牙 : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getBLE())+"\nRCC : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getRCC())+"\nSPI FLASH : "
                                +mDiagnosisBLE.strStatus(mDiagnosisBLE.getSPI());
                        // For model F1 (in any letter case) the report is rebuilt without the RCC
                        // line, giving seven lines. Other models, and a missing model, keep all
                        // eight.
                        String model = mLockInfo.getModel();
                        if (!TextUtils.isEmpty(model)){
                            model = model.toUpperCase();
                            if (model.equals("F1")){
                                resultStr = "HUB : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getHUB())+"\n触摸IC : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getTOUCH_IC())+"\nNFC : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getNFC())+"\n指纹 : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getFINGERPRINT())+"\n联网模块 : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getNET())+"\n蓝牙 : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getBLE())+"\nSPI FLASH : "
                                        +mDiagnosisBLE.strStatus(mDiagnosisBLE.getSPI());
                            }
                        }
                        diagnosisDialog.setMessage(resultStr);
                        diagnosisDialog.setTitle("诊断结果");
                        diagnosisDialog.getViewHolder().getButtonCancel().setVisibility(View.GONE);

                        diagnosisDialog.show();
                    }
                });
    }

    //恢复出厂设置
    private void restoreFactory(){
        if (loadingCircleDialog!=null){
            loadingCircleDialog.setMessage("正在恢复出厂设置...");
        }
        // Runs only after the user confirms the warning dialog opened from onClick.
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 21
                , false, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        loadingCircleDialog.dismiss();
                        ToastUtil.show("门锁已恢复出厂设置");
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Later methods dereference mLockInfo without a null check, so the launching screen has to
        // supply a LockInfo under the key "LockInfo".
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar is given the status bar's height, which reserves that space above the toolbar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,statusBarHeight);
        view_bar.setLayoutParams(mLp);
        mImmersionBar.a(mToolbar,R.color.white,R.color.white)
                .k(R.color.white)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext,R.color.black));
    }

    @Override
    protected void initViewsAndEvents() {
        setData();
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(com.github.obsessive.library.event.EventMessage event) {

    }

    private void setData(){
        tv_device_name.setText(mLockInfo.getDeviceName());

        // Only a customer code of exactly "0A" shows the open/close row; a null or empty code
        // hides it.
        String customerCode = mLockInfo.getCustomerCode();
        if (!TextUtils.isEmpty(customerCode)&&"0A".equals(customerCode)){
            ll_device_open_close.setVisibility(View.VISIBLE);
        }else {
            ll_device_open_close.setVisibility(View.GONE);
        }
        // A missing electric value leaves the label with its layout text.
        String electric = mLockInfo.getElectric();
        if (!TextUtils.isEmpty(electric)){
            tv_device_electric.setText(electric);
        }

        // The toggle mirrors isTopping: 0 is off, and any other value is on.
        if (mLockInfo.getIsTopping()==0){
            tbSpock.setToggleOff(true);
        }else {
            tbSpock.setToggleOn(true);
        }
        // type is the parsed communication method, with 0 as the fallback passed to
        // NumberUtil.parseInt.
        int type = NumberUtil.parseInt(mLockInfo.getCommunicationMethod(),0);
        int isBluetooth = mLockInfo.getIsBluetooth();
        if (type==0){
            ll_set_net.setVisibility(View.GONE);
        }else {
            ll_set_net.setVisibility(View.GONE);
        }
        // isBluetooth 0 shows the time and parameter rows and lets the electric row start a
        // battery sync. Any other value hides those rows and makes the electric row a read-only
        // display.
        if (isBluetooth==0){
            ll_device_time.setVisibility(View.VISIBLE);
            ll_device_setting.setVisibility(View.VISIBLE);
            tv_device_electric_title.setText("同步电量");
        }else {
            ll_device_time.setVisibility(View.GONE);
            ll_device_setting.setVisibility(View.GONE);
            tv_device_electric_title.setText("设备电量");
            ll_device_electric.setClickable(false);
        }
        // Type 4 first hides most rows, then brings back the electric, time, setting and
        // operate-note rows when isBluetooth is 0. The pwd, share and set-net rows stay hidden
        // either way.
        if (4==type){
            ll_device_pwd.setVisibility(View.GONE);
            ll_device_share.setVisibility(View.GONE);
            ll_operate_note.setVisibility(View.GONE);
            ll_set_net.setVisibility(View.GONE);
            ll_device_electric.setVisibility(View.GONE);
            ll_device_time.setVisibility(View.GONE);
            ll_device_setting.setVisibility(View.GONE);
            if (isBluetooth==0){
                ll_device_electric.setVisibility(View.VISIBLE);
                ll_device_time.setVisibility(View.VISIBLE);
                ll_device_setting.setVisibility(View.VISIBLE);
                ll_operate_note.setVisibility(View.VISIBLE);
            }
        }
        //非管理员
        if (mLockInfo.getBindingType()!=0){
            ll_device_share.setVisibility(View.GONE);
            ll_device_time.setVisibility(View.GONE);
            ll_device_setting.setVisibility(View.GONE);
            ll_device_name.setClickable(false);
            tv_device_electric_title.setText("设备电量");
            ll_device_electric.setClickable(false);
        }

        //不同设备存在不同的功能
        ll_device_check.setVisibility(View.GONE);//系统检测
        ll_device_net_status.setVisibility(View.GONE);//网络状态
        ll_restore_factory.setVisibility(View.GONE);//恢复出厂设置
        ll_power_save.setVisibility(View.GONE);//省电模式
        // Model F1 shows the diagnosis, network status, factory reset, power save and network
        // settings rows, and hides sharing. Because this block runs last it wins: an F1 lock with
        // a non-admin binding still shows set-net.
        String model = mLockInfo.getModel();
        if (!TextUtils.isEmpty(model)){
            model = model.toUpperCase();
            if (model.equals("F1")){
                ll_device_share.setVisibility(View.GONE);
                ll_device_check.setVisibility(View.VISIBLE);//系统检测
                ll_device_net_status.setVisibility(View.VISIBLE);//网络状态
                ll_restore_factory.setVisibility(View.VISIBLE);//恢复出厂设置
                ll_power_save.setVisibility(View.VISIBLE);//省电模式
                ll_set_net.setVisibility(View.VISIBLE);//网络设置
            }
        }
        // Taps on the toggle go to toDeviceTop, which sets the toggle again from mLockInfo once
        // the server responds.
        tbSpock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDeviceTop();
            }
        });
    }

    /**
     * Rows that open another screen pass along mLockInfo or its serial. Rows that talk to the lock
     * set bleControlType and call connectDevice.
     */
    @OnClick({R.id.btn_unbind,R.id.ll_operate_note,R.id.ll_device_pwd,R.id.ll_device_name,R.id.ll_about_lock,
            R.id.ll_device_electric,R.id.ll_device_share,R.id.ll_device_setting,R.id.ll_set_net,
            R.id.ll_power_save,R.id.ll_device_check,R.id.ll_device_time,R.id.ll_restore_factory,R.id.ll_upload_data,
            R.id.ll_device_net_status,R.id.ll_device_open_close})
    public void onClick(View view){
        if (view.getId()==R.id.btn_unbind){
            // Unbinding needs confirmation first; unbind runs only from the dialog's positive
            // button.
            final CommonDialog dialog = new CommonDialog(LockSettingActivity.this);
            dialog.setMessage(getString(R.string.unbind_device));
            dialog.hideTitle();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unbind();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if (view.getId()== R.id.ll_operate_note){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(WarnRecordActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_pwd){
            Bundle mBundle = new Bundle();
            mBundle.putString("deviceSn",mLockInfo.getDeviceSn());
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(PwdManageTabActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_name){
            Bundle mBundle = new Bundle();
            mBundle.putString("deviceSn", mLockInfo.getDeviceSn());
            mBundle.putString("deviceName", mLockInfo.getDeviceName());
            // Request code 258 tags the rename so that onActivityResult can pick up the new name.
            readyGoForResult(UpdateLockNameActivity.class,258,mBundle);
        }else if (view.getId()==R.id.ll_about_lock){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(AboutLockActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_electric){
            //电量
            bleControlType = 1;
            connectDevice();
        }else if (view.getId()==R.id.ll_device_time){
            //校时
            bleControlType = 2;
            connectDevice();
        }else if (view.getId()==R.id.ll_device_share){
            Bundle mBundle = new Bundle();
            mBundle.putString("deviceSn",mLockInfo.getDeviceSn());
            mBundle.putString("deviceName",mLockInfo.getDeviceName());
            readyGo(ShareLockPersonalActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_setting){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(LockSettingParamActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_set_net){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(WifiSettingActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_open_close){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(LockSetOpenOrCloseActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_device_check){
            //系统诊断
            bleControlType = 3;
            connectDevice();
        }else if (view.getId()==R.id.ll_device_net_status){
            //网络状态
            bleControlType = 5;
            connectDevice();
        }else if (view.getId()==R.id.ll_power_save){
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("LockInfo",mLockInfo);
            readyGo(LockSettingPowerSaveActivity.class,mBundle);
        }else if (view.getId()==R.id.ll_restore_factory){
            // Factory reset also waits for confirmation. bleControlType is set inside the positive
            // listener, so dismissing the dialog another way leaves it unchanged.
            final CommonDialog dialog = new CommonDialog(LockSettingActivity.this);
            dialog.setMessage(getString(R.string.lock_restore_factory));
            dialog.setTitle("重要提示：");
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bleControlType = 8;
                    connectDevice();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if (view.getId()==R.id.ll_upload_data){
            // Starts the upload loop at lockDataToUpload, with no confirmation.
            bleControlType = 6;
            connectDevice();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful rename (request 258) is handled. The new name updates the label,
        // mLockInfo and mBundle, and the result is set again so the caller gets the name together
        // with any electric value already stored.
        if (RESULT_OK == resultCode) {
            if (258 == requestCode) {
                String result = data.getStringExtra("deviceName");
                tv_device_name.setText(result);
                mLockInfo.setDeviceName(result);
                mBundle.putString("deviceName",result);
                // putExtras merges mBundle into the launching intent, which is then returned as
                // the result data.
                setResult(RESULT_OK,getIntent().putExtras(mBundle));
            }
        }
    }

    public void unbind() {
        // Uses its own dialog rather than loadingCircleDialog, so unbinding works even if no
        // Bluetooth job has run.
        final LoadingCircleDialog mLoadingCircleDialog = new LoadingCircleDialog(LockSettingActivity.this);
        mLoadingCircleDialog.setMessage("正在解绑...");
        mLoadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", mLockInfo.getDeviceSn());
        new CalReqWrapper(this, Request.Method.POST, "https://lock-api.example/smartlock/api/applet/device/deviceUnbinding", params, "json", mLoadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String info) {
                SpHelper mSpHelper = SpHelper.getInstance();
                //清除该设备的本地缓存
                mSpHelper.put(EncryptUtils.encryptMD5ToString(mLockInfo.getDeviceSn()), "");
                mSpHelper.put(EncryptUtils.encryptMD5ToString("mac_"+mLockInfo.getDeviceSn()), "");

                ToastUtil.show("解绑成功");
                // The result code is 258 rather than RESULT_OK, which sets it apart from the code
                // returned by rename, battery sync and pinning.
                LockSettingActivity.this.setResult(258);
                StringBuffer sb = new StringBuffer();
                // sn-list is a comma-separated list of serials, rebuilt here without this serial.
                // For example, "A,B,C" minus B gives "A,C," with a trailing comma. An empty or
                // missing list is left as it is.
                String strSnList = mSpHelper.getString("sn-list");
                if (!TextUtils.isEmpty(strSnList)){
                    String[] strSnArray = strSnList.split(",");
                    for (String str : strSnArray){
                        if (!str.equals(mLockInfo.getDeviceSn())){
                            sb.append(str).append(",");
                        }
                    }
                    mSpHelper.put("sn-list",sb.toString());
                }
                finish();
            }

            @Override
            public void onErrorCode(String code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                LogUtils.d("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        }).add2Queue();
    }

    public void updateElectric(){
        // Sends the value that battery just stored in mLockInfo. It reuses loadingCircleDialog, so
        // it must follow a connectDevice call.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn",mLockInfo.getDeviceSn());
        params.put("electric", mLockInfo.getElectric());
        new CalReqWrapper(mContext, Request.Method.POST, "https://lock-api.example/smartlock/api/toBApplet/modifyDevice",
                params, "json", loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String info) {
                // Only on success is the new value added to mBundle and returned to the caller.
                mBundle.putString("electric",mLockInfo.getElectric());
                setResult(RESULT_OK,getIntent().putExtras(mBundle));
                ToastUtil.show("电量同步完成");
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onErrorCode(String code, String msg) {
                loadingCircleDialog.dismiss();
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("网络异常");
            }
        }).add2Queue();
    }

    //置顶设备
    public void toDeviceTop(){
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn",mLockInfo.getDeviceSn());
        // The request asks for the opposite of the current isTopping. mLockInfo changes only after
        // the server accepts it.
        if (mLockInfo.getIsTopping()==0){
            params.put("isTopping",1);
        }else {
            params.put("isTopping",0);
        }
        // The home list is flagged for refresh before the request is sent, so the flag is set
        // whatever the outcome.
        HomeFragment.isRefresh = true;
        new CalReqWrapper(this, Request.Method.POST, "https://lock-api.example/smartlock/api/applet/device/deviceTopping",
                params, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String info) {
                // Reads back the value that was sent; the cast matches the Integer put above.
                mLockInfo.setIsTopping((Integer) params.get("isTopping"));
                if (mLockInfo.getIsTopping()==0){
                    tbSpock.setToggleOff(true);
                }else {
                    tbSpock.setToggleOn(true);
                }
            }

            @Override
            public void onErrorCode(String code, String msg) {
                // On an error code the toggle is set again from the unchanged mLockInfo, restoring
                // the state held before the tap.
                if (mLockInfo.getIsTopping()==0){
                    tbSpock.setToggleOff(true);
                }else {
                    tbSpock.setToggleOn(true);
                }

                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                // An exception restores the toggle from mLockInfo in the same way.
                if (mLockInfo.getIsTopping()==0){
                    tbSpock.setToggleOff(true);
                }else {
                    tbSpock.setToggleOn(true);
                }

                LogUtils.d("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        }).add2Queue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Bluetooth link and the UDP socket that an upload cycle may have left open.
        NSBLEClient.close();
        UdpClient.getInstance().disconnect();
    }

    /**
     * Tag of the current UDP send, 1000 or 1001. startConnect writes it and the sending thread
     * reads it.
     */
    int requestCode = 0;
    private void startConnect(String serverIp,int serverPort,byte[] dataArray,int requestCode) {
        this.requestCode = requestCode;
        // The listener is registered again on the shared UdpClient each time, so this activity
        // receives the next reply.
        UdpClient.getInstance().setOnDataReceiveListener(dataReceiveListener);
        this.serverReqCmd = dataArray;
        // When the socket is already open, the send starts at once. Otherwise connect is called
        // and onConnectSuccess starts the send.
        boolean isConnect = UdpClient.getInstance().isConnect();
        if (isConnect) {
            runInThread();
        } else {
            UdpClient.getInstance().connect(serverIp, serverPort);
        }
    }

    /**
     * The UDP send runs off the main thread. Android does not allow network I/O on the UI thread.
     * A send failure ends the sync as failed, as a missing server reply does.
     */
    private void runInThread(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //向服务器发送数据
                try {
                    // Code 1001 uses sendByteCmdNoResult, and any other code uses sendByteCmd.
                    if (1001==requestCode){
                        //上行同步锁数据
                        UdpClient.getInstance().sendByteCmdNoResult(serverReqCmd, requestCode);
                    }else {
                        UdpClient.getInstance().sendByteCmd(serverReqCmd,requestCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure handling is posted to the UI thread because it closes the dialog
                    // and shows a toast.
                    runOnUiThread(() -> { NSBLEClient.close(); loadingCircleDialog.dismiss(); ToastUtil.show("数据同步失败"); });
                }
            }
        }).start();
    }

    public final int WRITE_SYNC_TIMEOUT = 10 * 1000;
    //发送数据并阻塞等待返回结果，超时返回null
    private byte[] sendCmd(byte[] data) {
        int i = 0;
        //向服务器发送数据
        try {
            UdpClient.getInstance()
                    .sendByteCmd(data, 1001);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        byte[] result = null;
        // 阻塞，等待数据返回
        while (this.result == null) {
            if (i < WRITE_SYNC_TIMEOUT) {
                try {
                    Thread.sleep(10);
                    i += 10;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        result = this.result;
        this.result = null;
        return result;
    }

    //蓝牙 纯蓝牙更新同步到后台
    private void setServerData(byte[] data){
        // The payload is framed as hex: "0101", then the byte count as four lowercase hex digits,
        // then the bytes. For example, 26 bytes give "0101001a" followed by 52 hex characters;
        // counts up to 65535 fit the four digits.
        String length = String.format("%04x", data.length);
        String param = "0101" + length+ CipherUtil.toHexString(data);

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("param", param);

        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 25,
                true,loadingCircleDialog, paramMap, new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.show(message);
                        loadingCircleDialog.dismiss();
                        LogUtils.e("错误码：" + code + "  错误信息： " + message);
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        NzLockResp_99 mNzLockResp_99 = new NzLockResp_99(message);
                        LogUtils.d(mNzLockResp_99.toString());
                        // On code 1, the lock's reply goes to the server with request code 1001.
                        // Any other code returns the cycle to command 15 without a UDP step.
                        if (1==mNzLockResp_99.getCode()){
                            startConnect(mNzLockResp_99.getServerIp(), mNzLockResp_99.getServerPort(),
                                    mNzLockResp_99.getDataArray(),1001);
                        }else {
                            //直接同步锁数据 上行
                            lockDataToUpload();
                        }
                    }
                });
    }

}
