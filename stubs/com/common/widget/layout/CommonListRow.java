// Stand-in for the company library's list row (not served): the layout's android:text as the
// row's label on the left, a status text on the right; the whole row takes the clicks.
package com.common.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonListRow extends LinearLayout {

    private final TextView status;

    public CommonListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        a.recycle();
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        status = new TextView(context);
        addView(status);
    }

    public void setStatusText(String text) {
        status.setText(text);
    }

    public String getStatusText() {
        return status.getText().toString();
    }
}
