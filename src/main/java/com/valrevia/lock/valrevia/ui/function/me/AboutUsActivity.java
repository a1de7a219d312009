/*
 * Shows an about screen with a title, a tappable phone number, a tappable web address and the
 * app's version name. initImmersionBar sizes the status-bar spacer and installs the toolbar, and
 * initViewsAndEvents wires the taps and fills in the version; the other hooks are empty or return
 * false or null. A phone tap reaches call, which dials only when CommonUtil.checkPermission
 * approves CALL_PHONE with request code 2. onRequestPermissionsResult matches that same code, then
 * either retries the call or shows a denial toast.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.util.AppInfoUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;

public class AboutUsActivity extends BaseActivity {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_phone)TextView tv_phone;
    @InjectView(R.id.tv_web)TextView tv_web;
    @InjectView(R.id.tv_version_name)
    TextView tv_version_name;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onEventComming(EventMessage eventCenter) {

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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * The spacer is sized before the toolbar work. The action bar calls come after
     * setSupportActionBar(mToolbar), which makes mToolbar the action bar they configure.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int height = StatusBarUtils.getStatusBarHeight(this);
        // LinearLayout params, so view_bar's parent is expected to be a LinearLayout; the width
        // fills it and the height is the status bar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar,R.color.transparent,R.color.transparent).k(R.color.transparent).
                h(true).c();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("关于我们");
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        tv_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the company_web string resource and opens through
                // ACTION_VIEW in whatever app handles it.
                Uri uri = Uri.parse(getString(R.string.company_web));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // version stays null when the package lookup throws NameNotFoundException; the trace is
        // printed and setup continues.
        String version = null;
        try {
            version = AppInfoUtil.getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.isEmpty(version);
        // Shown with a v prefix, so a version name X reads vX.
        tv_version_name.setText("v" + version);
    }

    private void callPhone() {
        call("tel:"+ getString(R.string.company_number));
    }

    /**
     * ACTION_CALL dials without asking the user, so the intent starts only when the check returns
     * true; on false nothing happens here, and a later grant reaches call again through
     * onRequestPermissionsResult.
     */
    public void call(String uri){
        boolean checkPermission = CommonUtil.checkPermission(this,Manifest.permission.CALL_PHONE,
              2);
        if(checkPermission){
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            startActivity(intent);
        }
    }

    /**
     * Only grantResults[0] is checked; an empty permissions array goes to the else branch, where
     * call checks the permission again before dialing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == 2){
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("请允许直接拨打电话权限后再试！");
            }else{
                call("tel:"+ getString(R.string.company_number));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default: {
                break;
            }
            case android.R.id.home: {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler; it only makes tv_version_name visible.
     */
    public void onVersion(View view){
        tv_version_name.setVisibility(View.VISIBLE);
    }
}
