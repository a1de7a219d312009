/*
 * Screen for renaming a lock. It pre-fills the current name from the launch extras and keeps the
 * update button enabled only while the field has text. It posts the trimmed name with the device
 * serial to the server. On success it hands the new name back to the caller with RESULT_OK and
 * closes; on an error code or exception it shows a toast and stays open. initViewsAndEvents relies
 * on getBundleExtras having already stored deviceName and deviceSn.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.device.add.AddToNextActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

public class UpdateLockNameActivity extends BaseActivity {
    @InjectView(R.id.et_device_name)
    EditText et_device_name;
    @InjectView(R.id.btn_update)
    Button btn_update;
    @InjectView(R.id.view_bar)
    View view_bar;
    private static final String TAG = AddToNextActivity.class.getSimpleName();
    public static final String LOCK_JSON = "lock_json";
    /**
     * Values copied from the launch extras. deviceSn is not editable here and is sent with every
     * rename to identify the lock.
     */
    private String deviceName;
    private String deviceSn;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_update_lock_name;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for an absent key, so a missing name leaves the field
        // empty and the update button disabled.
        deviceName = extras.getString("deviceName");
        deviceSn = extras.getString("deviceSn");
    }

    @Override
    protected void initViewsAndEvents() {
        et_device_name.setText(deviceName);
        setAddTextChangedListener();
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLockName();
            }
        });


    }

    public void setAddTextChangedListener() {
        // Sets the starting state from the pre-filled name, because the watcher below only reacts
        // to later edits.
        if (TextUtils.isEmpty(et_device_name.getText())) {
            btn_update.setEnabled(false);
        }else {
            btn_update.setEnabled(true);
        }
        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the raw text, so input of spaces only still enables the button;
                // updateLockName trims it and rejects it with a toast.
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    btn_update.setEnabled(false);
                }else {
                    btn_update.setEnabled(true);
                }
            }
        });
    }

    public void updateLockName() {
        final String lockName = et_device_name.getText().toString().trim();
        if (TextUtils.isEmpty(lockName)) {
            ToastUtil.show("请输入设备名称");
            return;
        }
        // The dialog is configured here and passed to the request wrapper instead of being shown
        // directly; touches outside it do not dismiss it.
        LoadingCircleDialog loadingDialog = new LoadingCircleDialog(this);
        loadingDialog.setMessage("正在修改...");
        loadingDialog.setCanceledOnTouchOutside(false);
        // Request body, for example deviceSn plus deviceName "Front Door" when the user typed "
        // Front Door ".
        final Map<String, String> mapParam = new HashMap<>();
        mapParam.put("deviceSn", deviceSn);
        mapParam.put("deviceName", lockName);
        CalReqWrapper calReqWrapper = new CalReqWrapper(this, Request.Method.POST,
                "https://api.lockservice.example/lock-service/api/toBApplet/modifyDevice", mapParam,
                "json", loadingDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String message, String data) {
                ToastUtil.show("修改成功");
                Bundle bundle = new Bundle();
                bundle.putString("deviceName", lockName);
                // Puts the trimmed name into the launching intent's extras under "deviceName", so
                // the caller reads the saved value rather than the raw input.
                setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();

            }

            @Override
            public void onErrorCode(String code, String errorMsg) {
                // Shows the server's own message and keeps the screen open so the user can edit
                // and retry.
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                // Logs the exception and shows a generic toast, and the screen stays open.
                LogUtils.e("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        });
        // Nothing is sent until the wrapper is added to the queue; the callbacks above run when it
        // completes.
        calReqWrapper.add2Queue();
    }

    /**
     * Base-class hooks: no translucent status bar, no EventBus registration, no loading target
     * view and no custom transition.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Size the placeholder view to the status bar height
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        // The height equals the status bar height, so the content below view_bar starts under the
        // system bar. LinearLayout params fit only if view_bar's parent is a LinearLayout.
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar
                .a(mToolbar, R.color.transparent, R.color.transparent)
                .k(R.color.transparent)
                .h(true)
                .c();
        // Shows the up arrow and hides the default title text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Network state changes are ignored on this screen.
     */
    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
