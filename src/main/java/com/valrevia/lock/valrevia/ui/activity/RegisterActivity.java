/*
 * Drives phone-number registration: the user enters a phone number, requests a verification code,
 * then types the code, a password and its confirmation and submits. Text watchers on all four
 * inputs call setEnabledBtn, so submit is enabled only while none of them is empty. onClick routes
 * taps by view id to getVerifyCode, register or clearing the phone field. register validates
 * locally before connectServiceToRegister posts the form, and a success result shows a toast and
 * closes the screen. The countdown held in timer is the only state kept across calls, and it is
 * cancelled in onDestroy.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.utils.ValidateUtils;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    /**
     * The simple class name, reused as the Volley request tag for the register call.
     */
    private static final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * The root layout, also returned by getLoadingTargetView.
     */
    @InjectView(R.id.ll_register)
    RelativeLayout ll_register;//根布局

    @InjectView(R.id.view_bar)
    View view_bar;

    //输入手机号的文本框
    @InjectView(R.id.et_phone)
    EditText et_phone;

    @InjectView(R.id.tv_getValid)
    TextView tv_getValid;//获取验证码

    @InjectView(R.id.et_password_valid)
    EditText et_password_valid;//输入验证码

    @InjectView(R.id.et_password)
    EditText et_password; //输入密码

    @InjectView(R.id.et_password_confirm)
    EditText et_password_confirm;//输入确认密码

    @InjectView(R.id.btn_submit)
    Button btn_submit;//确定按钮

    @InjectView(R.id.btn_delete)
    ImageView btn_delete; //清空输入框


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar is given full width and exactly the status bar's height; this params type
        // assumes view_bar sits inside a RelativeLayout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar,R.color.transparent,R.color.transparent).k(R.color.transparent).h(true).c();
        // getSupportActionBar is dereferenced without a null check, so an action bar must exist by
        // the time this runs; the up arrow is shown while the title is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        // Runs before any watcher is attached, so the submit button's first state comes from the
        // fields' initial contents.
        setEnabledBtn();//设置按钮的是否可用

        //设置添加文本输入框的监听
        setAddTextChangedListener();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return ll_register;
    }

    @OnClick({R.id.btn_submit, R.id.tv_getValid, R.id.btn_delete})
    public void onClick(View view) {
        // Branches compare ids, so this one method serves all three views wired by the view
        // injector.
        if (view.getId() == R.id.btn_submit) {//确定
            register();//执行注册动作
        } else if (view.getId() == R.id.tv_getValid) {//获取验证码
            //验证手机号
            String phone = et_phone.getText().toString().trim();
            if (!ValidateUtils.checkPhone(et_phone, phone)) {
                return;
            }
            getVerifyCode(phone);//执行获取验证码的动作
        } else if (view.getId() == R.id.btn_delete) {
            // Setting empty text also fires the phone watcher, which hides btn_delete and disables
            // submit; the explicit hide repeats that.
            et_phone.setText("");
            btn_delete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds only the most recent countdown; it is reassigned on each code request.
     */
    CountDownTimer timer; //定时器

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending onTick and onFinish calls, which would otherwise touch
        // tv_getValid after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取验证码的请求
     */
    private void getVerifyCode(String phone) {
        //执行请求前，改变当前按钮的文本和状态
        timer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getValid.setText(millisUntilFinished / 1000 + "s");
                // Disabling on every tick keeps the button from sending another request until
                // onFinish re-enables it.
                tv_getValid.setEnabled(false);//按钮禁用
            }

            @Override
            public void onFinish() {
                tv_getValid.setText(R.string.get_verification_code);
                tv_getValid.setEnabled(true);//按钮可用
            }
        }.start();

        // The sign is the MD5 of mobile, type and appsecret joined in this fixed order and form;
        // mobile and type are also sent as plain parameters, while the appsecret itself is not
        // sent.
        String string = "mobile=" + phone + "&type=1" + "&appsecret=" + "YOUR_APP_SECRET";
        String md5String = CommonUtil.MD5(string);

        Map<String, Object> textParams = new HashMap<>();
        textParams.put("mobile", phone);
        textParams.put("type", 1);
        textParams.put("sign", md5String);
        // No loading dialog is passed for this request, and a success result does nothing beyond
        // the countdown already running.
        CalReqWrapper wrapper = new CalReqWrapper(this, Request.Method.POST, "https://backend.example/api/toBApplet/sendVerifyCode", textParams, "recode",
                null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccessCode(String code, String msg, String arrayJsonData) {

            }

            @Override
            public void onErrorCode(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
        wrapper.add2Queue();
    }

    /**
     * 执行提交/注册操作
     */
    private void register() {
        // validate checks these raw strings as typed.
        String phone = et_phone.getText().toString();
        String pwd = et_password.getText().toString();
        String valid = et_password_valid.getText().toString();

        // Local validation stops at the first failure, so no request is sent with input that fails
        // it.
        if (!validate(phone, pwd, valid)) {
            return;
        }
        connectServiceToRegister(phone, pwd, valid);//链接服务器，提交注册
    }

    /**
     * 链接服务器，提交注册
     */
    private void connectServiceToRegister(String phone, String pwd, String valid) {

        // The dialog is only configured here and then handed to the wrapper with the request;
        // touches outside it do not dismiss it.
        LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setMessage("注册中,请稍等...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);


        String url = "https://backend.example/api/toBApplet/register";
        Map<String, Object> textParams = new HashMap<>();
        textParams.put("mobile", phone);
        textParams.put("verifyCode", valid);
        textParams.put("pwd", pwd);
        // The remaining profile fields are sent as empty strings.
        textParams.put("userName", "");
        textParams.put("city", "");
        textParams.put("apartmentName", "");
        textParams.put("houseQuantity", "");
        CalReqWrapper wrapper = new CalReqWrapper(this, Request.Method.POST, url, textParams, TAG,
                loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccessCode(String code, String msg, String arrayJsonData) {
                LogUtils.d("lk", "  arrayJsonData:" + arrayJsonData);
                ToastUtil.show("注册成功");

                // finish runs only on a success code; error codes and exceptions just toast and
                // leave the form filled in so the user can retry.
                finish();
            }

            @Override
            public void onErrorCode(String code, String msg) {

                ToastUtil.show(msg);
            }
        });
        wrapper.add2Queue();
    }

    /**
     * 设置按钮的可用状态
     */
    private void setEnabledBtn() {
        // Only emptiness is tested here; the contents themselves are checked by validate when
        // submit is tapped.
        if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText())
                || TextUtils.isEmpty(et_password.getText())
                || TextUtils.isEmpty(et_password_confirm.getText())) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }

    /**
     * 对手机、密码的合法性进行校验
     */
    private boolean validate(String phone, String pwd, String valid) {
        // Checks run in order: phone format, password (given the phone as well), match with the
        // confirmation, then the verification code; each failing check returns false at once.
        if (!ValidateUtils.checkPhone(et_phone, phone)) {
            return false;
        }

        if (!ValidateUtils.checkPassword(et_password, phone, pwd)) {
            return false;
        }

        String confirmPwd = et_password_confirm.getText().toString();
        // A mismatch shows a toast directly instead of going through ValidateUtils, e.g. "abc123"
        // against "abc124" fails at this step before the code is checked.
        if (confirmPwd == null || !pwd.equals(confirmPwd)) {
            ToastUtil.show("密码不一致请重新输入");
            return false;
        }

        if (!ValidateUtils.checkVerifyCode(et_password_valid, valid)) {
            return false;
        }

        return true;
    }

    /**
     * 设置添加文本输入框的监听
     */
    public void setAddTextChangedListener() {

        //1.输入手机号的文本监听
        et_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Recomputes the submit state first, then shows the clear button only while the
                // phone field has text.
                setEnabledBtn();

                //当用户输入手机号码时，设置清空输入框按钮可见
                if (TextUtils.isEmpty(et_phone.getText())) {
                    btn_delete.setVisibility(View.INVISIBLE);
                } else
                    btn_delete.setVisibility(View.VISIBLE);

            }
        });


        //2.输入密码的文本监听
        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // The password, code and confirmation watchers only refresh the submit state.
                setEnabledBtn();
            }
        });


        //3.输入验证码的文本监听
        et_password_valid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                setEnabledBtn();
            }
        });

        //4.输入确认密码的文本监听
        et_password_confirm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                setEnabledBtn();
            }
        });

    }
}
