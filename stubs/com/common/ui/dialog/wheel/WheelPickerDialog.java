// Stand-in for the company library's wheel picker dialog (not served): a title, a wheel of the
// items, and a confirm button that reports the wheel and the item on it.
package com.common.ui.dialog.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

public class WheelPickerDialog {

    public interface OnWheelSelectedListener {
        void onClickListener(AbstractWheel wheel, String item);
    }

    /** Shows the items on a wheel of visibleItems rows; confirming reports the one chosen. */
    public static void show(Context context, final String[] items, String title, int visibleItems,
                            final OnWheelSelectedListener listener) {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        root.addView(titleView);
        final AbstractWheel wheel = new AbstractWheel(context);
        wheel.setId(android.R.id.list);
        if (items.length > 0) {
            wheel.setMinValue(0);
            wheel.setMaxValue(items.length - 1);
            wheel.setDisplayedValues(items);
        }
        root.addView(wheel);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText("\u786e\u5b9a");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (items.length > 0) {
                    listener.onClickListener(wheel, items[wheel.getCurrentItem()]);
                }
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }
}
