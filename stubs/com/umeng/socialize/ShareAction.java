// Stand-in for Umeng's share action (Umeng share is not served). open() shows the share board,
// a dialog with an entry per platform of the display list; a tapped entry goes to the board
// listener, or is shared at once. share() hands the text, link card or image to the platform's
// app (the SMS app for SMS) and reports the result to the callback: onStart, then onResult, or
// onError when the phone has no app for it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the share board. */
    public void open(ShareBoardConfig config) {
        final Dialog board = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(config.getBackgroundColor());
        LinearLayout entries = new LinearLayout(activity);
        for (final SHARE_MEDIA media : displayList) {
            Button entry = new Button(activity);
            entry.setText(media.showWord);
            if (!config.hasMenuItemBackground()) {
                entry.setBackground(null);
            }
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(new SnsPlatform(media), media);
                    } else {
                        setPlatform(media).share();
                    }
                }
            });
            entries.addView(entry);
        }
        root.addView(entries);
        if (config.isCancelButtonVisible()) {
            Button cancel = new Button(activity);
            cancel.setText("\u53d6\u6d88");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                }
            });
            root.addView(cancel);
        }
        board.setContentView(root);
        board.show();
    }

    /** Shares to the platform set. */
    public void share() {
        Intent intent;
        String body = web != null ? web.getText() : text;
        UMImage picture = web != null ? web.getThumb() : image;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", body);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage(platform.packageName);
            intent.setType(picture != null ? "image/*" : "text/plain");
            if (web != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            }
            if (body != null) {
                intent.putExtra(Intent.EXTRA_TEXT, body);
            }
            if (picture != null) {
                intent.putExtra(Intent.EXTRA_STREAM, picture.getUri());
            }
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        try {
            activity.startActivity(intent);
            // onResult follows the launch of the platform's app straight away, without waiting for
            // the share to finish, and onCancel is never called here. Umeng reports the result
            // only when the platform answers.
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }
}
