/*
 * Second step of adding a lock: it rebuilds a Device from the JSON that AddDeviceActivity passed
 * under LOCK_JSON, adapts the form to the device's communication method, and submits a name to the
 * server, with an admin password for some methods. Methods 0, 1 and 5 show the ll_nb_lock group,
 * require a password of at least 6 characters, and move on to AddResultActivity on success. Method
 * 4 hides that group, posts to the offline-device endpoint and finishes on success; if
 * getIsBluetooth is 0, the screen closes at once instead. The confirmLeave flag is cleared only on
 * success and decides whether the home button asks before leaving.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.Device;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

public class AddToNextActivity extends BaseActivity {
    @InjectView(R.id.et_admin_pwd)
    EditText et_admin_pwd;
    @InjectView(R.id.et_device_name)
    EditText et_device_name;
    @InjectView(R.id.btn_add)
    Button btn_add;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.ll_nb_lock)
    LinearLayout ll_nb_lock;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    /**
     * Starts as an empty Device and is replaced in getBundleExtras by the parsed LOCK_JSON reply.
     */
    private Device mDevice = new Device();
    /**
     * Stays true until a submission succeeds; while it is true, onOptionsItemSelected intercepts
     * the home button with a confirmation dialog.
     */
    private boolean confirmLeave = true;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Parses the JSON string from the previous screen into a Device; the fields read later are
        // the communication method, getIsBluetooth and getDeviceSn.
        mDevice = GsonUtil.fromJson(extras.getString(AddDeviceActivity.LOCK_JSON), Device.class);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_device_next;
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
    protected void initViewsAndEvents() {
        setAddTextChangedListener();
        // Cases 0, 1 and 5 behave the same; any unlisted method leaves ll_nb_lock as the layout
        // defines it.
        switch (mDevice.getCommunicationMethod()) {
            case 0:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
            case 5:
                ll_nb_lock.setVisibility(View.VISIBLE);
                break;
            case 4:
                    // A method-4 device whose getIsBluetooth is 0 is rejected with a toast and the
                    // activity finishes; finish does not return from this method, so the GONE
                    // below still runs.
                    if (mDevice.getIsBluetooth() == 0) {
                        ToastUtil.show("蓝牙锁不支持手动添加");
                        finish();
                    }
                ll_nb_lock.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);/*得到状态栏的高度*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public void scan(View view) {

    }

    public void addDevice(View view) {
        addLockToWeb();
    }

    public void addLockToWeb() {
        // The name is trimmed, so "  " counts as empty and is rejected before any dialog or map is
        // built.
        String name = et_device_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请给设备命名");
            return;
        }
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setMessage("正在提交...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, String> map = new HashMap<>();
        map.put("deviceSn", mDevice.getDeviceSn());
        map.put("deviceName", name);
        String url = "";
        // The communication method picks both the endpoint here and the follow-up screen in
        // onSuccessCode; it is final so the callback can capture it.
        final int type = mDevice.getCommunicationMethod();
        switch (type) {
            case 0:
            case 1:
            case 5:
                String managerPwd = et_admin_pwd.getText().toString();
                // The password is not trimmed and must have at least 6 characters, so "12345" is
                // refused while "123456" is sent as managerPwd.
                if (TextUtils.isEmpty(managerPwd) || managerPwd.length() < 6) {
                    ToastUtil.show("请正确输入管理员密码");
                    return;
                }
                map.put("managerPwd", managerPwd);
                url = "https://lock-service.example/lock/api/applet/device/checkManagerPwd";
                break;
            case 4:
                // Method 4 sends only deviceSn and deviceName, with no password.
                url = "https://lock-service.example/lock/api/applet/device/addOfflineDevice";
                break;
            default:
                break;
        }
        CalReqWrapper wrapper = new CalReqWrapper(AddToNextActivity.this, Request.Method.POST, url
                , map,
                "json", loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String result) {
                // Clearing confirmLeave and disabling the inputs and the button blocks a second
                // submission and lets the home button leave without asking.
                confirmLeave = false;
                et_device_name.setEnabled(false);
                et_admin_pwd.setEnabled(false);
                btn_add.setEnabled(false);
                tv_msg.setVisibility(View.GONE);
                // Sets the static flag on MainActivity to 1 after every successful add, whatever
                // the method.
                MainActivity.lockAdded = 1;
                switch (type){
                    case 0:
                    case 1:
                    case 5:
                        tv_msg.setVisibility(View.VISIBLE);
                        // tv_msg is shown again just before the flow moves to AddResultActivity
                        // through readyGoThenKill.
                        readyGoThenKill(AddResultActivity.class);
                        break;
                    case 4:
                        ToastUtil.show("添加成功");
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorCode(String errorCode, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                LogUtils.d("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        });
        wrapper.add2Queue();
    }


    public void setAddTextChangedListener() {//设置文字变换监听
        // Sets the starting state from both fields, because the watchers below run only on later
        // edits.
        if (TextUtils.isEmpty(et_admin_pwd.getText()) || TextUtils.isEmpty(et_device_name.getText())) {
            btn_add.setEnabled(false);
        } else {
            btn_add.setEnabled(true);
        }

        et_admin_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_admin_pwd.getText())) {
                    btn_add.setEnabled(false);
                } else {
                    btn_add.setEnabled(true);
                }
            }
        });

        et_device_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_device_name.getText())) {
                    btn_add.setEnabled(false);
                } else {
                    btn_add.setEnabled(true);
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only the toolbar's home button is intercepted; other items go straight to super.
            case android.R.id.home:
                // While no add has succeeded, the home button asks for confirmation instead of
                // leaving; returning true consumes the click so super does not also handle it.
                if (confirmLeave) {
                    final CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage(getString(R.string.give_up_msg));
                    dialog.initDialog();
                    dialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming goes back through onBackPressed and then closes the
                            // dialog.
                            AddToNextActivity.this.onBackPressed();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    return true;
                }

                // After a successful add, confirmLeave is false and the click falls through to
                // super.onOptionsItemSelected.
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
