/*
 * Reads a lock's open/close schedule over BLE, shows it for editing, and writes the edited
 * schedule back. getBundleExtras takes the LockInfo whose device serial addresses both commands.
 * initViewsAndEvents starts the read, and setData decodes the reply into the type, week, date and
 * time views. The click handlers then change those values through wheel and date/time pickers,
 * which check start against end. Submit validates the inputs, builds an NzLockCmd_1E from them and
 * passes its serialized form to setOpLongOpen. The activity fields type, week and
 * loadingCircleDialog are shared by the read, the pickers and the write.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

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

import com.blankj.utilcode.util.LogUtils;
import com.common.utils.DateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.core.helper.time.TimeUtils;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.common.ui.dialog.wheel.WheelPickerDialog;
import com.common.widget.dialog.datePicker.DatePickerDialog;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockApi;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_1E;
import com.valrevia.lock.valrevia.ble.nzLockCmd.NzLockCmd_9F;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LockSetOpenOrCloseActivity extends BaseActivity {
    /**
     * The injected fields are package-visible because the generated injector assigns them directly
     * from outside the class.
     */
    @InjectView(R.id.view_bar)
    View view_bar; //顶部留白
    @InjectView(R.id.tv_set_open_close)
    TextView tv_set_open_close;    //常开启动/关闭
    @InjectView(R.id.ll_set_time)
    LinearLayout ll_set_time;    //常开时间布局
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;    //常开时间--结束日期
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;    //常开时间--开始时间
    @InjectView(R.id.tv_start_week)
    TextView tv_start_week;    //常开时间--每周
    @InjectView(R.id.tv_start_day_time)
    TextView tv_start_day_time;    //常开时间--每天开始时间
    @InjectView(R.id.tv_end_day_time)
    TextView tv_end_day_time;    //常开时间--每天结束时间
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;    //常开时间--开始时间
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;    //常开时间--结束时间
    @InjectView(R.id.ll_set_open_close)
    LinearLayout ll_set_open_close;    //设置常开/启动
    @InjectView(R.id.btn_submit)
    Button btn_submit;    //提交

    /**
     * Set from the "LockInfo" extra in getBundleExtras. Both BLE calls use its device serial, so
     * it must be present before initViewsAndEvents runs.
     */
    private LockInfo mLockInfo;
    /**
     * Created in getOpLongOpen and reused by setOpLongOpen, which shows it again for the write.
     */
    private LoadingCircleDialog loadingCircleDialog;
    /**
     * Labels for the weekly wheel. The stored week is one-based and this array is zero-based, so
     * week 3 is shown as levels[2].
     */
    String[] levels = {"", "", "", "",
            "", "", "", "", "", ""};
    /**
     * The mode sent in the write command. It is set from the lock reply in setData and replaced by
     * the wheel index chosen at ll_set_open_close. The value 0 hides the time layout.
     */
    byte type;
    /**
     * One-based index into levels. It comes from the lock reply and is updated by the weekly wheel
     * as currentItem + 1.
     */
    byte week;
    Bundle mBundle;
    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer view is sized to the status bar height so the layout below it starts under
        // the bar rather than behind it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // 动态的设置隐藏布局的高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock_still_open_close;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("设置常开启动/关闭");
        // The time layout stays hidden until the lock reply arrives and setData decides from type
        // whether to show it.
        ll_set_time.setVisibility(View.GONE);
        tv_set_open_close.setText("");
        getOpLongOpen();
    }

    /**
     * 获取当前信息
     */
    private void getOpLongOpen() {
        // The dialog cannot be dismissed by touching outside it, and it is handed to bleCommand
        // for the duration of the read.
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.showLoading("");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        // Command code 20 reads the current setting. The reply arrives as a string in onSuccess.
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 20, false, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int intStage, String msg) {
                ToastUtil.show(msg);
                loadingCircleDialog.dismiss();
                // The screen closes on a failed read, because none of its fields have values to
                // edit without the reply.
                finish();
            }

            @Override
            public void onSuccess(int errCode, String data) {
                loadingCircleDialog.dismiss();
                LogUtils.d("", data);
                // The reply string is decoded and cast to NzLockCmd_9F. setData relies on that
                // type for getType, getWeek and the two time fields.
                NzLockCmd_9F nzLockCmd_9F = (NzLockCmd_9F) NzLockApi.nzLockCmdFromByteArray(data);
                setData(nzLockCmd_9F);
            }
        });
    }


    /**
     * Copies the decoded reply into the views and into type and week. Type 0 hides the time
     * section, and any other value shows it and fills it.
     */
    private void setData(NzLockCmd_9F nzLockCmd_9F) {

        type = nzLockCmd_9F.getType();
        if (type == 0) {
            ll_set_time.setVisibility(View.GONE);
            tv_set_open_close.setText("");
        } else {
            ll_set_time.setVisibility(View.VISIBLE);
            tv_set_open_close.setText("");
            week = nzLockCmd_9F.getWeek();
            String startTime = nzLockCmd_9F.getStartTime();
            // Each lock time is parsed with LOCK_TIME_PATTERN and reformatted with
            // DATE_TIME_PATTERN. Submit performs the reverse conversion.
            Date sDate = DateUtils.parse(DateUtils.LOCK_TIME_PATTERN, startTime, null);
            startTime = DateUtils.format(DateUtils.DATE_TIME_PATTERN, sDate, "");
            // Appending an empty string turns getEndTime's result into a String whatever its
            // declared type is.
            String endTime = nzLockCmd_9F.getEndTime() + "";
            Date eDate = DateUtils.parse(DateUtils.LOCK_TIME_PATTERN, endTime, null);
            endTime = DateUtils.format(DateUtils.DATE_TIME_PATTERN, eDate, "");

            // The split expects the formatted text to hold a date and a time separated by one
            // space. Index 0 fills the date views and index 1 fills the daily time views.
            tv_start_time.setText(startTime.split(" ")[0]);
            tv_end_time.setText(endTime.split(" ")[0]);
            tv_start_day_time.setText(startTime.split(" ")[1]);
            tv_end_day_time.setText(endTime.split(" ")[1]);
            tv_start_week.setText(levels[nzLockCmd_9F.getWeek() - 1]);
        }

    }

    @OnClick({R.id.ll_set_open_close, R.id.ll_start_time, R.id.ll_end_time, R.id.ll_start_week, R.id.btn_submit, R.id.ll_end_day_time, R.id.ll_start_day_time})
    public void onClick(View v) {
        // Submit reads the date and time parts back from the TextViews, while type and week come
        // from the fields the pickers maintain.
        if (v.getId() == R.id.btn_submit) {
            String startTime = "", endTime = "";
            // Only type 1 reads and validates the five inputs. For any other type, startTime and
            // endTime are sent as initialized and week keeps its last value.
            if (1 == type) {
                String startDate = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(startDate)) {
                    ToastUtil.show("请设置开始时间");
                    return;
                }
                String endDate = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(endDate)) {
                    ToastUtil.show("请设置结束时间");
                    return;
                }
                String week = tv_start_week.getText().toString();
                if (TextUtils.isEmpty(week)) {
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

                // The date and the daily time are joined with a space so the text matches
                // DATE_TIME_PATTERN, then formatted to LOCK_TIME_PATTERN for the lock. A start
                // date with a start time of 08:00 becomes one start value.
                Date sdate = DateUtils.parse(DateUtils.DATE_TIME_PATTERN, startDate + " " + start_day_time, null);
                startTime = DateUtils.format(DateUtils.LOCK_TIME_PATTERN, sdate, "");

                Date edate = DateUtils.parse(DateUtils.DATE_TIME_PATTERN, endDate + " " + end_day_time, null);
                endTime = DateUtils.format(DateUtils.LOCK_TIME_PATTERN, edate, "");
            }

            // The command is serialized to a string with byteArrayFromNziotSerializable and passed
            // to setOpLongOpen as its parameter.
            NzLockCmd_1E nzLockCmd_1E = new NzLockCmd_1E();
            nzLockCmd_1E.setType(type);
            nzLockCmd_1E.setStartTime(startTime);
            nzLockCmd_1E.setEndTime(endTime);
            nzLockCmd_1E.setWeek(week);
            nzLockCmd_1E.Print(0);
            String param = NzLockApi.byteArrayFromNziotSerializable(nzLockCmd_1E);
            LogUtils.d(param);
            setOpLongOpen(param);


        } else if (v.getId() == R.id.ll_set_open_close) {
            WheelPickerDialog.show(this, new String[]{}, "", 5, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String date) {
                    tv_set_open_close.setText(date);
                    // The chosen wheel position becomes the mode byte directly: position 0 gives
                    // type 0 and hides the time layout, and any other position shows it.
                    type = (byte) wheel.getCurrentItem();
                    if (type == 0) {
                        ll_set_time.setVisibility(View.GONE);
                    } else ll_set_time.setVisibility(View.VISIBLE);
                }
            });
        } else if (v.getId() == R.id.ll_start_time) {   //常开时间--开始时间
            // The picker opens at the current start date, with TimeUtils.getLastEndDate() passed
            // as its second date argument.
            String lastEndDate = TimeUtils.getLastEndDate();
            DatePickerDialog.showDatePicker(this, tv_start_time.getText().toString(), lastEndDate, false, false, null, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onClickListener(String date) {
                    String endTime = tv_end_time.getText().toString();
                    if (!TextUtils.isEmpty(endTime)) {
                        // Dates are compared as milliseconds under DATE_PATTERN. A start equal to
                        // or later than the end is rejected and leaves the previous start in
                        // place. With no end chosen yet, any start is accepted.
                        boolean isBeforeEnd = DateUtils.toMillis(endTime, DateUtils.DATE_PATTERN) > DateUtils.toMillis(date, DateUtils.DATE_PATTERN);
                        if (!isBeforeEnd) {
                            ToastUtil.show("请选择小于结束的时间！");
                            return;
                        }
                    }
                    tv_start_time.setText(date);
                }
            });
        } else if (v.getId() == R.id.ll_end_time) { //常开时间--结束时间
            // An end date can be picked only after a start exists. The picker opens at the current
            // end date, or at the start date if no end is set.
            String startDate = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startDate)) {
                ToastUtil.show("请先选择开始时间！");
            } else {
                String date = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(date))
                    date = startDate;
                DatePickerDialog.showDatePicker(this, date, TimeUtils.getLastEndDate(), false, false, null, new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onClickListener(String date) {
                        // The end must be strictly after the start. An earlier date shows one
                        // toast, the same date shows another, and in both cases tv_end_time is
                        // left unchanged.
                        long startDate = DateUtils.toMillis(tv_start_time.getText().toString(), DateUtils.DATE_PATTERN);
                        long sDate = DateUtils.toMillis(date, DateUtils.DATE_PATTERN);
                        if (sDate < startDate) {
                            ToastUtil.show("请选择大于开始的时间！");
                        } else if (sDate == startDate) {
                            ToastUtil.show("请勿选择与开始相同的时间！");
                        } else
                            tv_end_time.setText(date);
                    }
                });
            }
        } else if (v.getId() == R.id.ll_start_week) {   //开始时间--每周
            WheelPickerDialog.show(this, levels, "", 5, new WheelPickerDialog.OnWheelSelectedListener() {
                @Override
                public void onClickListener(AbstractWheel wheel, String date) {
                    tv_start_week.setText(date);
                    // Adding 1 keeps week one-based, matching levels[week - 1] in setData. Wheel
                    // position 0 gives week 1.
                    week = (byte) (wheel.getCurrentItem() + 1);
                }
            });
        } else if (v.getId() == R.id.ll_start_day_time) {   //常开时间--每天开始时间
            // The time picker spans 00:00 to 23:59.
            DatePickerDialog.showTimePicker(this, "00:00", "23:59", true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                @Override
                public void onClickListener(String date) {
                    String endTime = tv_end_day_time.getText().toString();
                    if (!TextUtils.isEmpty(endTime)) {
                        // Times are compared under TIME_PATTERN, so the start must be strictly
                        // before any chosen end. With an end of 18:00, picking 18:00 or later as
                        // the start is rejected.
                        boolean isBeforeEnd = DateUtils.toMillis(endTime, DateUtils.TIME_PATTERN) > DateUtils.toMillis(date, DateUtils.TIME_PATTERN);
                        if (!isBeforeEnd) {
                            ToastUtil.show("请选择小于每天结束的时间！");
                            return;
                        }
                    }
                    tv_start_day_time.setText(date);
                }
            });
        } else if (v.getId() == R.id.ll_end_day_time) { //常开时间--每天结束时间
            // The end time requires a start time, and the picker opens at that start.
            String startDate = tv_start_day_time.getText().toString();
            if (TextUtils.isEmpty(startDate)) {
                ToastUtil.show("请先选择每天开始时间！");
            } else {
                DatePickerDialog.showTimePicker(this, startDate, "23:59", true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onClickListener(String date) {
                        // The end time must be strictly after the start. With a start of 08:00,
                        // picking 07:30 or 08:00 is rejected, and 08:30 is accepted.
                        long startDate = DateUtils.toMillis(tv_start_day_time.getText().toString(), DateUtils.TIME_PATTERN);
                        long sDate = DateUtils.toMillis(date, DateUtils.TIME_PATTERN);
                        if (sDate < startDate) {
                            ToastUtil.show("请选择大于开始的时间！");
                        } else if (sDate == startDate) {
                            ToastUtil.show("请勿选择与开始相同的时间！");
                        } else
                            tv_end_day_time.setText(date);
                    }
                });
            }
        }
    }


    /**
     * Sends the serialized schedule to the lock. Unlike the read, a failure here only shows a
     * message and the screen stays open for another attempt.
     */
    private void setOpLongOpen(String param) {
        if (loadingCircleDialog != null) {
            loadingCircleDialog.showLoading("");
        }

        Map paramMap = new HashMap();
        paramMap.put("param", param);
        // The serialized command goes in under the "param" key, and command code 19 is used for
        // the write.
        NSBLEClient.bleCommand(this, mLockInfo.getDeviceSn(), 19, false, loadingCircleDialog, paramMap, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int intStage, String msg) {
                ToastUtil.show(msg);
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccess(int errCode, String data) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("");
            }
        });
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as back. The item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the BLE client when the screen is destroyed, after both commands' callbacks are
        // no longer needed.
        NSBLEClient.close();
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
