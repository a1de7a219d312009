// Stand-in for the company library's confirm dialog (not served): a title, a message or a custom
// view, and a confirm and a cancel button. A button's listener decides whether the dialog closes;
// a button without a listener just closes it.
package com.common.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    /** The dialog's buttons, for callers that hide one. */
    public class ViewHolder {
        public Button getButtonCancel() {
            return negative;
        }
    }

    private final TextView title;
    private final TextView message;
    private final FrameLayout custom;
    private final Button positive;
    private final Button negative;
    private final ViewHolder viewHolder = new ViewHolder();

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        title = new TextView(context);
        title.setTextSize(18);
        title.setVisibility(View.GONE);
        root.addView(title);
        message = new TextView(context);
        root.addView(message);
        custom = new FrameLayout(context);
        root.addView(custom);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setId(android.R.id.button2);
        negative.setText("\u53d6\u6d88");
        positive = new Button(context);
        positive.setId(android.R.id.button1);
        positive.setText("\u786e\u5b9a");
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);
        setPositiveListener(null);
        setNegativeListener(null);
    }

    /** Readies the dialog for its buttons; the views are already built by the constructor. */
    public void initDialog() {
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void hideMessage() {
        message.setVisibility(View.GONE);
    }

    public void setCustomView(View view) {
        custom.removeAllViews();
        custom.addView(view);
    }

    /** Lets the dialog resize with the soft keyboard, for a dialog holding a form. */
    public void setWindowAttributes() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Makes the dialog nine tenths of the screen's width. */
    public void setDialogSize() {
        getWindow().setLayout(getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /** Lets Back close the dialog. */
    public void setCancelable() {
        setCancelable(true);
    }

    /** Lets a touch outside close the dialog. */
    public void setCanceledOnTouchOutside() {
        setCanceledOnTouchOutside(true);
    }

    public void showNegativeButton() {
        negative.setVisibility(View.VISIBLE);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener != null ? listener : closing());
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener != null ? listener : closing());
    }

    private View.OnClickListener closing() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
    }
}
