/*
 * Lists the users who hold a key to one lock. The lock's serial and name come from the extras.
 * initViewsAndEvents sets up a list adapter with one view holder per row, then sends a single POST
 * with the serial. The success callback replaces the rows with the parsed results.data array and
 * shows the empty label when no rows remain. Server errors and exceptions only show a toast and
 * leave the list as it was.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.common.utils.GsonUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.bean.ShareUserInfo;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users a lock is shared with (started from LockSettingActivity with deviceSn and deviceName):
 * one row per user who holds a key of the lock, with who shared it and when.
 */
public class ShareLockPersonalActivity extends BaseActivity {

    private String deviceSn;
    private String deviceName;
    private ListView lv_share_user;
    private TextView tv_empty;
    private ListViewDataAdapter<ShareUserInfo> mAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // deviceSn is the only request parameter; deviceName is shown only as the title.
        deviceSn = extras.getString("deviceSn");
        deviceName = extras.getString("deviceName");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_share_lock_personal;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        View view_bar = findViewById(R.id.view_bar);
        // Gives the spacer view the status bar's height so the toolbar starts below it;
        // LinearLayout params assume the spacer sits in a LinearLayout.
        view_bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight(this)));
        mImmersionBar.a(mToolbar, R.color.white, R.color.white).k(R.color.white).h(true).c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void initViewsAndEvents() {
        tv_title.setText(deviceName);
        lv_share_user = (ListView) findViewById(R.id.lv_share_user);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The adapter owns the row list; each view holder inflates item_share_user once and binds
        // a user's name, mobile and share time on every showData.
        mAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<ShareUserInfo>() {
            @Override
            public ViewHolderBase<ShareUserInfo> createViewHolder(int position) {
                return new ViewHolderBase<ShareUserInfo>() {
                    TextView tv_user_name;
                    TextView tv_user_mobile;
                    TextView tv_share_time;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_share_user, null);
                        tv_user_name = ButterKnife.findById(view, R.id.tv_user_name);
                        tv_user_mobile = ButterKnife.findById(view, R.id.tv_user_mobile);
                        tv_share_time = ButterKnife.findById(view, R.id.tv_share_time);
                        return view;
                    }

                    @Override
                    public void showData(int position, ShareUserInfo user) {
                        tv_user_name.setText(user.getName());
                        tv_user_mobile.setText(user.getMobile());
                        tv_share_time.setText(user.getCreateTime());
                    }
                };
            }
        });
        lv_share_user.setAdapter(mAdapter);
        // Sent once, when the screen is built; nothing reloads the list later.
        shareUsers();
    }

    /** Asks the cloud for the users holding a key of the lock. */
    private void shareUsers() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        // POST with the serial as the only parameter; the callbacks below handle a success code,
        // an error code and an exception.
        new CalReqWrapper(this, Request.Method.POST, "https://lock-api.example/smartlock/api/applet/device/shareUserList",
                params, "json", null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onSuccessCode(String code, String msg, String json) {
                List<ShareUserInfo> users = null;
                try {
                    // The data array is turned back into text so Gson can parse it into a typed
                    // list; a missing results or data key throws and leaves users null.
                    String data = new JSONObject(json).getJSONObject("results").getJSONArray("data").toString();
                    users = GsonUtil.fromJson(data, new TypeToken<List<ShareUserInfo>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared before filling so old rows never mix with new ones; a parse failure
                // therefore shows an empty list.
                mAdapter.getDataList().clear();
                if (users != null) {
                    mAdapter.getDataList().addAll(users);
                }
                mAdapter.notifyDataSetChanged();
                // Counts after the update, so an empty array and a failed parse both show the
                // empty label.
                tv_empty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onErrorCode(String code, String msg) {
                // The server's message is shown and the list is left unchanged.
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                // Network or request failures get a fixed message; the list is left unchanged.
                ToastUtil.show("网络异常");
            }
        }).add2Queue();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key and closes the screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
