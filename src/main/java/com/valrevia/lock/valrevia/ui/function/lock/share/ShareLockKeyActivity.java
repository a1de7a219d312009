/*
 * Lets the user pick which kind of key to share for the lock passed in as "LockInfo". The one-time
 * and time-limited options first read a stored admin password keyed by the MD5 of the device
 * serial. If that value is empty, a dialog sends the user to CheckBlePwdActivity to verify it.
 * Otherwise a one-time key is posted to the server and the returned qrCodeSn opens
 * ShareDifferentTypeKeyActivity with type 1, and a time-limited key opens ShareTimeKeyActivity.
 * The temporary key option opens TempLockActivity with no password check.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.CheckBlePwdActivity;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享页面
 */

public class ShareLockKeyActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.rl_only_lock)
    RelativeLayout rl_only_lock;
    @InjectView(R.id.rl_time_lock)
    RelativeLayout rl_time_lock;
    @InjectView(R.id.rl_temp_lock)
    RelativeLayout rl_temp_lock;

    /**
     * Set only from the "LockInfo" bundle entry and dereferenced by onClick and
     * shareCountLockToWeb, so callers must always supply it.
     */
    private LockInfo mLockInfo;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_key;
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        mLockInfo = (LockInfo) bundle.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarH);
        view_bar.setLayoutParams(layoutParams);

        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // Installs mToolbar as the action bar before the following getSupportActionBar calls
        // configure it.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void initViewsAndEvents() {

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

    @OnClick({R.id.rl_only_lock, R.id.rl_time_lock, R.id.rl_temp_lock})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_only_lock) //仅限一次使用钥匙
        {
            //先获取管理员密码
            String pwd = SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(mLockInfo.getDeviceSn()));
            // The password is null or empty until one has been stored for this device; the dialog
            // only starts verification, so the user must tap again to read the stored value
            // afterward.
            if (TextUtils.isEmpty(pwd)) {
                final CommonDialog dialog = new CommonDialog(ShareLockKeyActivity.this);
                dialog.initDialog();
                dialog.setMessage("为了分享钥匙的安全性,需验证管理员密码!");
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LockInfo", mLockInfo);
                        // Opens the verification screen before closing the dialog; both steps run
                        // only when the user confirms.
                        readyGo(CheckBlePwdActivity.class, bundle);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                //请求接口
                shareCountLockToWeb(pwd);
            }
        } else if (view.getId() == R.id.rl_time_lock) //时效钥匙
        {
            //先获取管理员密码
            String pwd = SpHelper.getInstance().getString(EncryptUtils.encryptMD5ToString(mLockInfo.getDeviceSn()));

            // The same check as the one-time branch, using the same storage key, so verifying once
            // covers both key types.
            if (TextUtils.isEmpty(pwd)) {
                final CommonDialog dialog = new CommonDialog(ShareLockKeyActivity.this);
                dialog.initDialog();
                dialog.setMessage("为了分享钥匙的安全性,需验证管理员密码!");
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("LockInfo", mLockInfo);
                        readyGo(CheckBlePwdActivity.class, bundle);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Only LockInfo is forwarded; the stored password is not passed to
                // ShareTimeKeyActivity.
                Bundle bundle = new Bundle();
                bundle.putSerializable("LockInfo", mLockInfo);
                readyGo(ShareTimeKeyActivity.class, bundle);
            }
        } else if (view.getId() == R.id.rl_temp_lock) //临时钥匙
        {
            // Temporary keys skip the password lookup entirely.
            Bundle bundle = new Bundle();
            bundle.putSerializable("LockInfo", mLockInfo);
            readyGo(TempLockActivity.class, bundle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    //网络请求分享钥匙
    public void shareCountLockToWeb(final String pwd) {
        String deviceSn = mLockInfo.getDeviceSn();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fromUserId", LockApplication.getInstance().getUserInfo().getUserId());
        params.put("fromUserName", LockApplication.getInstance().getUserInfo().getUserName());
        params.put("authInfo", pwd);
        params.put("deviceSn", deviceSn);
        // Validity type 1 requests a one-time key, which matches the type 1 bundle sent to the
        // result page below.
        params.put("validityPeriodType", 1);

        //仅限一次使用钥匙
        CalReqWrapper calReqWrapper = new CalReqWrapper(mContext, Request.Method.POST,
                "https://smart.acme.example/acme-lock/api/toBApplet/saveShareKey", params, "json", null
                , new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String response) {
                // Stays "" when response is not JSON or lacks qrCodeSn; the result page then opens
                // anyway with an empty serial.
                String qrCodeSn = "";
                try {
                    JSONObject dataObject = new JSONObject(response);
                    qrCodeSn = dataObject.getString("qrCodeSn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                // Type 1 selects the one-time layout, which reads neither startTime nor endTime,
                // so their absence here leaves no gap on screen.
                bundle.putInt("type", 1);
                bundle.putString("deviceName", mLockInfo.getDeviceName());
                bundle.putString("qrCodeSn", qrCodeSn);
                readyGo(ShareDifferentTypeKeyActivity.class, bundle);
            }

            @Override
            public void onErrorCode(String code, String msg) {
                // The server's own message is shown for error codes, and no screen is opened.
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                // Any request exception shows the same generic network-error toast.
                ToastUtil.show("网络异常");
            }
        });
        // The request is only sent once it has been queued; no callback runs before this call.
        calReqWrapper.add2Queue();
    }
}
