/*
 * Shows the signed-in user's profile screen: avatar, name, ID and three lock counts, plus rows
 * that open other screens or a share board. initViewsAndEvents fills the views from the user info
 * held by LockApplication and makes this fragment the click listener. onClick starts screens, some
 * for a result keyed by a request code, and onActivityResult acts on those codes: one logs the
 * user out, the other calls userInfoFromWeb. userInfoFromWeb posts the user ID with Volley,
 * redraws the counts, name and avatar from the reply, and stores the record. The share row goes
 * through shareBoardlistener, which builds a WeChat or QQ web link or an SMS text.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.common.utils.StatusBarUtils;
import com.common.utils.GsonUtil;
import com.common.utils.SpHelper;
import com.common.widget.layout.CommonListRow;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseApplication;
import com.github.obsessive.library.base.BaseConstants;
import com.github.obsessive.library.image.ImageLoader;
import com.google.gson.Gson;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.UserInfo;
import com.valrevia.lock.valrevia.ui.activity.LoginActivity;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.function.me.AllKeyActivity;
import com.valrevia.lock.valrevia.ui.function.me.MsgTypeActivity;
import com.valrevia.lock.valrevia.ui.function.me.PersonalInformationActivity;
import com.valrevia.lock.valrevia.ui.function.me.SettingActivity;
import com.valrevia.lock.valrevia.ui.function.me.custom.CustomTabActivity;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;
import com.valrevia.lock.valrevia.utils.Constants;
import com.valrevia.lock.valrevia.utils.ShareUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are bound by id from fragment_me_default and are null until injection
 * runs, so any code that touches them must run while the view exists.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.iv_pepole)
    ImageView iv_pepole;
    @InjectView(R.id.ll_user)
    LinearLayout ll_user;
    @InjectView(R.id.tv_user_name)
    TextView tv_user_name;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;
    @InjectView(R.id.tv_online_lock)
    TextView tv_online_lock;
    @InjectView(R.id.tv_unline_lock)
    TextView tv_unline_lock;
    @InjectView(R.id.tv_no_net_lock)
    TextView tv_no_net_lock;
    @InjectView(R.id.me_service)
    CommonListRow me_service;
    @InjectView(R.id.me_key)
    CommonListRow me_key;
    @InjectView(R.id.me_get_key)
    CommonListRow me_get_key;
    @InjectView(R.id.me_msg)
    CommonListRow me_msg;
    @InjectView(R.id.me_share)
    CommonListRow me_share;
    @InjectView(R.id.me_setting)
    CommonListRow me_setting;
    /**
     * Spacer whose height is set to the status bar height in initViewsAndEvents, so the content
     * below starts under the status bar.
     */
    @InjectView(R.id.view_bar)
    View view_bar;

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * No event bus binding here, which fits the empty onEventComming below.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout that all the @InjectView ids above are looked up in.
        return R.layout.fragment_me_default;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViewsAndEvents() {
        int stateHeight = StatusBarUtils.getStatusBarHeight(mContext);// 状态栏的高度
        // The bar fills the parent's width, and its height is the status bar height, reserving
        // that space at the top.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, stateHeight);
        view_bar.setLayoutParams(layoutParams);
        UserInfo userInfo = LockApplication.getInstance().getUserInfo();
        int id = userInfo.getUserId();
        // The numeric user ID is shown with an "ID:" prefix in tv_phone, e.g. user 1024 gives
        // "ID:1024".
        tv_phone.setText("ID:" + id);
        String nick = userInfo.getName();
        // A null or empty nickname falls back to a fixed default name; userInfoFromWeb applies the
        // same rule.
        if (!TextUtils.isEmpty(nick)) {
            tv_user_name.setText(nick);
        } else {
            tv_user_name.setText("小智");
        }
        String photo_url = userInfo.getPhotoUrl();
        // Without a photo URL the default male avatar drawable is shown; userInfoFromWeb instead
        // leaves the current avatar in place in that case.
        if (!TextUtils.isEmpty(photo_url)) {
            ImageLoader.getInstance().displayImage(mContext, photo_url, iv_pepole);
        } else {
            iv_pepole.setImageResource(R.drawable.image_avatar_male);
        }
//        数量的转换
        int onlineDev = userInfo.getOnlineDev();
        // Counts are turned into text with String.valueOf, because passing an int straight to
        // setText would be read as a string resource id.
        tv_online_lock.setText(String.valueOf(onlineDev));
        int offlineDev = userInfo.getOfflineDev();
        tv_unline_lock.setText(String.valueOf(offlineDev));
        int noNetworkDev = userInfo.getNoNetworkDev();
        tv_no_net_lock.setText(String.valueOf(noNetworkDev));
        // All seven clickable views share this fragment as their listener, and onClick tells them
        // apart by id; view_bar and the count texts get none.
        ll_user.setOnClickListener(this);
        me_service.setOnClickListener(this);
        me_share.setOnClickListener(this);
        me_setting.setOnClickListener(this);
        me_key.setOnClickListener(this);
        me_msg.setOnClickListener(this);
        me_get_key.setOnClickListener(this);
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the Umeng share API first, so the share flow sees them whatever the
        // request code is.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts, so a cancelled settings or profile screen changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            // 260 is the request code onClick uses for SettingActivity. On OK the user info is
            // cleared, the JPush alias is removed, LoginActivity is started and the host activity
            // is finished, which needs mContext to be an Activity.
            if (260 == requestCode) {
                LockApplication.getInstance().clearUserInfo();
                JPushInterface.deleteAlias(BaseApplication.CONTEXT, 0);
                readyGo(LoginActivity.class);
                ((Activity) mContext).finish();
            }
            // 263 matches the PersonalInformationActivity request, so the profile is reloaded from
            // the server once editing returns OK.
            if(263==requestCode){
                userInfoFromWeb(mContext);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Branches are matched on view id; a click from any id not listed does nothing.
        if (v.getId() == R.id.ll_user) {
            //跳转到个人信息界面
            readyGoForResult(PersonalInformationActivity.class, 263);
        } else if (v.getId() == R.id.me_get_key) {
            //跳转到二维码界面
            readyGoForResult(CaptureActivity.class, 256);
        } else if (v.getId() == R.id.me_key) {
            //跳转到全部钥匙界面
            readyGo(AllKeyActivity.class);
        } else if (v.getId() == R.id.me_msg) {
            //跳转到消息界面
            readyGo(MsgTypeActivity.class);
        } else if (v.getId() == R.id.me_service) {
            //跳转到客户服务界面
            readyGo(CustomTabActivity.class);
        } else if (v.getId() == R.id.me_share) {
            // Opens the share board over ShareUtil.displaylist; the platform the user picks
            // arrives in shareBoardlistener.
            ShareUtil.shareAction(mContext, ShareUtil.displaylist, shareBoardlistener);
        } else if (v.getId() == R.id.me_setting) {
            //跳转到设置界面
            readyGoForResult(SettingActivity.class, 260);
        }
    }

    /**
     * Handles the platform picked on the share board. WeChat and QQ get the same web link card,
     * SMS gets plain text, and null or any other platform does nothing.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            if (share_media == null) {
                return;
            }
            if (share_media == SHARE_MEDIA.WEIXIN) {
                // The link target is the company_web string, and the card uses company_name as its
                // title and the launcher icon as its thumbnail.
                UMWeb web = new UMWeb(getString(R.string.company_web));
                web.setTitle(getString(R.string.company_name));//标题
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));  //缩略图

                web.setDescription("分享" + getString(R.string.company_name) + "智能锁，进入网站了解一下吧！");//描述
                new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
            } else if (share_media == SHARE_MEDIA.QQ) {
                UMWeb web = new UMWeb(getString(R.string.company_web));
                web.setTitle(getString(R.string.company_name));//标题
                web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));  //缩略图

                web.setDescription("分享" + getString(R.string.company_name) + "智能锁，进入网站了解一下吧！");//描述
                new ShareAction(getActivity()).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
            } else if (share_media == SHARE_MEDIA.SMS) {
                // SMS carries text only: the company name inside 【】 brackets followed by the site
                // address, e.g. "【Name】address".
                new ShareAction(getActivity()).setPlatform(share_media).withText("【" + getString(R.string.company_name) + "】" + getString(R.string.company_web)).setCallback(umShareListener).share();
            }
        }
    };

    /**
     * A single static callback shared by every share action. All four methods are empty, so start,
     * result, error and cancel have no effect on the screen.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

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

    /**
     * 用户信息数量
     */
    public void userInfoFromWeb(final Context mContext) {
        // The request body holds only the current user's ID, read from the in-memory user info.
        Map map = new HashMap<>();
        map.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        // POST through the project's Volley wrapper, tagged with BaseConstants.TAG_LOG; add2Queue
        // at the end sends it. Callbacks come later, so the bound views must still exist when they
        // run. The parameter mContext shadows the fragment field of the same name.
        new CalReqWrapper(mContext, Request.Method.POST, "https://api.lockvendor.example/smart-lock/api/toBApplet/queryPersonalInfo", map, BaseConstants.TAG_LOG, null, new CalReqWrapper.OnCallBack() {

            @Override
            public void onSuccessCode(String code, String message, String response) {
                // If parsing fails, the exception is only printed, and parsing goes on with the
                // initial info value; with no user info the screen keeps its values.
                JSONObject body = null;
                String info = "";
                try {
                    body = new JSONObject(response);
                    // Only the "data" object goes to Gson; a reply without it throws JSONException
                    // and leaves info empty.
                    JSONObject data = body.getJSONObject("data");
                    info = data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserInfo userInfo = GsonUtil.fromJson(info, UserInfo.class);
                // A null result from GsonUtil stops the update, so nothing on screen or in storage
                // changes.
                if (userInfo == null) {
                    return;
                }
//        数量的转换
                int onlineDev = userInfo.getOnlineDev();
                tv_online_lock.setText(String.valueOf(onlineDev));
                int offlineDev = userInfo.getOfflineDev();
                tv_unline_lock.setText(String.valueOf(offlineDev));
                int noNetworkDev = userInfo.getNoNetworkDev();
                tv_no_net_lock.setText(String.valueOf(noNetworkDev));

                String nick = userInfo.getName();
                if (!TextUtils.isEmpty(nick)) {
                    tv_user_name.setText(nick);
                } else {
                    tv_user_name.setText("小智");
                }
                String photo_url = userInfo.getPhotoUrl();
                if (!TextUtils.isEmpty(photo_url)) {
                    // MeFragment.this.mContext reaches the fragment's field, because the parameter
                    // mContext hides it inside this method.
                    ImageLoader.getInstance().displayImage(MeFragment.this.mContext, photo_url, iv_pepole);
                }
                // The token from the record held in memory is copied onto the refreshed record, so
                // the stored copy keeps the current token.
                userInfo.setToken(LockApplication.getInstance().getUserInfo().getToken());


                // The refreshed record is turned into JSON and passed through TokenUtils.encrypt.
                // The result is stored under Constants.USER.
                String userJson = new Gson().toJson(userInfo);
                // Only the stored copy is replaced here; the user info held by LockApplication is
                // not updated by this method.
                SpHelper.getInstance().put(Constants.USER, com.exiu.auto.app.component.token.TokenUtils.encrypt(userJson));
            }

            // Error codes and exceptions have empty handlers, so on failure the screen keeps the
            // values it already shows.
            @Override
            public void onErrorCode(String code, String message) {
            }

            @Override
            public void onException(Exception e) {

            }

        }).add2Queue();
    }
}
