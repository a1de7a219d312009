/*
 * Screen for creating a door-lock password of one of three kinds, chosen by a tab strip. The
 * incoming extras give the starting tab and the LockInfo, and selectType reshapes the form for the
 * chosen tab and stores the kind in type. The submit button either forwards the typed password to
 * TempLockDetailActivity without a request, or posts it through CalReqWrapper with the device
 * serial and the kind's limits (a use count, or start and end times) and opens
 * LockPwdDetailActivity on success. A text watcher keeps the button enabled only while the
 * password has at least six characters after trimming.
 */
package com.valrevia.lock.valrevia.ui.function.lock;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.DateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.utils.NumberUtil;
import com.common.core.helper.time.TimeUtils;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.common.widget.dialog.datePicker.DatePickerDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.temp.TempLockDetailActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建门锁密码
 */
public class CreateLockPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values are matched against type, not against tab positions. selectType sets type 2 for
     * tab 0, 1 for tab 1 and 0 for tab 2. onClick handles type 0 without a request, while
     * createPwdToWeb sends 1 or 2 as validityPeriodType.
     */
    public static final int LOCK_PWD_PERMANENT_TYPE = 0; //临时密码
    public static final int LOCK_PWD_COUNT_TYPE = 1; //次数密码
    public static final int LOCK_PWD_TIME_TYPE = 2; //按时间密码
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.iv_randow)
    ImageView iv_randow;
    @InjectView(R.id.iv_eye)
    ImageView iv_eye;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_admin_title)
    TextView tv_admin_title;
    @InjectView(R.id.tv_temp_explain)
    TextView tv_temp_explain;
    @InjectView(R.id.et_setting_pwd)
    EditText et_setting_pwd;
    @InjectView(R.id.tv_end_time)
    TextView tv_end_time;
    @InjectView(R.id.tv_start_time)
    TextView tv_start_time;
    @InjectView(R.id.ll_start_time)
    LinearLayout ll_start_time;
    @InjectView(R.id.ll_end_time)
    LinearLayout ll_end_time;
    @InjectView(R.id.ll_pwd_type)
    LinearLayout ll_pwd_type;
    @InjectView(R.id.et_count)
    EditText et_count;
    @InjectView(R.id.btn_setting)
    Button btn_setting;
    @InjectView(R.id.tab_pwd)
    TabLayout tab_pwd;

    /**
     * The lock the password is created for. createPwdToWeb reads its serial for the request and
     * its name for the detail screen, so the extras must carry it under the key LockInfo.
     */
    private LockInfo mLockInfo;
    /**
     * The incoming extras, kept so the tab-2 path can add the password under pwd and forward the
     * same bundle to TempLockDetailActivity.
     */
    private Bundle mBundle;


    /**
     * Tracks the eye toggle; selectType masks the temporary tab's text again and resets it and the
     * icon.
     */
    private boolean isHide = true;
    /**
     * Tab position to open with, read from the extras key type. Bundle.getInt yields 0 when the
     * key is absent, and a value outside 0 to 2 makes getTabAt return null in initViewsAndEvents.
     */
    private int index;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    public void onSubmit(View view) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mBundle = extras;
        index = extras.getInt("type");
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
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

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_create_lock_key;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the spacer view_bar to the status bar height, so the content below it is pushed
        // down by that height.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent)
                .h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {

        // Tab order fixes the positions that selectType branches on: 0 is the time-limited form, 1
        // the count form and 2 the temporary form.
        tab_pwd.addTab(tab_pwd.newTab().setText("时效密码"));
        tab_pwd.addTab(tab_pwd.newTab().setText("次数密码"));
        tab_pwd.addTab(tab_pwd.newTab().setText("临时密码"));
        CommonUtil.setTabMargins(this, tab_pwd, 20.0f);
        // Selects the incoming tab and sets up its form before the selection listener is
        // attached.
        tab_pwd.getTabAt(index).select();
        selectType(index);
        tab_pwd.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                selectType(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setAddTextChangedListener();
        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        iv_randow.setOnClickListener(this);
        iv_eye.setOnClickListener(this);

    }


    /**
     * Reconfigures the shared password field and the rows around it for tab position index, and
     * sets type to match; an index other than 0, 1 or 2 changes nothing. Tabs 0 and 1 differ only
     * in title, type and which of ll_temp_container and ll_count_container is shown. Tab 2 hides
     * the random button and the type row, shows the eye toggle and the explanation, and masks
     * input.
     */
    private void selectType(int index) {
        String pwd = et_setting_pwd.getText().toString().trim();
        if (index == LOCK_PWD_PERMANENT_TYPE) {
            tv_title.setText(getString(R.string.activity_open_lock_time_rb));
            this.type = 2;
            iv_eye.setVisibility(View.GONE);
            tv_admin_title.setVisibility(View.INVISIBLE);
            tv_temp_explain.setVisibility(View.GONE);
            iv_randow.setVisibility(View.VISIBLE);
            ll_pwd_type.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_temp_container).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_count_container).setVisibility(View.GONE);
            // Text is cleared before the 8-character filter is installed because a LengthFilter
            // only limits new input and would leave longer existing text in place. For example, a
            // 12-character password typed on tab 2 is cleared on moving to tab 0, while a
            // 7-character one is kept.
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.length() > 8) {
                    et_setting_pwd.setText("");
                }
            }
            this.et_setting_pwd.setHint(R.string.activity_open_lock_pass_hint);
            this.et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            et_setting_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (index == LOCK_PWD_COUNT_TYPE) {
            tv_title.setText(getString(R.string.activity_open_lock_count_rb));
            type = 1;
            iv_eye.setVisibility(View.GONE);
            tv_admin_title.setVisibility(View.INVISIBLE);
            tv_temp_explain.setVisibility(View.GONE);
            iv_randow.setVisibility(View.VISIBLE);
            ll_pwd_type.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_temp_container).setVisibility(View.GONE);
            findViewById(R.id.ll_count_container).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.length() > 8) {
                    et_setting_pwd.setText("");
                }
            }
            this.et_setting_pwd.setHint(R.string.activity_open_lock_pass_hint);
            this.et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            et_setting_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else if (index == LOCK_PWD_TIME_TYPE) {
            tv_title.setText(getString(R.string.fragment_first_temp_pass));
            type = 0;
            iv_eye.setVisibility(View.VISIBLE);
            tv_admin_title.setVisibility(View.VISIBLE);
            tv_temp_explain.setVisibility(View.VISIBLE);
            iv_randow.setVisibility(View.GONE);
            ll_pwd_type.setVisibility(View.GONE);
            // Tab 2 always starts from an empty field with a 14-character limit, so text from tabs
            // 0 and 1 is dropped rather than carried into the temporary password.
            et_setting_pwd.setText("");
            this.et_setting_pwd.setHint(R.string.activity_temp_lock_pass_hint);
            this.et_setting_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            et_setting_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHide = true;
            iv_eye.setImageResource(R.drawable.icon_eye_close);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The kind of password being created, set by selectType and read by the submit branch, the
     * request's validityPeriodType and the success bundle. The initial value 2 holds only until
     * initViewsAndEvents calls selectType.
     */
    int type = 2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_start_time:
                // The start picker opens at the current start text. A pick is accepted only if no
                // end is set or the pick lies strictly before the end, compared as milliseconds
                // parsed with DateUtils.DATE_TIME_PATTERN.
                String today = TimeUtils.getCurrentDate();
                DatePickerDialog.showDatePicker(CreateLockPwdActivity.this, tv_start_time.getText().toString(), today, true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onClickListener(String time) {
                        String endTime = tv_end_time.getText().toString();
                        if (!TextUtils.isEmpty(endTime)) {
                            long endTimeDate = DateUtils.toMillis(endTime, DateUtils.DATE_TIME_PATTERN);
                            long startTimeDate = DateUtils.toMillis(time, DateUtils.DATE_TIME_PATTERN);
                            if (endTimeDate <= startTimeDate) {
                                ToastUtil.show("请选择小于结束的时间！");
                            } else {
                                tv_start_time.setText(time);
                            }
                        } else {
                            tv_start_time.setText(time);
                        }
                    }
                });
                break;
            case R.id.ll_end_time:
                // An end time needs a start first because its check parses the start text. The
                // picker opens at the current end, or at the start when no end has been chosen
                // yet.
                String startTime = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtil.show("请先选择开始时间！");
                    return;
                }
                String selTime = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(selTime)) {
                    selTime = startTime;
                }

                String nowTime = TimeUtils.getCurrentDate();
                DatePickerDialog.showDatePicker(CreateLockPwdActivity.this, selTime, nowTime, true, false, null, new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onClickListener(String time) {
                        long startTimeDate = DateUtils.toMillis(tv_start_time.getText().toString(), DateUtils.DATE_TIME_PATTERN);
                        long endTimeDate = DateUtils.toMillis(time, DateUtils.DATE_TIME_PATTERN);
                        // Example: with the start at 10:00, a pick of 09:30 or of 10:00 is
                        // refused, each with its own message, and only a later time such as 10:30
                        // is stored.
                        if (endTimeDate < startTimeDate) {
                            ToastUtil.show("请选择大于开始的时间！");
                        } else if (endTimeDate == startTimeDate) {
                            ToastUtil.show("请勿选择与开始相同的时间！");
                        } else {
                            tv_end_time.setText(time);
                        }
                    }
                });
                break;
            case R.id.iv_randow:
                // The generated number passes through the field's current length filter like typed
                // input, and the text watcher then updates btn_setting.
                String randomPwd = CommonUtil.randomNum();
                et_setting_pwd.setText(randomPwd);
                break;
            case R.id.iv_eye:
                if (isHide) {
                    isHide = false;
                    iv_eye.setImageResource(R.drawable.icon_eye_open);
                    //显示密码
                    et_setting_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    isHide = true;
                    iv_eye.setImageResource(R.drawable.icon_eye_close);
                    //隐藏密码
                    et_setting_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text for further typing.
                Editable editable = et_setting_pwd.getText();
                Selection.setSelection(editable, editable.length());
                break;
            case R.id.btn_setting:
                // type equals LOCK_PWD_PERMANENT_TYPE only on tab 2. That path makes no request,
                // its only length gate is whether the watcher has enabled btn_setting, and it
                // forwards the trimmed text.
                if (type == LOCK_PWD_PERMANENT_TYPE) {
                    //创建密码
                    String pwd = et_setting_pwd.getText().toString().trim();
                    mBundle.putString("pwd", pwd);
                    readyGoThenKill(TempLockDetailActivity.class, mBundle);
                } else {
                    //请求创建密码
                    createPwdToWeb();
                }
                break;
        }

    }

    /**
     * Validates the form for types 1 and 2, builds the request parameters and posts them. Any
     * failed check shows a toast and returns before the request is queued. The password is taken
     * untrimmed here and must have at least 6 characters.
     */
    public void createPwdToWeb() {
        String pwd = et_setting_pwd.getText().toString();
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            ToastUtil.show(R.string.activity_open_lock_pass_hint);
            return;
        }

        LoadingCircleDialog mDialog = new LoadingCircleDialog(this);
        mDialog.setMessage("正在设置密码");
        mDialog.setCanceledOnTouchOutside(false);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", mLockInfo.getDeviceSn());
        params.put("password", pwd);
        params.put("validityPeriodType", type);

        if (type == LOCK_PWD_COUNT_TYPE) {
            //次数密码
            String countStr = et_count.getText().toString();
            // A count of 0 or less is refused, including the fallback 0 passed to
            // NumberUtil.parseInt.
            int count = NumberUtil.parseInt(countStr, 0);
            if (count <= 0) {
                ToastUtil.show("请设置次数，并且次数大于0");
                return;
            }
            params.put("effectiveTimes", count);
        } else if (type == LOCK_PWD_TIME_TYPE) {

            String startTime = tv_start_time.getText().toString();
            if (TextUtils.isEmpty(startTime)) {
                ToastUtil.show("请设置开始时间");
                return;
            }

            String endTime = tv_end_time.getText().toString();
            if (TextUtils.isEmpty(endTime)) {
                ToastUtil.show("请设置结束时间");
                return;
            }
            // Seconds are appended to each picked time, so a value ending in 10:30 is sent ending
            // in 10:30:00.
            params.put("effectiveStartDate", startTime + ":00");
            params.put("effectiveEndDate", endTime + ":00");
        }
        // The request carries deviceSn, password and validityPeriodType, plus effectiveTimes for
        // type 1 or the two effective dates for type 2.
        new CalReqWrapper(CreateLockPwdActivity.this, Request.Method.POST,
                "https://smartlock.example/lock/api/applet/token/setToken", params,
                "json", mDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String errorCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessCode(String code, String message, String data) {
                //回调 成功
                final Bundle bundle = new Bundle();
                // The detail bundle is rebuilt from the current field texts, so start, end and
                // count are included for every type, even when their rows were hidden.
                bundle.putString("deviceName", mLockInfo.getDeviceName());
                bundle.putString("pwd", et_setting_pwd.getText().toString());
                bundle.putString("startTime", tv_start_time.getText().toString());
                bundle.putString("endTime", tv_end_time.getText().toString());
                bundle.putString("count", et_count.getText().toString());
                bundle.putInt("type", type);
                readyGoThenKill(LockPwdDetailActivity.class, bundle);
            }

            // Transport exceptions are logged and shown as a generic network-error toast, while
            // server error codes show the server's own message.
            @Override
            public void onException(Exception e) {
                LogUtils.e("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        }
        ).add2Queue();
    }

    /**
     * Enables btn_setting only while the trimmed password has at least six characters; for
     * example, "  abc  " trims to three characters and keeps the button disabled. The check made
     * before the watcher is attached tests only for empty text, and the length rule applies from
     * the first change.
     */
    public void setAddTextChangedListener() {
        //监听输入框是否为空
        if (TextUtils.isEmpty(et_setting_pwd.getText())) {
            btn_setting.setEnabled(false);
        } else {
            btn_setting.setEnabled(true);
        }
        et_setting_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = et_setting_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    btn_setting.setEnabled(false);
                } else if (text.length() >= 6) {
                    btn_setting.setEnabled(true);
                } else {
                    btn_setting.setEnabled(false);
                }
            }
        });
    }


}
