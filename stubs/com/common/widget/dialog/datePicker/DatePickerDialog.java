// Stand-in for the company library's date and time picker dialog (not served): the platform's
// pickers set to the given value, and a confirm button that reports the picked value as text
// ("yyyy-MM-dd", "yyyy-MM-dd HH:mm" with the time, or "HH:mm").
package com.common.widget.dialog.datePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.common.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialog {

    public interface OnDateSelectedListener {
        void onClickListener(String datetime);
    }

    /**
     * A date (and with withTime a time) picker starting at the value: the first of the two texts
     * that is set, else now. The callers check the range of what is picked themselves.
     */
    public static void showDatePicker(Context context, String value, String fallback, boolean withTime,
                                      boolean withSeconds, String title, OnDateSelectedListener listener) {
        show(context, start(value, fallback, withTime ? DateUtils.DATE_TIME_PATTERN : DateUtils.DATE_PATTERN),
                true, withTime, listener);
    }

    /** A time picker starting at the value ("HH:mm"). */
    public static void showTimePicker(Context context, String value, String end, boolean is24Hour,
                                      boolean withSeconds, String title, OnDateSelectedListener listener) {
        show(context, start(value, null, DateUtils.TIME_PATTERN), false, true, listener);
    }

    private static Calendar start(String value, String fallback, String pattern) {
        Calendar c = Calendar.getInstance();
        Date date = DateUtils.parse(pattern, value != null && !value.isEmpty() ? value : fallback, null);
        if (date == null && fallback != null && fallback.length() >= 10) {
            date = DateUtils.parse(DateUtils.DATE_PATTERN, fallback.substring(0, 10), null);
        }
        if (date != null) {
            Calendar parsed = Calendar.getInstance();
            parsed.setTime(date);
            if (pattern.equals(DateUtils.TIME_PATTERN)) {
                c.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
                c.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            } else {
                c = parsed;
            }
        }
        return c;
    }

    private static void show(Context context, Calendar c, boolean withDate, boolean withTime,
                             final OnDateSelectedListener listener) {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        if (withDate) {
            root.addView(datePicker);
        }
        if (withTime) {
            root.addView(timePicker);
        }
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText("\u786e\u5b9a");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StringBuilder text = new StringBuilder();
                if (withDate) {
                    text.append(String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                            datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                }
                if (withTime) {
                    text.append(withDate ? " " : "").append(String.format(Locale.US, "%02d:%02d",
                            timePicker.getHour(), timePicker.getMinute()));
                }
                listener.onClickListener(text.toString());
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
        dialog.show();
    }
}
