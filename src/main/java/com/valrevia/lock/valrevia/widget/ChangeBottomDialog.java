/*
 * Shows a dialog pinned to the bottom of the screen and stretched to full screen width, holding a
 * layout with three tappable areas: cancel, share time and share count. Every constructor ends in
 * the protected one, which sets the content and wires all three areas to this class's onClick.
 * onClick hands the tapped view to the single listener given through setOnClickListener, so the
 * caller tells the areas apart by view id. onClick calls that listener directly, so it has to be
 * set before the dialog can be tapped.
 */
package com.valrevia.lock.valrevia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valrevia.lock.valrevia.R;

public class ChangeBottomDialog extends Dialog implements View.OnClickListener {

    LinearLayout ll_share_count, ll_share_time;
    RelativeLayout ll_cancel;

    public ChangeBottomDialog(@NonNull Context context) {
        this(context, false, null);
    }

    public ChangeBottomDialog(@NonNull Context context, int themeResId) {
        this(context);
    }

    protected ChangeBottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface
            .OnCancelListener cancelListener) {
        super(context, R.style.DialogFlash);

        setContentView(R.layout.view_dialog_change_share);
        // A tap outside the dialog window dismisses it.
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {
        ll_cancel = (RelativeLayout) findViewById(R.id.ll_cancel);
        ll_share_time = (LinearLayout) findViewById(R.id.ll_share_time);
        ll_share_count = (LinearLayout) findViewById(R.id.ll_share_count);

        ll_cancel.setOnClickListener(this);
        ll_share_time.setOnClickListener(this);
        ll_share_count.setOnClickListener(this);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public OnClickListener onClickListener;

    @Override
    public void onClick(View view) {
        // The receiver gets the tapped view itself, so view.getId() tells it which of the three
        // areas was hit.
        onClickListener.onClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);

        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width becomes the display width in pixels; on a 1080-pixel-wide screen
        // params.width is 1080, so the sheet spans edge to edge.
        params.width = outMetrics.widthPixels;
        getWindow().setAttributes(params);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
