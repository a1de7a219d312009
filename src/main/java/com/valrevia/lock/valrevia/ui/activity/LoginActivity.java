/*
 * Login screen with two modes: password login and SMS verification-code login. The switch button
 * flips the passwordLogin and loginTypeValue pair and swaps the visible input panel. Text watchers
 * keep the login button enabled only when the fields the mode needs are filled. Login validates,
 * then posts the credentials. On success it stores the encrypted user detail, the encrypted user
 * name and the token before opening MainActivity. Requesting a code starts a countdown on the
 * request text view, and onDestroy cancels that countdown.
 */
package com.valrevia.lock.valrevia.ui.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.SpHelper;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.utils.ValidateUtils;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.exiu.auto.app.component.token.TokenUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.UserInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.utils.Constants;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  登录
 */
public class LoginActivity extends BaseActivity {

    public static final String TAG = LoginActivity.class.getSimpleName();
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.et_password)
    EditText et_password;
    @InjectView(R.id.et_password_valid)
    EditText et_password_valid;
    @InjectView(R.id.tv_getValid)
    TextView tv_getValid;
    @InjectView(R.id.ll_recode)
    LinearLayout ll_recode;
    @InjectView(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @InjectView(R.id.tv_forget_pwd)
    TextView tv_forget_pwd;
    @InjectView(R.id.btn_switch_login)
    Button btn_switch_login;
    @InjectView(R.id.btn_regishter)
    Button btn_regishter;
    @InjectView(R.id.btn_login)
    Button btn_login;
    @InjectView(R.id.btn_delete)
    ImageView  btn_delete;

    /**
     * passwordLogin and loginTypeValue must change together; loginTypeValue is what the request sends
     * as loginType.
     */
    private boolean passwordLogin=true;//登录方式 true是密码登录
    private int loginTypeValue=1;//登录方式值 1是密码登录，2验证码登录

    /**
     * Holds the countdown most recently started by getVerifyCode so onDestroy can cancel it; it
     * stays null until a code is requested.
     */
    CountDownTimer timer;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar is sized to the status-bar height so the rest of the layout starts below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // Hides the action bar's home/up button and title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        // The saved phone is filled in before the watchers are attached, so that setText fires no
        // watcher. For that reason doLoadUser sets btn_delete's visibility itself, and
        // setEnabledBtn sets the first button state.
        doLoadUser();//加载注册用户

        setEnabledBtn();

        setAddTextChangedListener();

        // The forgot-password link has its own listener; it is not one of the ids routed to
        // onClick.
        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(ResetPwdActivity.class);
            }
        });
    }

    @OnClick({R.id.btn_switch_login, R.id.btn_regishter,R.id.btn_delete,R.id.btn_login})
    public void onClick(View view) {

        if (view.getId() == R.id.btn_switch_login) {

            // passwordLogin true means the password panel is showing, so this branch switches to
            // code mode.
            if (passwordLogin){//切换成验证码登录

                ll_recode.setVisibility(View.VISIBLE);

                ll_pwd.setVisibility(View.GONE);

                passwordLogin=false;

                loginTypeValue=2;

                btn_switch_login.setText(getString(R.string.pwd_login));

                // In code mode the button depends on the phone and code fields, not the password.
                if (TextUtils.isEmpty(et_phone.getText())||TextUtils.isEmpty(et_password_valid.getText())){
                    btn_login.setEnabled(false);
                }else {
                    btn_login.setEnabled(true);
                }
            }else {//切换成密码登录
                ll_recode.setVisibility(View.GONE);

                ll_pwd.setVisibility(View.VISIBLE);

                passwordLogin=true;

                loginTypeValue=1;

                btn_switch_login.setText(getString(R.string.msg_login));
                // Back in password mode the button state is recomputed from the phone and password
                // fields.
                setEnabledBtn();
            }

        } else if (view.getId() == R.id.btn_regishter) {
            // Request code 261 is matched in onActivityResult.
            readyGoForResult(RegisterActivity.class,261);
        }else if (view.getId()==R.id.btn_delete){
            // Clearing the phone also triggers the phone watcher, which disables login because the
            // phone is now empty.
            et_phone.setText("");
            btn_delete.setVisibility(View.INVISIBLE);
        }else if (view.getId()==R.id.btn_login){
            loginByMode();
        }
    }


    /**
     * 设置登录按钮是否可点击
     */
    private void setEnabledBtn(){
        // Checks only the phone and password fields, which is the password-mode rule.
        if (TextUtils.isEmpty(et_phone.getText().toString())||TextUtils.isEmpty(et_password.getText().toString())){
            btn_login.setEnabled(false);
        }else {
            btn_login.setEnabled(true);
        }
    }
    /**
     * 切换方式
     */
    private void loginByMode(){
       // Password mode sends an empty verifyCode; code mode sends the typed code.
       if (passwordLogin){
           if (!validate()){
               return;
           }
           login("");
       }else {
           if (!validateVerifyCode()){
               return;
           }
           login(et_password_valid.getText().toString());
       }
    }

    /**
     * 校验
     */
    private boolean validate(){

        String username=et_phone.getText().toString();
        String pwd=et_password.getText().toString();

        // The first failing check stops validation, so the password is not checked when the phone
        // is rejected.
        if (!ValidateUtils.checkPhone(et_phone,username)){
            return false;
        }
        if (!ValidateUtils.checkPassword(et_password,username,pwd)){
            return false;
        }
        return true;
    }
    /**
     * 校验
     */
    private boolean validateVerifyCode(){

        String username=et_phone.getText().toString();
        String pwd=et_password_valid.getText().toString();

        // Code mode validates the phone with checkPhoneNumber, a different helper from password
        // mode's checkPhone.
        if (!ValidateUtils.checkPhoneNumber(et_phone,username)){
            return false;
        }
        if (!ValidateUtils.checkVerifyCode(et_password_valid,pwd)){
            return false;
        }
        return true;
    }
    /**
     * 登录
     */
    public void login(String verifyCode){
        // The dialog is created here and handed to CalReqWrapper together with the request.
        final LoadingCircleDialog dialog = new LoadingCircleDialog(this);
        dialog.setMessage("\u6b63\u5728\u767b\u5f55...");
        dialog.setCanceledOnTouchOutside(false);

        final String username=et_phone.getText().toString();
        final String pwd=et_password.getText().toString();
        // All four keys are sent in both modes. For example, in code mode loginType is 2,
        // verifyCode holds the typed code, and pwd holds whatever et_password contains.
        Map<String, Object> params=new HashMap<>();
        params.put("userName",username);//用户名
        params.put("loginType",loginTypeValue);//登录类型 1是密码登录，2验证码登录
        params.put("pwd",pwd);//密码
        params.put("verifyCode",verifyCode);//验证码
        final CalReqWrapper wrapper=new CalReqWrapper(this, Request.Method.POST, "https://api.smartlock.example/lock/api/applet/user/login", params, "json", dialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String message, String body) {

                String  userInfoStr=null;
                try {
                     // Takes the results.data object as a JSON string. If parsing fails,
                     // userInfoStr stays null and is still passed to saveUserDetail.
                     userInfoStr=new JSONObject(body).getJSONObject("results").getJSONObject("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveUserDetail(userInfoStr);

                // The token written next comes from LockApplication's UserInfo, not from this
                // response body.
                UserInfo userInfo= LockApplication.getInstance().getUserInfo();

                doSaveUser(username,pwd,userInfo.getToken());

                readyGoThenKill(MainActivity.class);
                ToastUtil.show("\u767b\u5f55\u6210\u529f");
            }

            @Override
            public void onErrorCode(String code, String errorMsg) {
                // Shows the message returned with the error code unchanged.
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                // Logs the exception and then shows a fixed network-error message.
                LogUtils.e("erre", e.toString());
                ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
            }
        });

        wrapper.add2Queue();
    }

    /**
     * Restores the last saved user name by decrypting it. A null or empty stored value leaves the
     * phone field as it is.
     */
    public void doLoadUser()
    {
        SpHelper sp= SpHelper.getInstance();
        String name=sp.getString(Constants.USER_NAME);
        sp.getString("password");
        if (name!=null&&!name.equals("")){
            et_phone.setText(TokenUtils.decrypt(name));
        }
        // Shows the clear button only when the phone field has text, mirroring the phone watcher's
        // rule.
        if (TextUtils.isEmpty(et_phone.getText())){
            btn_delete.setVisibility(View.INVISIBLE);
        }else {
            btn_delete.setVisibility(View.VISIBLE);
        }

    }

    public void doSaveUser(String username,String password, String token) {
        SpHelper sp = SpHelper.getInstance();
        // The user name is stored encrypted and the token as given; the password argument is not
        // written.
        sp.putString(Constants.USER_NAME, TokenUtils.encrypt(username));
        sp.putString("token", token);
    }

    public void saveUserDetail(String data)
    {
        SpHelper sp= SpHelper.getInstance();
        // The whole user-detail JSON string is encrypted and stored under Constants.USER.
        sp.putString(Constants.USER, TokenUtils.encrypt(data));
    }
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage event) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the 261 used when opening RegisterActivity; MainActivity opens only on
        // RESULT_OK.
        if(requestCode== 261&&RESULT_OK==resultCode){
            readyGo(MainActivity.class);
        }
    }

    /**
     * 获取验证码
     */
    public void sendPhoneValid(View v){

        // The phone is trimmed here, while login reads it untrimmed.
        String phone=et_phone.getText().toString().trim();

        if (!ValidateUtils.checkPhoneNumber(et_phone,phone)){
            return;
        }
        getVerifyCode(phone);
    }

    /**
     * 服务器获取验证码
     *
     * sign为参数串拼接appsecret后求md5
     */

    private void getVerifyCode(String phone){

        // 61 seconds in one-second ticks. The integer division drops the fraction, so 60999 ms
        // left shows as 60s.
        timer=new CountDownTimer(61000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_getValid.setText(millisUntilFinished/1000+"s");
                // Disabled on every tick, so a second request is blocked until onFinish enables
                // the view again.
                tv_getValid.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_getValid.setText(R.string.get_verification_code);
                tv_getValid.setEnabled(true);
            }
        };
        // The countdown starts before the request is sent and keeps running even if the request
        // fails.
        timer.start();

        // The sign covers the same mobile and type values put into params, so changing either one
        // means changing this string as well.
        String signStr="mobile="+phone+"&type=2&appsecret=YOUR_APP_SECRET";
        String sign= CommonUtil.MD5(signStr);
        Map<String, Object> params=new HashMap<>();
        params.put("mobile",phone);
        params.put("type",2);//类型，2是登录
        params.put("sign",sign);//签名
        // No dialog is passed, and success needs no action because the countdown is already
        // running.
        final CalReqWrapper wrapper=new CalReqWrapper(this, Request.Method.POST, "https://api.smartlock.example/lock/api/toBApplet/sendVerifyCode", params, "recode", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String message, String body) {

            }
            @Override
            public void onErrorCode(String code, String errorMsg) {

                ToastUtil.show(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
            }
        });
        wrapper.add2Queue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents onTick and onFinish from touching views after the activity is
        // destroyed.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * 登录按钮是否可点击
     */
    public void setAddTextChangedListener() {

       // The phone watcher applies whichever rule the current mode needs and also toggles the
       // clear button.
       et_phone.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable editable) {

               if(passwordLogin){//密码登录
                   if (TextUtils.isEmpty(et_phone.getText())||TextUtils.isEmpty(et_password.getText())){
                       btn_login.setEnabled(false);
                   }else {
                       btn_login.setEnabled(true);
                   }
               }else {//验证码登录
                   if (TextUtils.isEmpty(et_phone.getText())||TextUtils.isEmpty(et_password_valid.getText())){
                       btn_login.setEnabled(false);
                   }else {
                       btn_login.setEnabled(true);
                   }
               }

               if (TextUtils.isEmpty(et_phone.getText())){
                   btn_delete.setVisibility(View.INVISIBLE);
               }else {
                   btn_delete.setVisibility(View.VISIBLE);
               }
           }
       });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // setText here calls this watcher again, but the new text has no spaces, so the
               // recursion stops after one pass.
               if (s.toString().contains(" ")){
                   ToastUtil.show("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\u683c");
                   // setText moves the cursor to the start, so setSelection puts it back at the
                   // end of the text without its spaces.
                   String tmpString = et_password.getText().toString().replace(" ", "");
                   et_password.setText(tmpString);
                   et_password.setSelection(tmpString.length());
               }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputes the button state with the password-mode rule after every password
                // edit.
                setEnabledBtn();

            }
        });
        et_password_valid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Applies the code-mode rule on each code edit, whatever the current mode.
                if (TextUtils.isEmpty(et_phone.getText())||TextUtils.isEmpty(et_password_valid.getText())){
                    btn_login.setEnabled(false);
                }else {
                    btn_login.setEnabled(true);
                }


            }
        });

    }
}
