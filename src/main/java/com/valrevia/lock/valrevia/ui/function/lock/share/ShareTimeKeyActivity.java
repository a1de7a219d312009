/*
 * Lets the user pick a start and an end time for a time-limited key to a lock, then asks the
 * server for a share code covering that range. The LockInfo passed in the extras supplies the
 * device serial and name. The two TextViews hold the chosen times as text and are the only state
 * shared between the pickers and the submit step. On submit, the stored auth value for the device
 * is used if there is one; otherwise a dialog asks for an admin password. Either path ends in
 * shareTimeLockToWeb, and its success response leads to ShareDifferentTypeKeyActivity.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.crypto.util.CipherUtil;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.DateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.common.core.helper.time.TimeUtils;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.datePicker.DatePickerDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: ShareTimeKeyActivity
 * @Description: 分享有效时间钥匙界面
 */

public class ShareTimeKeyActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Set from the "LockInfo" extra in getBundleExtras; onClick and shareTimeLockToWeb dereference
     * it without a null check, so the screen needs that extra.
     */
    private LockInfo mLockInfo;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_time_key;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        mLockInfo = (LockInfo) bundle.getSerializable("LockInfo");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer view is sized to the status bar height so the toolbar content sits below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent).h(true).c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.activity_open_lock_time_key));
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage event) {

    }


    @OnClick({R.id.ll_start_time, R.id.ll_end_time, R.id.btn_submit})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            //获取所选时间段
            final String startTime = tv_start_time.getText().toString();
            // Both times must be set before anything is sent; an empty field shows a toast and
            // stops here.
            if (TextUtils.isEmpty(startTime)) {
                ToastUtil.show("请设置开始时间");
                return;
            }
            final String endTime = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                ToastUtil.show("请设置结束时间");
                return;
            }
            SpHelper pref = SpHelper.getInstance();
            // The stored auth value is looked up under the MD5 hex string of the device serial, so
            // it is specific to this lock; an empty result means nothing was saved, and the
            // password dialog is shown instead.
            String authInfo = pref.getString(EncryptUtils.encryptMD5ToString(mLockInfo.getDeviceSn()));
            if (TextUtils.isEmpty(authInfo)) {
                View inflate = LayoutInflater.from(this).inflate(R.layout.view_dialog_edit, null);
                final EditText et_admin_pwd = (EditText) ButterKnife.findById(inflate, R.id.et_admin_pwd);
                final CommonDialog commonDialog = new CommonDialog(this);
                // Touch-outside and back dismissal are both disabled here; the positive listener
                // dismisses the dialog only after a non-empty password has been sent.
                commonDialog.setCanceledOnTouchOutside(false);
                commonDialog.setCancelable(false);
                commonDialog.setCustomView(inflate);
                commonDialog.setWindowAttributes();
                commonDialog.setDialogSize();
                commonDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = et_admin_pwd.getText().toString();
                        if (TextUtils.isEmpty(s)) {
                            ToastUtil.show(R.string.activity_temp_lock_pass_hint);
                            return;
                        }
                        // The typed password is not sent as typed: the value CipherUtil.encrypt
                        // returns is passed as authInfo. It is not saved to SpHelper here, so the
                        // dialog appears again on the next submit.
                        String encrypt = CipherUtil.encrypt(s);
                        shareTimeLockToWeb(startTime, endTime, encrypt);
                        commonDialog.dismiss();
                    }
                });
                commonDialog.show();
            } else {
                shareTimeLockToWeb(startTime, endTime, authInfo);
            }

        } else if (v.getId() == R.id.ll_start_time) {
            // Opens the picker at the current start text, with the current date also passed in;
            // the chosen value is applied only if it lies before any end already set.
            String currentDate = TimeUtils.getCurrentDate();
            DatePickerDialog.showDatePicker(this, tv_start_time.getText().toString(), currentDate, true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onClickListener(String time) {
                    String tv_time = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(tv_time)) {
                        long end = DateUtils.toMillis(tv_time, DateUtils.DATE_TIME_PATTERN);
                        long start = DateUtils.toMillis(time, DateUtils.DATE_TIME_PATTERN);
                        // Rejects a start equal to or after the end: with the end at 5000 ms and a
                        // chosen start of 5000 ms, end <= start holds and the field stays
                        // unchanged.
                        if (end <= start) {
                            //开始时间需要小于结束时间
                            ToastUtil.show("请选择小于结束的时间！");
                        } else {
                            tv_start_time.setText(time);
                        }
                    } else {
                        tv_start_time.setText(time);
                    }
                }
            });
        } else if (v.getId() == R.id.ll_end_time) {
            String tv_start = tv_start_time.getText().toString();
            // The end can only be chosen once a start exists, because the picker's result is
            // compared against the start below.
            if (TextUtils.isEmpty(tv_start)) {
                ToastUtil.show("请先选择开始时间！");
                return;
            }
            String tv_time = tv_end_time.getText().toString();
            // With no end yet, the picker opens at the start time instead of an empty value.
            if (TextUtils.isEmpty(tv_time)) {
                tv_time = tv_start;
            }
            String currentDate = TimeUtils.getCurrentDate();
            DatePickerDialog.showDatePicker(this, tv_time, currentDate, true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onClickListener(String time) {
                    String s = tv_start_time.getText().toString();
                    long start = DateUtils.toMillis(s, DateUtils.DATE_TIME_PATTERN);
                    long end = DateUtils.toMillis(time, DateUtils.DATE_TIME_PATTERN);
                    // Equal and earlier ends get separate messages, but both leave the end text
                    // unchanged; for example, with the start at 5000 ms, a chosen end of 4000 ms
                    // hits the first branch and 5000 ms hits the second.
                    if (end < start) {
                        //开始时间需要小于结束时间
                        ToastUtil.show("请选择大于开始的时间！");
                    } else if (end == start) {
                        ToastUtil.show("请勿选择与开始相同的时间！");
                    } else {
                        tv_end_time.setText(time);
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home runs onBackPressed and still falls through to the superclass handler, whose return
        // value is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 请求后台获取有效时间二维码
     */
    public void shareTimeLockToWeb(final String startTime, final String endTime, String authInfo) {

        // Sends the sharer's id and name from the application's user info, the auth value, the
        // device serial, a validity period type of 2, and both times converted to milliseconds
        // with DATE_TIME_PATTERN, the same pattern the pickers' comparisons use.
        String deviceSn = mLockInfo.getDeviceSn();
        Map<String, Object> params3 = new HashMap<>();
        params3.put("fromUserId", LockApplication.getInstance().getUserInfo().getUserId());
        params3.put("fromUserName", LockApplication.getInstance().getUserInfo().getUserName());
        params3.put("authInfo", authInfo);
        params3.put("deviceSn", deviceSn);
        params3.put("validityPeriodType", 2);
        long stringToMillis = DateUtils.toMillis(startTime, DateUtils.DATE_TIME_PATTERN);
        params3.put("effectiveStartDate", stringToMillis);
        long stringToMillis1 = DateUtils.toMillis(endTime, DateUtils.DATE_TIME_PATTERN);
        params3.put("effectiveEndDate", stringToMillis1);
        // The request is built with method code 1 and the "json" format argument, and is only sent
        // once add2Queue is called; the callback handles server error codes, exceptions and
        // success separately.
        new CalReqWrapper(mContext, 1, "https://smart.lock.example/lock/api/toBApplet/saveShareKey", params3, "json", null
                , new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception errorMessage) {
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccessCode(String code, String msg, String obj) {
                // If obj is not JSON or lacks qrCodeSn, the exception is only printed and imgSn
                // stays empty, yet the next screen is still opened with that empty code.
                String imgSn = "";
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    imgSn = jsonObject.getString("qrCodeSn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // The next screen gets type 2, the device name, the code and the original time
                // strings, not the millisecond values sent to the server.
                bundle.putInt("type", 2);
                bundle.putString("deviceName", mLockInfo.getDeviceName());
                bundle.putString("qrCodeSn", imgSn);
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);

                readyGoThenKill(ShareDifferentTypeKeyActivity.class, bundle);
            }
        }).add2Queue();
    }


}
