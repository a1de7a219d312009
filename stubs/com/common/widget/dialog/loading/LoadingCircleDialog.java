// Stand-in for the company library's loading dialog (not served): a spinner and a message.
package com.common.widget.dialog.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingCircleDialog extends Dialog {

    private final TextView message;

    public LoadingCircleDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        root.addView(message);
        setContentView(root);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /** Shows the dialog with the message. */
    public void showLoading(String text) {
        setMessage(text);
        show();
    }
}
