/*
 * Shows a time-limited unlock password for one lock: it reads the lock info and a base secret from
 * the launch extras and derives a code with ValreviaTotp for the current Unix second, passing 8 as
 * the length argument. It then counts down on screen for the code's remaining validity and closes
 * itself when the countdown ends. The lock model decides which ValreviaTotp family is used. The
 * share button opens a platform board whose listener sends a screenshot or an SMS text holding
 * resultPwd and effectiveTime, and the copy button puts resultPwd on the clipboard, so both rely
 * on initViewsAndEvents having run first.
 */
package com.valrevia.lock.valrevia.ui.function.lock.temp;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.progress.CircleProgress;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.utils.ValreviaTotp;
import com.valrevia.lock.valrevia.utils.ShareUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class TempLockDetailActivity extends BaseActivity {
    /**
     * Static callback shared by every ShareAction started here; all four handlers are empty, so
     * share success, failure and cancellation are not reported to the user.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {}

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @InjectView(R.id.progress)
    CircleProgress progress;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_temp_pwd)
    TextView tv_temp_pwd;
    @InjectView(R.id.tv_temp_time)
    TextView tv_temp_time;
    @InjectView(R.id.btn_share)
    Button btn_share;
    @InjectView(R.id.btn_copy)
    Button btn_copy;

    /**
     * Supplies the device name, model and device SN used to choose and compute the password.
     */
    private LockInfo mLockInfo;

    /**
     * Kept so onDestroy can cancel it; otherwise ticks would keep updating views and onFinish
     * would call finish after the activity is gone.
     */
    CountDownTimer timer;

    /**
     * Base secret from the "pwd" extra, the input to every ValreviaTotp code call.
     */
    private String pwd;
    private String effectiveTime;

    /**
     * The code that is shown, copied and shared; it is null until initViewsAndEvents computes it.
     */
    private String resultPwd;

    /**
     * Runs when a platform is picked on the share board, and a null platform does nothing. WeChat
     * and QQ get a screenshot of the activity without the status bar, while SMS gets only text,
     * although the screenshot is still taken first.
     */
    private ShareBoardlistener shareBoardlistener=new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if(share_media != null){
                Bitmap bitmap = CommonUtil.shotActivityNoBar(TempLockDetailActivity.this);
                UMImage imagelocal = new UMImage(TempLockDetailActivity.this, bitmap);

                if (share_media == SHARE_MEDIA.WEIXIN) {
                    new ShareAction(TempLockDetailActivity.this).setPlatform(share_media)
                            .withMedia(imagelocal)
                            .setCallback(umShareListener).share();
                } else if (share_media == SHARE_MEDIA.QQ) {
                    new ShareAction(TempLockDetailActivity.this).setPlatform(share_media)
                            .withMedia(imagelocal)
                            .setCallback(umShareListener).share();
                } else if (share_media == SHARE_MEDIA.SMS) {
                    new ShareAction(TempLockDetailActivity.this)
                            .setPlatform(share_media)
                            .withText(String.format("【"+getString(R.string.company_name)+"】分享钥匙临时密码：%s,有效时间：%s 。" + "进入" + getString(R.string.company_name) + "官网了解更多" + getString(R.string.company_web), resultPwd, effectiveTime))
                            .setCallback(umShareListener).share();
                }
            }
        }
    };


    /**
     * Copies text as an unlabelled plain-text clip; the toast is shown only when tips is neither
     * null nor empty.
     */
    public static void copyText(Context context, String text, String tips){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
        if(!TextUtils.isEmpty(tips)) {
            ToastUtil.show(tips);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mLockInfo=(LockInfo) extras.getSerializable("LockInfo");
        pwd=extras.getString("pwd");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_temp_lock;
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the view_bar placeholder to exactly the status bar height, at full width.
        int barHeight = StatusBarUtils.getStatusBarHeight(this);//获取状态栏高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);
        view_bar.setLayoutParams(lp);
        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        // Shows the up arrow with no action bar title, since tv_title carries the heading.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.fragment_first_temp_pass));
        // The ring starts full; setDurationTime below gives it the same length as the countdown.
        progress.setPercentage(100);
        progress.setValue(100);
        if(mLockInfo != null) {
            tv_device_name.setText(mLockInfo.getDeviceName());
        }

        // Time is read once, in whole seconds, so the code, the validity and the effective time
        // all refer to the same instant.
        final long unixTime = System.currentTimeMillis() / 1000;
        long validTime = ValreviaTotp.getCodeTime(unixTime);
        effectiveTime=ValreviaTotp.openLockTime(unixTime);
        // Default family, kept as is when the model is null or empty and computed the same way
        // again for any model other than F1.
        resultPwd = ValreviaTotp.getCode(pwd, unixTime, 8);
        String model = mLockInfo.getModel();
        if(!TextUtils.isEmpty(model)){
           model = model.toUpperCase();
            // The match ignores case because of toUpperCase, so "f1" also selects the code family
            // that uses the device SN.
            if(model.equals("F1")){
                resultPwd = ValreviaTotp.getCode3(pwd, mLockInfo.getDeviceSn(), unixTime, 8);
                validTime=ValreviaTotp.getCodeTime3(unixTime);
                effectiveTime=ValreviaTotp.openLockTime3(unixTime);
            } else{
                resultPwd = ValreviaTotp.getCode(pwd, unixTime, 8);
                validTime=ValreviaTotp.getCodeTime(unixTime);
                effectiveTime=ValreviaTotp.openLockTime(unixTime);
            }
        }
        tv_temp_pwd.setText(String.format("%s", resultPwd));
        LogUtils.d("ValreviaTotp", validTime + "");
        // validTime is in seconds and the timer needs milliseconds, e.g. 90 s left gives 90000 ms.
        long duration = validTime * 1000;

        timer=new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long l) {
                // Example: 125000 ms left gives second 125 and min 2, shown as 2分5秒; with 42000 ms
                // left, min is 0 and only 42秒 is shown.
                long second=l/1000;
                long min=second/60;
                if(min>=1){
                    tv_temp_time.setText(min+"分"+second%60+"秒");
                }else{
                    tv_temp_time.setText(second%60+"秒");
                }
            }

            @Override
            public void onFinish() {
                // The code has run out, so the screen closes instead of showing a stale password.
                finish();
            }
        }.start();
        progress.setDurationTime(duration);

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @OnClick({R.id.btn_share,R.id.btn_copy})
    public void onClick(View v){
        // Both buttons share this handler and are told apart by id.
        if(v.getId()==R.id.btn_share){
            ShareUtil.shareAction(mContext,ShareUtil.displaylist,shareBoardlistener);
        }
        else if(v.getId()==R.id.btn_copy){
            copyText(this,resultPwd,"密码已复制到剪贴板");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
