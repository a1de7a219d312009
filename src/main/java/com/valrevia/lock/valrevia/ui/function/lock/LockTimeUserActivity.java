/*
 * Collects a lock schedule through pickers and passes it on to BleLockActivity: a start and end
 * date, a weekday choice, and a daily start and end time. Each picker callback writes its choice
 * into a TextView only after checking it against the other end of its range, so the TextViews
 * themselves hold the form state that the submit button later reads back. The weekday choice is
 * also kept as an encoded string in the week field. On submit, the dates and daily times are
 * combined, reformatted and added to the bundle received with the launching intent.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.DateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.core.helper.time.TimeUtils;
import com.common.ui.dialog.wheel.WheelPickerDialog;
import com.common.widget.dialog.datePicker.DatePickerDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.util.Date;

public class LockTimeUserActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.tv_start_week)
    TextView tv_start_week;
    @InjectView(R.id.tv_start_day_time)
    TextView tv_start_day_time;
    @InjectView(R.id.tv_end_day_time)
    TextView tv_end_day_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    /**
     * Encoded weekday from the wheel picker, as two lowercase hex digits of the 1-based item
     * index; it stays empty until a weekday is picked.
     */
    String week = "";
    /**
     * The extras this activity was started with; onClick adds the schedule to this same bundle and
     * hands it on with BleLockActivity, so whatever the caller put in travels along too.
     */
    Bundle mBundle;

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_time_user;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer view is sized to the status bar height so the content starts below it; its
        // width matches the parent.
        int statusBarHeight=StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
        view_bar.setLayoutParams(linearParams);
        mImmersionBar.a(mToolbar,R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // The action bar calls below need mToolbar installed as the support action bar first,
        // because getSupportActionBar may return null otherwise.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 返回
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("");
    }

    @OnClick({R.id.ll_start_time, R.id.ll_end_time, R.id.ll_start_week, R.id.ll_end_day_time, R.id.ll_start_day_time, R.id.btn_submit})
    public void onClick(View view) {
        // The five fields are checked in form order. The first empty one shows its own toast and
        // aborts, so nothing is added to the bundle unless all five are set.
        if (view.getId() == R.id.btn_submit) {
            String start_time = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(start_time)) {
                ToastUtil.show("请设置开始时间");
                return;
            }
            String end_time = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(end_time)) {
                ToastUtil.show("请设置结束时间");
                return;
            }
            String start_week = tv_start_week.getText().toString();
            if (TextUtils.isEmpty(start_week)) {
                ToastUtil.show("请设置每周启用时间");
                return;
            }
            String start_day_time = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(start_day_time)) {
                ToastUtil.show("请设置每天开始时间");
                return;
            }
            String end_day_time = tv_end_day_time.getText().toString();
            if (TextUtils.isEmpty(end_day_time)) {
                ToastUtil.show("请设置每天结束时间");
                return;
            }
            // Each bound is built by joining a date and a daily time with one space and
            // reformatting the result. The start bound pairs the start date with the daily start
            // time, and the end bound pairs the end date with the daily end time.
            Date start_date = DateUtils.parse(DateUtils.DATE_TIME_PATTERN, start_time + " " + start_day_time, null);
            String start = DateUtils.format(DateUtils.LOCK_TIME_PATTERN, start_date, "");

            Date end_date = DateUtils.parse(DateUtils.DATE_TIME_PATTERN, end_time + " " + end_day_time, null);
            String end = DateUtils.format(DateUtils.LOCK_TIME_PATTERN, end_date, "");

            // The keys star, end and week carry the reformatted values. yearStr, weekStr and
            // dayStr carry the raw display text, with the two dates and the two daily times each
            // joined with no separator.
            mBundle.putString("star", start);
            mBundle.putString("end", end);
            mBundle.putString("week", week);
            mBundle.putString("yearStr", start_time + "" + end_time);
            mBundle.putString("weekStr", start_week + "");
            mBundle.putString("dayStr", "每天启用时间：" + start_day_time + "" + end_day_time);
            mBundle.putInt("type", 2);
            readyGoThenKill(BleLockActivity.class, mBundle);
        } else if (view.getId() == R.id.ll_start_time) {
            String today = TimeUtils.getCurrentDate();

            DatePickerDialog.showDatePicker(this, tv_start_time.getText().toString(), today,
                    false, false, null, new DatePickerDialog
                    .OnDateSelectedListener() {
                @Override
                public void onClickListener(String
                                                    datetime) {
                    // If an end date is already set, a start on or after it is refused with a
                    // toast and the field is left unchanged. Equal dates are invalid here, while
                    // the end-date picker accepts them.
                    String end_time = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(end_time)) {
                        long end = DateUtils.toMillis(end_time, DateUtils.DATE_PATTERN);
                        long start = DateUtils.toMillis(datetime, DateUtils.DATE_PATTERN);
                        if (end <= start) {
                            ToastUtil.show("请选择小于结束的时间！");
                        } else {
                            tv_start_time.setText(datetime);
                        }
                    } else {
                        tv_start_time.setText(datetime);
                    }
                }
            });
        } else if (view.getId() == R.id.ll_end_time) {
            // The end date cannot be chosen before a start date exists, because its check below
            // compares against the start field.
            String start_time = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(start_time)) {
                ToastUtil.show("请先选择开始时间！");
                return;
            }
            String end_time = tv_end_time.getText().toString();
            String shownDay;
            // The picker opens on the current end date if there is one, otherwise on the start
            // date.
            if (!TextUtils.isEmpty(end_time)) {
                shownDay = end_time;
            } else {
                shownDay = start_time;
            }
            String today = TimeUtils.getCurrentDate();
            DatePickerDialog.showDatePicker(this, shownDay, today,
                    false, false, null, new DatePickerDialog
                    .OnDateSelectedListener() {
                @Override
                public void onClickListener(String
                                                    datetime) {
                    // The start is read again inside the callback, so it reflects the field at
                    // selection time. Only an end strictly before the start is refused, so start
                    // and end may fall on the same date.
                    String start_time = tv_start_time.getText().toString();
                    long start = DateUtils.toMillis(start_time, DateUtils.DATE_PATTERN);
                    long end = DateUtils.toMillis(datetime, DateUtils.DATE_PATTERN);
                    if (end < start) {
                        ToastUtil.show("请选择大于开始的时间！");
                    } else {
                        tv_end_time.setText(datetime);
                    }
                }
            });
        } else if (view.getId() == R.id.ll_start_week) {
            final String[] mWeek = new String[]{};
            WheelPickerDialog.show(LockTimeUserActivity.this, mWeek, "", 5, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String weekText) {
                    tv_start_week.setText(weekText);
                    // The wheel's current item is zero-based. Adding one and formatting with %02x
                    // turns item 0 into "01" and item 10 into "0b". The shown text and the encoded
                    // week are updated together on each selection.
                    int weekIndex = wheel.getCurrentItem();
                    weekIndex++;
                    week = String.format("%02x", weekIndex);
                }
            });
        } else if (view.getId() == R.id.ll_start_day_time) {
            // The time picker is given 00:00 and 23:59. If a daily end exists, a start equal to or
            // later than it is refused: with an end of 18:00, picking 18:00 or 19:00 is rejected
            // and 08:00 is stored.
            DatePickerDialog.showTimePicker(this, "00:00", "23:59", true, false, null,
                    new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onClickListener(String datetime) {
                            String end_time = tv_end_day_time.getText().toString();
                            if (!TextUtils.isEmpty(end_time)) {
                                long end = DateUtils.toMillis(end_time, DateUtils.TIME_PATTERN);
                                long start = DateUtils.toMillis(datetime, DateUtils.TIME_PATTERN);
                                if (end <= start) {
                                    ToastUtil.show("请选择小于每天结束的时间！");
                                } else {
                                    tv_start_day_time.setText(datetime);
                                }
                            } else {
                                tv_start_day_time.setText(datetime);
                            }
                        }
                    });
        } else if (view.getId() == R.id.ll_end_day_time) {
            // Like the end date, the daily end needs a daily start first, and that start is also
            // what the time picker is given, together with 23:59.
            String startDay = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(startDay)) {
                ToastUtil.show("请先选择每天开始时间！");
                return;
            }
            DatePickerDialog.showTimePicker(this, startDay, "23:59", true, false, null, new DatePickerDialog
                    .OnDateSelectedListener() {
                @Override
                public void onClickListener(String
                                                    datetime) {
                    // Earlier and equal times get separate toasts: with a start of 08:00, picking
                    // 07:30 or 08:00 is refused and 09:00 is stored.
                    String start_time = tv_start_day_time.getText().toString();
                    long start = DateUtils.toMillis(start_time, DateUtils.TIME_PATTERN);
                    long end = DateUtils.toMillis(datetime, DateUtils.TIME_PATTERN);
                    if (end < start) {
                        ToastUtil.show("请选择大于开始的时间！");
                    } else if (end == start) {
                        ToastUtil.show("请勿选择与开始相同的时间！");
                    } else {
                        tv_end_day_time.setText(datetime);
                    }
                }
            });
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled as a back press, and the call still goes on to the
        // base implementation afterwards.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
