// Stand-in for the company library's confirm dialog (not served): a title, a message or a view of
// the caller's, a cancel and a confirm button; a button's listener runs, then the dialog closes.
package com.common.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final FrameLayout custom;
    private final Button positive;
    private final Button negative;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        title = new TextView(context);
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
        setPositiveButton(null);
        setNegativeButton(null);
    }

    /** Readies the dialog for its buttons; the views are already built by the constructor. */
    public void init() {
    }

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /** Shows the caller's view (a form, say) under the message. */
    public void setCustomView(View view) {
        custom.removeAllViews();
        custom.addView(view);
    }

    public void showCancelButton() {
        negative.setVisibility(View.VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveButton(final View.OnClickListener listener) {
        positive.setOnClickListener(closing(listener));
    }

    public void setNegativeButton(final View.OnClickListener listener) {
        negative.setOnClickListener(closing(listener));
    }

    private View.OnClickListener closing(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        };
    }
}
