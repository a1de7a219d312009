/*
 * Shows a shared lock key, either passed in directly or fetched from the server by its scanned QR
 * serial, then runs a Bluetooth command against the lock and reports the result to the server.
 * When KeyItem comes in the extras, initViewsAndEvents fills the labels and calls connectDevice at
 * once. Otherwise lockMsgFromWeb fetches the key, fills the same labels and then calls
 * connectDevice. connectDevice opens the lock for a one-time key (type 1) or adds a user for a
 * timed key (type 2), and their success paths call updateKeyStatus. connectStatus is shared by the
 * Bluetooth callbacks and onClick: 1 while a command is running, 0 when a tap may retry.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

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

import com.android.volley.Request;
import com.common.utils.DateUtils;
import com.common.utils.GsonUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.inuker.bluetooth.library.command.LockController;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.me.AllKeyActivity;
import com.valrevia.lock.valrevia.ui.function.me.bean.KeyItem;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.OpenLockView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的钥匙时间等信息回显界面
 */
public class ShareOpenLockActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;

    @InjectView(R.id.olv_anim)
    OpenLockView olv_anim;
    //消息
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    //钥匙类型
    @InjectView(R.id.tv_title)
    TextView tv_title;
    //设备名称
    @InjectView(R.id.tv_room_name)
    TextView tv_room_name;
    //时间
    @InjectView(R.id.tv_lock_time)
    TextView tv_lock_time;
    //二维码信息id
    private String qrCodeSn;
    //钥匙信息
    private KeyItem mKeyItem;

    /**
     * onClick ignores taps while this is 1. Only the failure and completion callbacks set it back
     * to 0.
     */
    private int connectStatus = 0;
    /**
     * Two-second delay before the screen closes. time() starts it and onDestroy cancels it.
     */
    CountDownTimer timer;

    /**
     * Read only in time()'s onFinish. An absent extra reads as 0 from getInt.
     */
    private int isJump = 0;


    /**
     * Sizes the placeholder view_bar to the status bar height so content starts below it. Then
     * installs mToolbar as the action bar with an up arrow and no title text.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.white,
                R.color.white).k(R.color.white).h(true)
                .c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    /**
     * qrCodeSn is only sent when KeyItem is absent, because only then does initViewsAndEvents call
     * lockMsgFromWeb.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        /**
         * 获得二维码结果
         */
        String extraData = bundle.getString("BUNDLE_KEY_SCAN_RESULT");
        // Drops the 5-character "Acme_" prefix the sharer's QR code puts before qrCodeSn. A
        // non-empty result shorter than 5 characters makes substring throw.
        if (!TextUtils.isEmpty(extraData))
            qrCodeSn = extraData.substring(5,extraData.length());
        /**
         * 钥匙信息
         */
        mKeyItem = (KeyItem) bundle.getSerializable("KeyItem");
        /**为0时结束后跳转到钥匙列表*/
        isJump = bundle.getInt("isJump");

    }


    /**
     * No custom transition and no translucent status bar; initImmersionBar handles the bar
     * instead.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_open_lock;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("您的钥匙");
        tv_lock_time.setVisibility(View.VISIBLE);
        // Set before any work so that taps on olv_anim do nothing while the key is loading or a
        // command is running.
        connectStatus = 1;
        // 已有钥匙信息时直接连接，否则通过二维码拉取
        if (mKeyItem != null) {
            String deviceName = mKeyItem.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                tv_room_name.setText(deviceName);
            }
            String effectiveStartDate = mKeyItem.getEffectiveStartDate();
            String effectiveEndDate = mKeyItem.getEffectiveEndDate();
            /**钥匙有效期*/
            int validityPeriodType = mKeyItem.getValidityPeriodType();
            // Example: type 1 hides tv_lock_time but still writes the count text into it. Type 2
            // shows "start至end" only when both dates are non-empty. Any other type keeps the
            // default title, connectDevice then sends nothing, and connectStatus stays 1.
            if (1 == validityPeriodType) {
                tv_title.setText("一次性钥匙");
                tv_lock_time.setVisibility(View.INVISIBLE);
                tv_lock_time.setText(String.format("有效次数：%s次", "1"));
            } else if (2 == validityPeriodType) {
                tv_title.setText("时效钥匙");
                if (!TextUtils.isEmpty(effectiveStartDate) && !TextUtils.isEmpty(effectiveEndDate)) {
                    tv_lock_time.setText(String.format("%s至%s", effectiveStartDate, effectiveEndDate));
                }

            }
            connectDevice();
        } else {
            lockMsgFromWeb();
        }
    }

    /**
     * 连接设备
     */
    private void connectDevice() {
        // Requires a non-null mKeyItem. The connecting animation and message are shown before the
        // branch, even for types that send no command.
        olv_anim.startBleConnectAnim();
        tv_msg.setText("正在连接设备");
        int validityPeriodType = mKeyItem.getValidityPeriodType();
        if (1 == validityPeriodType) {
            openLock();
        } else if (2 == validityPeriodType) {
            addUser();
        }
    }

    /**
     * 拉取网络数据
     */
    private void lockMsgFromWeb() {
        // Sends the scanned serial together with the signed-in user's id from the application's
        // stored user info.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("qrCodeSn", qrCodeSn);
        requestParams.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        // The response's "data" field is parsed into mKeyItem. If that field is missing, the
        // JSONException is printed and the screen stays as it is, with taps ignored.
        CalReqWrapper calReqWrapper = new CalReqWrapper(mContext, Request.Method.POST, "https://api.smartlock.example/lock/api/toBApplet/receiveKey", requestParams, TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String response) {
                String dataStr = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    dataStr = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The labels are then filled as in initViewsAndEvents, except that the timed-key
                // text gets a "有效时间：" prefix and a line break.
                mKeyItem = GsonUtil.fromJson(dataStr, KeyItem.class);
                String deviceName = mKeyItem.getDeviceName();
                if (!TextUtils.isEmpty(deviceName)) {
                    tv_room_name.setText(deviceName);
                }
                //开始时间
                String effectiveStartDate = mKeyItem.getEffectiveStartDate();
                //结束时间
                String effectiveEndDate = mKeyItem.getEffectiveEndDate();
                int validityPeriodType = mKeyItem.getValidityPeriodType();
                if (1 == validityPeriodType) {
                    tv_title.setText("一次性钥匙");
                    tv_lock_time.setVisibility(View.INVISIBLE);
                    tv_lock_time.setText(String.format("有效次数：%s次", "1"));
                } else if (2 == validityPeriodType) {
                    tv_title.setText("时效钥匙");
                    if (!TextUtils.isEmpty(effectiveStartDate)&& !TextUtils.isEmpty(effectiveEndDate)) {
                        tv_lock_time.setText(String.format("有效时间：\n%s至%s", effectiveStartDate, effectiveEndDate));
                    }

                }
                // connectDevice runs only after mKeyItem is set from the response, which is why
                // the key fetch must finish first.
                connectDevice();
            }

            @Override
            public void onErrorCode(String code, String msg) {
                // A server error code closes the screen and shows the server's message.
                finish();
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                // A network exception only shows a toast. connectStatus stays 1, so taps stay
                // ignored until the user leaves.
                ToastUtil.show("网络异常");
            }
        });
        calReqWrapper.add2Queue();

    }

    /**
     * 开锁
     */
    private void openLock() {

        // Command 1 is sent with the device serial and authInfo and no parameter map.
        NSBLEClient.shareBleCommand(this, mKeyItem.getDeviceSn(), 1, false, null, null,
                mKeyItem.getAuthInfo(), new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        // Setting this back to 0 lets a tap retry. validStatus has not been
                        // changed on this path, so onClick will resend.
                        connectStatus = 0;
                        olv_anim.startNormalAnim();
                        tv_msg.setText("点击连接设备\n开锁失败");
                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        // Runs for every onSuccess code before the code is checked. The one-time
                        // key is marked used (status 1) locally and on the server as soon as any
                        // success report arrives, so a later tap gets the "expired" toast.
                        updateKeyStatus(1);
                        mKeyItem.setValidStatus(1);
                        if (code == 0) {
                            tv_msg.setText("设备已断开\n已关锁");
                            connectStatus = 0;
                            // Code 0 ends the screen through time() after two seconds.
                            time();
                        } else if (2 == code) {
                            olv_anim.startOpenLockAnim();
                            tv_msg.setText("设备已连接\n开锁中");
                        }
                    }
                });
    }

    /**
     * 添加用户
     */

    private void addUser() {
        //开始时间
        String effectiveStartDate = mKeyItem.getEffectiveStartDate();
        // Each date is converted from DateUtils.SOURCE_PATTERN to TARGET_PATTERN before it goes to
        // the lock.
        Date startDate = DateUtils.parse(DateUtils.SOURCE_PATTERN, effectiveStartDate, null);
        String startTime = DateUtils.format(DateUtils.TARGET_PATTERN, startDate, "");
        //结束时间
        String effectiveEndDate = mKeyItem.getEffectiveEndDate();
        Date endDate = DateUtils.parse(DateUtils.SOURCE_PATTERN, effectiveEndDate, null);
        String endTime = DateUtils.format(DateUtils.TARGET_PATTERN, endDate, "");
        Map<String, Object> param = new HashMap<>();
        param.put("starTime", startTime);
        param.put("endTime", endTime);
        param.put("type", 3);
        param.put("week", "ff");

        // Command 2 carries the parameter map built above; opening the lock uses command 1 with a
        // null map.
        NSBLEClient.shareBleCommand(this, mKeyItem.getDeviceSn(), 2, false, null, param,
                mKeyItem.getAuthInfo(), new NSBLEClient.OnNSBLEConnectCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        connectStatus = 0;
                        olv_anim.startNormalAnim();
                        tv_msg.setText("点击连接设备\n添加失败");

                    }

                    @Override
                    public void onSuccess(int code, String msg) {
                        // Code 1 is progress; the result is set early so the caller sees RESULT_OK
                        // even if this screen is left mid-way. Code 0 is success. For ERROR_TIMEOUT
                        // and any other code, connectStatus stays 1.
                        if (1 == code) {
                            olv_anim.startSettingLockAnim();
                            setResult(RESULT_OK);
                            tv_msg.setText(msg);
                        } else if (code == 0) {
                            olv_anim.startNormalAnim();
                            // Setting 0 here does not allow a resend, because validStatus 2 makes
                            // onClick show the "cannot set again" toast.
                            connectStatus = 0;
                            /**设置钥匙为已设置*/
                            mKeyItem.setValidStatus(2);
                            updateKeyStatus(2);
                            tv_msg.setText("添加成功");

                            /**跳转到设置成功页面*/
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("KeyItem",mKeyItem);
                            // Replaces this screen with ShareSettingKeyActivity, passing the
                            // updated KeyItem.
                            readyGoThenKill(ShareSettingKeyActivity.class,bundle);
                        } else if (LockController.ERROR_TIMEOUT == code) {
                            tv_msg.setText("操作超时");
                            // A timeout closes the screen after two seconds, the same way a
                            // finished open-lock does.
                            time();
                        } else {
                            tv_msg.setText(msg);
                        }
                    }
                });

    }

    private void time() {
        // onFinish fires once after 2000 ms; onTick is empty, so only the delay matters. With
        // isJump 0 the key list is opened through readyGoThenKill, and finish is then called as
        // well.
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                olv_anim.startNormalAnim();
                if (isJump == 0) {
                    readyGoThenKill(AllKeyActivity.class);
                }
                finish();

            }
        }.start();
    }

    /**
     * 更新某把钥匙状态
     */
    private void updateKeyStatus(int validStatus) {
        Map<String, Object> requestParams = new HashMap<>();
        // The serial comes from mKeyItem, not the scanned field, so this works when the key
        // arrived in the extras.
        requestParams.put("qrCodeSn", mKeyItem.getQrCodeSn());
        requestParams.put("validStatus", validStatus);
        CalReqWrapper calReqWrapper = new CalReqWrapper(mContext, Request.Method.POST, "https://api.smartlock.example/lock/api/toBApplet/updateKeyStatus", requestParams, TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String response) {
                // A successful update marks RESULT_OK for the caller. Failures only show a toast
                // and do not undo the local validStatus change.
                setResult(RESULT_OK);
            }

            @Override
            public void onErrorCode(String code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");
            }
        });
        calReqWrapper.add2Queue();
    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * No event bus and no loading overlay are used on this screen.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @OnClick({R.id.olv_anim})
    public void onClick(View v) {
        if (v.getId() == R.id.olv_anim) {
            // Acts only when no command is running. Example: after a failed add-user, validStatus
            // is still 0, so a tap sets connectStatus to 1 and resends. Status 1 or 2 only shows a
            // toast.
            if (connectStatus == 0) {
                if (mKeyItem != null) {
                    int validStatus = mKeyItem.getValidStatus(); //0未设置 1已失效 2已设置
                    if (0 == validStatus) {
                        connectStatus = 1;
                        connectDevice();

                    } else if (1 == validStatus) {
                        ToastUtil.show("此次分享已失效");
                    } else if (2 == validStatus) {
                        ToastUtil.show("不可重复设置");
                    }
                } else {
                    // Reached when the server fetch failed to produce a key and a callback has
                    // since reset connectStatus.
                    ToastUtil.show("未领取钥匙信息！");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from opening AllKeyActivity or calling finish after
        // the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // NSBLEClient.close runs on every destroy, whether or not a command finished.
        NSBLEClient.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
