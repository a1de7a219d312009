/*
 * Shows the result of sharing a lock key: the device name, the key type, an "unclaimed" status,
 * and a QR code for the key's serial. The data arrives through getBundleExtras, and
 * initViewsAndEvents then fills the labels by type, with 1 showing a fixed count of one and 2
 * showing a start-to-end range. A worker thread then encodes the QR bitmap and signals mHandler,
 * which hides the progress bar and shows the image. The share button opens a share board. Choosing
 * WeChat sends a mini-program card whose thumbnail is made from the same bitmap field, and
 * choosing QQ sends a screenshot of this screen.
 */
package com.valrevia.lock.valrevia.ui.function.lock.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.BitmapUtils;
import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.UserInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.utils.ShareUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享一次性钥匙、时效钥匙页面
 */

public class ShareDifferentTypeKeyActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_device_name)
    TextView tv_device_name;
    @InjectView(R.id.tv_title_type)
    TextView tv_title_type;
    @InjectView(R.id.tv_status)
    TextView tv_status;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.iv_qr)
    ImageView iv_qr;
    @InjectView(R.id.ll_time_count)
    LinearLayout ll_time_count;
    @InjectView(R.id.ll_time)
    LinearLayout ll_time;
    @InjectView(R.id.ll_count)
    LinearLayout ll_count;
    @InjectView(R.id.btn_share)
    Button btn_share;
    @InjectView(R.id.pb_loading)
    ProgressBar pb_loading;

    private String deviceName;//设备名称
    private String pwd;//密码
    /**
     * Holds the decoded logo until the worker thread replaces it with the QR code; both mHandler
     * and the WeChat share branch read it, so before encoding finishes they see the logo.
     */
    private Bitmap bitmap;//二维码
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String count;//分享次数
    /**
     * Only 1 and 2 change the layout; 0, a missing key, or any other value leaves the type label
     * and the count and time rows as the layout defines them.
     */
    private int type; //分享类型：一次性1，时效2
    /**
     * This serial is both the QR content suffix and the shareKey parameter in the mini-program
     * path.
     */
    private String qrCodeSn;//二维码编号

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_different_type_key;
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


    /**
     * Bundle.getString returns null for absent keys and getInt returns 0, so a caller that sends
     * only type, deviceName and qrCodeSn leaves the time and count fields null.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        deviceName = bundle.getString("deviceName");
        pwd = bundle.getString("pwd");
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        count = bundle.getString("count");
        type = bundle.getInt("type");
        qrCodeSn = bundle.getString("qrCodeSn");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the placeholder view_bar to the status bar height so that the content below it
        // starts under the status bar.
        int statusBarH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarH);
        view_bar.setLayoutParams(layoutParams);

        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(getString(R.string.fragment_first_share_key));
        tv_device_name.setText(deviceName);
        tv_status.setText("未领取");
        // For type 1 the count row shows "1" and the time row is hidden; for type 2 the time row
        // shows startTime + "至" + endTime and the count row is hidden.
        switch (type) {
            case 0:
                break;
            case 1://一次性
                tv_title_type.setText("一次性钥匙");
                ll_count.setVisibility(View.VISIBLE);
                ll_time.setVisibility(View.GONE);
                tv_count.setText("1");
                break;
            case 2://时效
                tv_title_type.setText("时效钥匙");
                ll_time.setVisibility(View.VISIBLE);
                ll_count.setVisibility(View.GONE);
                tv_time.setText(startTime + "至" + endTime);
                break;
            default:
                break;
        }
        // The logo is decoded on the main thread before the worker starts and is then passed as
        // the last argument to createQrCode.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qr_logo, null);
        // QR encoding at full screen width runs off the main thread; the result goes back through
        // mHandler because views may only be changed on the UI thread.
        new Thread() {
            public void run() {
                String secret = "Acme_" + qrCodeSn;
                // The screen width in pixels is passed as the width of the QR code.
                int width = StatusBarUtils.getScreenWidth(mContext);
                bitmap = com.github.obsessive.library.qrcode.zxing.QrCodeEncoder.createQrCode(secret, width, Color.BLACK, bitmap);
                // Message 1 is the only code that mHandler acts on; it is sent once per run, after
                // bitmap has been reassigned.
                mHandler.sendEmptyMessage(1);
            }

        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper and may touch pb_loading and iv_qr.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                pb_loading.setVisibility(View.GONE);
                iv_qr.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Passes activity results on to the share SDK so that it can complete shares that went through
     * a platform app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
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

    /**
     * Bound only to btn_share, both here and in the view injector, so the id check below always
     * matches in practice.
     */
    @OnClick({R.id.btn_share})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_share) {
            // Shows the share board for the platforms in displaylistWithoutSms; the choice arrives in
            // shareBoardlistener.
            ShareUtil.shareAction(mContext, ShareUtil.displaylistWithoutSms, shareBoardlistener);
        }
    }

    //分享结果回调
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
    /**
     * Handles the platform picked on the share board; a null choice or any platform other than
     * WEIXIN and QQ does nothing.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media != null) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    UserInfo userInfo = LockApplication.getInstance().getUserInfo();
                    // The thumbnail is the bitmap stretched to 5/4 of its width at the same
                    // height; for example, a 1080×1080 QR code becomes 1350×1080.
                    Bitmap bg = BitmapUtils.resizeBitmap(bitmap, bitmap.getWidth() * 5 / 4, bitmap.getHeight());
                    UMMin umMin = new UMMin(getString(R.string.company_web));
                    umMin.setThumb(new UMImage(ShareDifferentTypeKeyActivity.this, bg));
                    // Needs LockApplication to hold a logged-in UserInfo; the user's name leads
                    // the card title.
                    umMin.setTitle(userInfo.getName() + "分享给你的钥匙,点击领取或者使用app扫描二维码");
                    // Carries qrCodeSn as the shareKey query parameter of the mini-program login
                    // page, so the receiver's page gets the key serial.
                    String path = "pages/login/login_register/login_register?shareKey=" + qrCodeSn;
                    umMin.setPath(path);
                    umMin.setUserName("YOUR_APPLET_ORIGINAL_ID");

                    new ShareAction(ShareDifferentTypeKeyActivity.this)
                            .withMedia(umMin)
                            .setPlatform(share_media)
                            .setCallback(umShareListener)
                            .share();
                } else if (share_media == SHARE_MEDIA.QQ) {
                    // QQ receives an image of the screen as it is shown, which includes the QR
                    // code once it has been loaded.
                    Bitmap shotBitmap = CommonUtil.shotActivityNoBar(ShareDifferentTypeKeyActivity.this);
                    UMImage image = new UMImage(ShareDifferentTypeKeyActivity.this, shotBitmap);

                    new ShareAction(ShareDifferentTypeKeyActivity.this)
                            .withMedia(image)
                            .setPlatform(share_media)
                            .setCallback(umShareListener)
                            .share();
                }
            }

        }
    };


}
