/*
 * Collects a temporary password before moving on to TempLockDetailActivity. The extras bundle
 * received at creation is kept and reused as the outgoing bundle, with the trimmed password added
 * under "pwd", so whatever the caller passed travels on to the detail screen. The get-password
 * button is enabled only while the watcher sees at least six characters.
 */
package com.valrevia.lock.valrevia.ui.function.lock.temp;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.common.utils.StatusBarUtils;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

/**
 * @Title: TempLockActivity
 * @Description: 临时钥匙 - 输入6位数密码的activity
 */

public class TempLockActivity extends BaseActivity {

    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.btn_get_pwd)
    Button btn_get_pwd;
    @InjectView(R.id.et_password)
    EditText et_password;
    /**
     * The same Bundle object the activity was started with; onClick adds to it rather than
     * building a new one.
     */
    private Bundle mBundle;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_temp_lock;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        mBundle = bundle;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sizes the spacer view to the status bar height so the toolbar starts below it.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
    }

    @Override
    protected void initViewsAndEvents() {
        // Installing the watcher here also sets the button's starting state before the user types.
        setAddTextChangedListener();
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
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

    @Override
    protected void onEventComming(EventMessage event) {

    }

    @OnClick({R.id.btn_get_pwd})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_pwd) {
            // Trimmed before saving, so surrounding spaces are dropped; the button guard counts
            // untrimmed characters, so six characters including spaces still enable it, and the
            // stored value can be shorter.
            String pwd = et_password.getText().toString().trim();
            mBundle.putString("pwd", pwd);
            readyGoThenKill(TempLockDetailActivity.class, mBundle);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 文本改变监听
     */
    public void setAddTextChangedListener() {
        //设置监听
        if (TextUtils.isEmpty(et_password.getText())) {
            // The starting state checks only emptiness, while afterTextChanged below also requires
            // a length of at least six, so a pre-filled shorter text leaves the button enabled
            // until the next edit.
            btn_get_pwd.setEnabled(false);
        } else {
            btn_get_pwd.setEnabled(true);
        }
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit: for example, five characters disable the button, a sixth
                // enables it, and deleting back to five disables it again.
                if (TextUtils.isEmpty(et_password.getText()) ||
                        et_password.getText().length() < 6) {
                    btn_get_pwd.setEnabled(false);
                } else {
                    btn_get_pwd.setEnabled(true);
                }

            }
        });
    }
}
