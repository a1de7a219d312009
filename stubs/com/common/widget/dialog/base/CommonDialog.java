// Stand-in for the company library's confirm dialog (not served): a message with a confirm and a
// cancel button; a button's listener runs, then the dialog closes.
package com.common.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    private final TextView message;
    private final Button positive;
    private final Button negative;

    public CommonDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        message = new TextView(context);
        root.addView(message);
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

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveListener(final View.OnClickListener listener) {
        positive.setOnClickListener(closing(listener));
    }

    public void setNegativeListener(final View.OnClickListener listener) {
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
