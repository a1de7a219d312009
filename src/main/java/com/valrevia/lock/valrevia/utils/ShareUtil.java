/*
 * Opens the social share panel, always with the same white background, no cancel button and no
 * item background shapes. The four overloads rebuild that config each time and differ only in what
 * they attach. One shares text with either the caller's listener or this class's own listener. One
 * shares an image with a caller-chosen platform list and this class's listener. One attaches no
 * content and hands panel clicks to the caller. Every overload casts the context to Activity.
 */
package com.valrevia.lock.valrevia.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.valrevia.lock.valrevia.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 *  分享
 */

public class ShareUtil {
    /**
     * Order here is the order of the buttons on the panel.
     */
    public static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SMS
    };
    /**
     * Same targets without SMS.
     */
    public static final SHARE_MEDIA[] displaylistWithoutSms = new SHARE_MEDIA[] {
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.QQ
    };

    /**
     * 外部传入回调分享
     * @param context 上下文
     * @param umShareListener 监听回调
     * @param shareUrl 分享内容
     */
    public static void shareAction(Context context, UMShareListener umShareListener, String shareUrl) {
        // These three config settings are repeated unchanged in every overload.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);//是否显示取消按钮
        config.setShareboardBackgroundColor(ContextCompat.getColor(context,R.color.white));//设置面板的背景
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);//设置分享按钮没有背景,也可以色设置背景为圆角矩形等形状

        // The cast requires an Activity; any other Context throws ClassCastException. Results go
        // to the caller's listener.
        new ShareAction((Activity) context).withText(shareUrl).setDisplayList(displaylist).setCallback(umShareListener).open(config);
    }


    public static void shareAction(Context context,String shareUrl) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);//是否显示取消按钮
        config.setShareboardBackgroundColor(ContextCompat.getColor(context,R.color.white));//设置面板的背景
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);//设置分享按钮没有背景,也可以色设置背景为圆角矩形等形状

        // Same text share as above, but results go to the shared no-op listener.
        new ShareAction((Activity) context).withText(shareUrl).setDisplayList(displaylist).setCallback(umShareListener).open(config);
    }





    public static void shareAction(Context context, SHARE_MEDIA[] share_media, UMImage img) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);//是否显示取消按钮
        config.setShareboardBackgroundColor(ContextCompat.getColor(context,R.color.white));//设置面板的背景
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);//设置分享按钮没有背景,也可以色设置背景为圆角矩形等形状
        // The caller picks the platforms; the image is the only content attached.
        new ShareAction((Activity) context).withMedia(img).setDisplayList(share_media).setCallback(umShareListener).open(config);

    }


    public static void shareAction(Context context, SHARE_MEDIA[] share_media, ShareBoardlistener shareboardlistener) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setCancelButtonVisibility(false);//是否显示取消按钮
        config.setShareboardBackgroundColor(ContextCompat.getColor(context,R.color.white));//设置面板的背景
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);//设置分享按钮没有背景,也可以色设置背景为圆角矩形等形状
        // No content or result listener is attached; the caller's ShareBoardlistener receives the
        // panel click instead.
        new ShareAction((Activity) context).setDisplayList(share_media).setShareboardclickCallback(shareboardlistener).open(config);

    }

    /**
     * Every callback is empty, so start, success, error and cancel are all ignored by the
     * overloads that use it.
     */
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
}
