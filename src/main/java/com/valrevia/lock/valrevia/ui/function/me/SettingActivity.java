/*
 * Shows the settings screen: a title bar padded below the translucent status bar, rows that open
 * the about-us, reset-password and user-agreement screens, and an exit button. The activity itself
 * is the click listener for those rows and the button, and onClick picks the action by view id.
 * Exit asks for confirmation, then writes an empty string under the sn-list preference key,
 * returns RESULT_OK and closes.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.common.utils.SpHelper;
import com.common.utils.StatusBarUtils;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.layout.CommonListRow;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.activity.ResetPwdActivity;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.btn_exit)
    Button btn_exit;
    @InjectView(R.id.cr_name)
    CommonListRow cr_name;
    @InjectView(R.id.cr_agreement)
    CommonListRow cr_agreement;
    @InjectView(R.id.cr_area)
    CommonListRow cr_area;
    @InjectView(R.id.cr_about_us)
    CommonListRow cr_about_us;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The spacer gets exactly the status-bar height so the content below it starts under the
        // status bar rather than behind it.
        int statusH = StatusBarUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusH);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar, R.color.transparent, R.color.transparent).k(R.color.transparent).h(true).c();
        // The action bar's own title is hidden; the layout's tv_title carries the heading instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText("");
        // Listeners are registered here rather than by annotation; cr_area is injected but gets no
        // listener, so tapping it does nothing.
        cr_about_us.setOnClickListener(this);
        cr_name.setOnClickListener(this);
        cr_agreement.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void onClick(View v) {
        // Dispatch is by view id; an id not matched by any branch is ignored.
        if (v.getId() == R.id.cr_about_us) {
            readyGo(AboutUsActivity.class);
        } else if (v.getId() == R.id.cr_name) {
            // The cr_name row opens ResetPwdActivity.
            readyGo(ResetPwdActivity.class);
        } else if (v.getId() == R.id.btn_exit) {
            final CommonDialog dialog = new CommonDialog(mContext);
            dialog.setMessage("退出后将不能管理智能锁\n您确定退出吗?");
            dialog.showNegativeButton();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores an empty string under sn-list before finishing; RESULT_OK tells the
                    // caller, through its onActivityResult, that the user confirmed the exit.
                    SpHelper.getInstance().putString("sn-list", "");
                    setResult(RESULT_OK);
                    finish();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.cr_agreement) {
            readyGo(UserAgreementActivity.class);
        }
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
