// Stand-in for the company library's wheel pickers (not served): a dialog with a title, one wheel
// (an option) or three linked wheels (province, its cities, the city's districts), a cancel and a
// confirm button. Confirm hands the current choice to the listener and closes the dialog.
package com.common.ui.dialog.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import java.util.Map;

public class WheelPickerDialog {

    public interface OnWheelSelectedListener {
        void onClickListener(AbstractWheel wheelView, String name);
    }

    public interface OnAreaSelectedListener {
        void onClickListener(String name);
    }

    /** One wheel of options; with no options there is nothing to confirm. */
    public static void show(Activity activity, final String[] options, String title, int visibleItems,
                                        final OnWheelSelectedListener listener) {
        final AbstractWheel wheel = new AbstractWheel(activity, visibleItems);
        wheel.setItems(options);
        show(activity, title, new Runnable() {
            @Override
            public void run() {
                if (wheel.hasItems()) {
                    listener.onClickListener(wheel, options[wheel.getCurrentItem()]);
                }
            }
        }, wheel);
    }

    /** Province, city and district wheels; the listener gets the three names, space-separated. */
    public static void showAreaPicker(Activity activity, final String[] provinces, final Map<String, String[]> cities,
                                      final Map<String, String[]> districts, String title, int visibleItems,
                                      final OnAreaSelectedListener listener) {
        final AbstractWheel province = new AbstractWheel(activity, visibleItems);
        final AbstractWheel city = new AbstractWheel(activity, visibleItems);
        final AbstractWheel district = new AbstractWheel(activity, visibleItems);
        city.setOnChanged(new Runnable() {
            @Override
            public void run() {
                district.setItems(districts.get(current(city, cities.get(current(province, provinces)))));
            }
        });
        province.setOnChanged(new Runnable() {
            @Override
            public void run() {
                city.setItems(cities.get(current(province, provinces)));
            }
        });
        province.setItems(provinces);
        show(activity, title, new Runnable() {
            @Override
            public void run() {
                String p = current(province, provinces);
                String c = current(city, cities.get(p));
                String d = current(district, districts.get(c));
                if (p != null) {
                    listener.onClickListener(TextUtils.join(" ", new String[]{p, c == null ? "" : c, d == null ? "" : d}).trim());
                }
            }
        }, province, city, district);
    }

    private static String current(AbstractWheel wheel, String[] items) {
        return items == null || items.length == 0 ? null : items[wheel.getCurrentItem()];
    }

    private static void show(Activity activity, String title, final Runnable onConfirm, View... wheels) {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(activity);
            t.setText(title);
            root.addView(t);
        }
        LinearLayout row = new LinearLayout(activity);
        for (View wheel : wheels) {
            row.addView(wheel);
        }
        root.addView(row);
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setId(android.R.id.button2);
        cancel.setText("\u53d6\u6d88");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(activity);
        confirm.setId(android.R.id.button1);
        confirm.setText("\u786e\u5b9a");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.run();
                dialog.dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.show();
    }
}
