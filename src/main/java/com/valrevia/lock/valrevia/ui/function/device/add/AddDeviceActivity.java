/*
 * Lets the user type or scan a lock serial number, checks it locally, then asks the server what
 * device it is and hands the reply on to AddToNextActivity. A serial can arrive as the
 * "scan_result" extra: getBundleExtras stores it, and initViewsAndEvents shows it and pre-fills
 * the input when it has 16 characters. scan opens CaptureActivity under request code 256, and
 * onActivityResult writes the returned text into the same field. The next button is enabled only
 * while that field is non-empty, and addDevice applies a length check before verificationCode
 * sends the request.
 */
package com.valrevia.lock.valrevia.ui.function.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.qrcode.CaptureActivity;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import java.util.HashMap;
import java.util.Map;

public class AddDeviceActivity extends BaseActivity {
    private static final String TAG = AddToNextActivity.class.getSimpleName();
    @InjectView(R.id.et_device_code)
    EditText et_device_code;
    @InjectView(R.id.iv_scan)
    ImageView iv_scan;
    @InjectView(R.id.btn_next)
    Button btn_next;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_scan)
    TextView tv_scan;
    /**
     * Defaults to empty and is replaced in getBundleExtras; getString gives null when the extra is
     * missing, which TextUtils.isEmpty in initViewsAndEvents treats like empty.
     */
    String scan_result = "";
    /**
     * Bundle key for the server's JSON reply; AddToNextActivity reads it back with the same
     * constant.
     */
    public final static String LOCK_JSON = "lock_json";

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        scan_result = extras.getString("scan_result");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_device;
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
        // The scan result is always shown in tv_scan, but only a 16-character value is copied into
        // the input; a 12-character value, for example, is displayed while the field stays blank.
        if (!TextUtils.isEmpty(scan_result)) {
            tv_scan.setVisibility(View.VISIBLE);
            tv_scan.setText("扫描结果：" + scan_result);
            if (scan_result.length() == 16) {
                et_device_code.setText(scan_result);
            }
        }
        // Runs after any pre-fill, so the listener's first check already sees a copied serial and
        // enables the button.
        setAddTextChangedListener();
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // view_bar is given the status bar's height so it acts as a spacer at the top of the
        // layout.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);/*得到状态栏的高度*/
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(params);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 256 must match the request code passed in scan; results for other codes are ignored.
            case 256:
                // The scanned text is written as is, without the 16-character test applied to the
                // launch extra; setText also fires the watcher, which enables btn_next.
                if (resultCode == Activity.RESULT_OK) {
                    //扫码成功
                    String result = data.getStringExtra("BUNDLE_KEY_SCAN_RESULT");
                    //设置文本内容
                    et_device_code.setText(result);
                }
                break;
        }
    }

    public void scan(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("scan_sn", "scan_sn");
        // Starts the scanner for a result, which comes back through onActivityResult under code
        // 256.
        readyGoForResult(CaptureActivity.class, 256, bundle);
    }


    public void addDevice(View view) {
        String input = et_device_code.getText().toString();
        // Empty input and input shorter than 10 characters (for example 9) each get their own
        // toast; only 10 or more characters reach verificationCode.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show("请输入或扫描序列号");
        } else if (input.length() < 10) {//用户输入
            ToastUtil.show("请正确输入序列号");
        } else {
            verificationCode(input);
        }
    }


    public void setAddTextChangedListener() {//设置文字变换监听
        // Sets the button state for text that is already present, because the watcher below reacts
        // only to later edits.
        if (TextUtils.isEmpty(et_device_code.getText())) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
        }

        et_device_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_device_code.getText())) {
                    btn_next.setEnabled(false);
                } else {
                    btn_next.setEnabled(true);
                }
            }
        });
    }

    public void verificationCode(final String input) {
        // The dialog is given a message and cannot be dismissed by an outside touch; it is then
        // passed to CalReqWrapper along with the request.
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(this);
        loadingCircleDialog.setMessage("验证设备序列号");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        Map<String, String> map = new HashMap<>();
        map.put("deviceSn", input);
        CalReqWrapper wrapper = new CalReqWrapper(AddDeviceActivity.this, Request.Method.POST, "https://lock-service.example/lock/api/toBApplet/deviceType"
                , map,
                "json", loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String result) {
                LogUtils.d(TAG,result);
                Bundle bundle = new Bundle();
                bundle.putString(LOCK_JSON, result);//json
                readyGoThenKill(AddToNextActivity.class,bundle);
            }

            @Override
            public void onErrorCode(String errorCode, String msg) {
                ToastUtil.show(msg);

            }

            @Override
            public void onException(Exception e) {
                LogUtils.e("erre", e.toString());
                ToastUtil.show("网络异常");
            }
        });
        wrapper.add2Queue();
    }


}
