/*
 * Lets a user set a new password using a phone number and a verification code. initViewsAndEvents
 * picks the title, prefills the phone when a user is logged in, and attaches watchers so that
 * submit is enabled only while all four inputs hold text. Clicks go through onClick: the code link
 * calls getVerifyCode, which starts a countdown and posts a signed send-code request, and submit
 * runs resetPassword, which checks the inputs with validate before connectServiceToChangePwd posts
 * them. On success it writes a changePassword flag to SpHelper for SplashActivity to read on the
 * next launch, then closes the screen.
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
import com.common.utils.ValidateUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.SpHelper;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {
    private static final String TAG = ResetPwdActivity.class.getSimpleName();
    @InjectView(R.id.ll_register)
    RelativeLayout ll_register;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.tv_getValid)
    TextView tv_getValid;
    @InjectView(R.id.et_password_valid)
    EditText et_password_valid;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_password_confirm)
    EditText et_password_confirm;
    @InjectView(R.id.btn_submit)
    Button btn_submit;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.btn_delete)
    ImageView btn_delete;
    /**
     * Holds the latest countdown started by getVerifyCode, so that onDestroy can cancel it before
     * it touches views that are gone.
     */
    CountDownTimer timer;
    @Override
    protected View getLoadingTargetView() {
        return ll_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        // A logged-in user sees the reset title with the account's user name filled in as the
        // phone. Anyone else sees the forgot title and an empty phone field.
        if (LockApplication.getInstance().isLogin()){
            tv_title.setText(getString(R.string.reset_pwd));
            et_phone.setText(LockApplication.getInstance().getUserInfo().getUserName());
        }else {
            tv_title.setText(getString(R.string.forget_pwd));
        }
        // The prefill above happens before the watchers are attached, so it fires no
        // afterTextChanged. This explicit call sets the submit button's first state.
        setEnabledBtn();
        setAddTextChangedListener();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar takes the full width and exactly the status bar's height, so it fills the strip
        // that the bar covers.
        int statusBarHeight =  StatusBarUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar
                .a(mToolbar,R.color.transparent,R.color.transparent).k(R.color.transparent)
                .h(true).c();
        // Shows the toolbar's up arrow but hides the action bar's own title, because tv_title
        // carries the title text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @OnClick({R.id.tv_getValid,R.id.btn_delete, R.id.btn_submit})
    public void onClick(View view) {
        // The phone is trimmed here before checkPhone, so surrounding spaces don't block a code
        // request. No request is made when the check fails.
        if (view.getId() == R.id.tv_getValid) {
            String phone = et_phone.getText().toString().trim();
            boolean isPhone = ValidateUtils.checkPhone(et_phone, phone);
            if (isPhone) getVerifyCode(phone);
        }else if (view.getId() == R.id.btn_delete){
            // Clearing the text also fires the phone watcher, which hides btn_delete again and
            // disables submit.
            et_phone.setText("");
            btn_delete.setVisibility(View.INVISIBLE);
        }else if (view.getId() == R.id.btn_submit) {
            resetPassword();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    private void getVerifyCode(String phone){
        // Counts down 61000 ms in 1000 ms steps. A tick with 60999 ms left shows 60999 / 1000 =
        // 60, as "60s". The link stays disabled on every tick and gets its text and enabled state
        // back in onFinish. The timer starts before the request is sent, so it runs whether or not
        // the request succeeds.
        timer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getValid.setText(millisUntilFinished / 1000 + "s");
                tv_getValid.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getValid.setText(R.string.get_verification_code);
                tv_getValid.setEnabled(true);
            }
        }.start();
        // The sign is the MD5 of the mobile number, the type value 3 and an app secret, joined as
        // a query string. The secret itself is not among the posted params, while mobile and type
        // are posted with the same values that were signed.
        String signStr = "mobile="+phone+"&type=3&appsecret=YOUR_APP_SECRET";
        String sign = CommonUtil.MD5(signStr);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", 3);
        params.put("sign", sign);
        // No loading dialog is passed and the success callback is empty. The user sees only an
        // error-code message or a network-error toast.
        new CalReqWrapper(this, Request.Method.POST, "https://smartlock.example/lock-api/api/toBApplet/sendVerifyCode", params, "recode", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                ToastUtil.show( message);
            }

            @Override
            public void onSuccessCode(String code, String message, String json) {
            }

            @Override
            public void onException(Exception error) {
                ToastUtil.show( "网络异常");

            }
        }).add2Queue();
    }


    /**
     * @请求验证
     */
    private void resetPassword() {
        String phone = et_phone.getText().toString();
        String pwd = et_password.getText().toString();
        String verCode = et_password_valid.getText().toString();
        // Fields are read as typed, without trimming. validate stops at the first failing check,
        // so nothing is sent unless the phone, password, confirmation and code all pass.
        if (!validate(phone, pwd, verCode)) return;
        connectServiceToChangePwd(phone, pwd, verCode);
    }

    private void connectServiceToChangePwd(String phone, final String pwd, String verCode) {
        // The dialog is handed to CalReqWrapper with the request. Touching outside it does not
        // dismiss it.
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setMessage("提交中...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("verifyCode", verCode);
        params.put("pwd", pwd);
        // Only the mobile number, the code and the new password are posted. Unlike the send-code
        // request, this one carries no sign.
        new CalReqWrapper(this, Request.Method.POST, "https://smartlock.example/lock-api/api/toBApplet/forgetPwd", params, TAG , loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessCode(String code, String message, String json) {
                // The json body is only logged. The flag write below is the only result that is
                // kept, and SplashActivity later moves its value "1" into the "password" key and
                // sends a logged-in user to LoginActivity.
                LogUtils.d("lk", "  arrayJsonData:" + json);
                // Splash only checks that the password was changed; the new password is not stored.
                SpHelper.getInstance().put("changePassword", "1");
                ToastUtil.show("修改成功");
                finish();
            }

            @Override
            public void onException(Exception error) {
                ToastUtil.show("网络异常");
            }
        }).add2Queue();
    }

    private boolean validate(String phone, String pwd, String verCode) {
        // The checks run in this order: phone, then password (checked together with the phone),
        // then an exact match with the confirmation, then the code. Each step returns false as
        // soon as it fails.
        boolean isPhone = ValidateUtils.checkPhone(et_phone, phone);
        if (!isPhone) return false;
        boolean isPassword = ValidateUtils.checkPassword(et_password, phone, pwd);
        if (!isPassword) return false;
        String pwd2 = et_password_confirm.getText().toString();
        // equals compares exactly, so "abc" and "abc " count as different and show the mismatch
        // toast.
        if (pwd2 == null || !pwd.equals(pwd2)) {
            ToastUtil.show("密码不一致请重新输入");
            return false;
        }
        boolean isVerCode = ValidateUtils.checkVerifyCode(et_password_valid, verCode);
        if (!isVerCode) return false;
        return true;
    }


    /**
     * Each watcher calls setEnabledBtn after every edit, so submit follows all four fields as the
     * user types. The phone watcher also shows btn_delete only while the phone field has text.
     */
    public void setAddTextChangedListener() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabledBtn();
                if (TextUtils.isEmpty(et_phone.getText())){
                    btn_delete.setVisibility(View.INVISIBLE);
                }else {
                    btn_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabledBtn();
            }
        });
        et_password_valid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabledBtn();
            }
        });
        et_password_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabledBtn();
            }
        });
    }

    private void setEnabledBtn() {
        // For example, a filled phone, code and password with a blank confirmation keep submit
        // disabled.
        if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_password_valid.getText()) ||
                TextUtils.isEmpty(et_password.getText()) || TextUtils.isEmpty(et_password_confirm.getText())
                ) {
            btn_submit.setEnabled(false);
        } else {
            btn_submit.setEnabled(true);
        }
    }
}
