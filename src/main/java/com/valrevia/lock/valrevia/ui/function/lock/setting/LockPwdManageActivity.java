/*
 * Shows the paged list of one lock's unlock credentials (fingerprints, passwords, cards) and lets
 * the user delete an entry or give it a remark name. lockPWDListFromWeb posts the lock serial with
 * a page number and a limit of 10. Page 1 answers go to onRefreshData, which replaces the adapter
 * rows, and later pages go to onLoadMoreData, which appends them. mCurrentPage is the shared
 * cursor: onRefresh resets it to 1, onLoadMore advances it, and a failed later page steps it back.
 * A deleted row leaves the list only after the server reports success, while a rename changes the
 * row at once and then posts the new alias.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.common.utils.GsonUtil;
import com.common.utils.ToastUtil;
import com.common.utils.StatusBarUtils;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.PwdManageInfo;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, pull-to-refresh and row-click listener; initListView registers it for
 * all three.
 */
public class LockPwdManageActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener{

    /**
     * Passed as the tag of every CalReqWrapper this screen creates.
     */
    private static final String TAG = LockPwdManageActivity.class.getSimpleName();
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Lock serial from the deviceSn extra, sent with every list request; updatePowerRemark takes
     * the serial from mLockInfo instead.
     */
    private String deviceSn;

    LockInfo mLockInfo;
    /**
     * Stays null until initListView runs, which is why onRefreshData and onLoadMoreData check it
     * before filling rows.
     */
    private ListViewDataAdapter<PwdManageInfo> mListViewAdapter = null;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values come from the launching intent's extras under the keys "deviceSn" and
        // "LockInfo".
        deviceSn = extras.getString("deviceSn");
        mLockInfo = (LockInfo) extras.getSerializable("LockInfo");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_passw_word_manage;
    }

    @Override
    protected void initViewsAndEvents() {
       // The first page is queued before initListView builds the adapter and listeners that its
       // answer fills.
       lockPWDListFromWeb(this, mCurrentPage);
       initListView();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventCenter) {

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
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @InjectView(R.id.view_bar)
    View view_bar;
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int statusHeight = StatusBarUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams args = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        view_bar.setLayoutParams(args);
        mImmersionBar
                .a(mToolbar, R.color.white, R.color.white)
                .k(R.color.white)
                .h(true)
                .c();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }


    /**
     * Builds the row adapter, whose holders inflate item_pwd_manage and render one PwdManageInfo
     * each, then wires the list, load-more and pull-to-refresh callbacks to this activity.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<PwdManageInfo>() {

            @Override
            public ViewHolderBase<PwdManageInfo> createViewHolder(int viewType) {
                return new ViewHolderBase<PwdManageInfo>() {

                    TextView tv_power_name;
                    TextView tv_lock_pwd;
                    ImageButton btn_delete;

                    TextView tv_state;
                    TextView tv_power_id;
                    TextView tv_pwd_state;
                    ImageView im_pic;
                    TextView tv_count_or_time;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        // Inflated with no parent; the holder keeps references to the child views
                        // so showData can fill them without looking them up again.
                        View root = layoutInflater.inflate(R.layout.item_pwd_manage, null);
                        tv_power_name = (TextView) ButterKnife.findById(root, R.id.tv_power_name);
                        tv_power_id = (TextView) ButterKnife.findById(root, R.id.tv_power_id);
                        tv_lock_pwd = (TextView) ButterKnife.findById(root, R.id.tv_lock_pwd);
                        tv_pwd_state = (TextView) ButterKnife.findById(root, R.id.tv_pwd_state);
                        tv_count_or_time = (TextView) ButterKnife.findById(root, R.id.tv_count_or_time);

                        tv_state = (TextView) ButterKnife.findById(root, R.id.tv_state);

                        btn_delete = (ImageButton) ButterKnife.findById(root, R.id.btn_delete);
                        im_pic = (ImageView) ButterKnife.findById(root, R.id.im_pic);

                        return root;
                    }

                    @Override
                    public void showData(int position, PwdManageInfo itemData) {
                        String pwd = itemData.getTokenContent();
                        String tokenAlias = itemData.getTokenAlias();
                        // Both branches hide tv_power_id, so only tv_power_name is seen: the alias
                        // if one is set, otherwise "ID:" and the device user, e.g. an empty alias
                        // with device user 12 shows "ID:12".
                        if (!TextUtils.isEmpty(tokenAlias)){
                            tv_power_name.setText(tokenAlias);

                            tv_power_id.setText("ID:" + itemData.getDeviceUser());
                            tv_power_id.setVisibility(View.GONE);


                        }else {
                            tv_power_name.setText("ID:" + itemData.getDeviceUser());
                            tv_power_id.setVisibility(View.GONE);
                        }

                        tv_lock_pwd.setText("开锁密码：" + pwd);

                        // States 0 (issuing), 2, 7 and 8 (done), 3 (deleted), 5 and 6 (disabled)
                        // and 9 (issue failed) set a label. States 1 and 4, and any unlisted
                        // value, show none, also on a reused row.
                        tv_state.setText("");
                        tv_state.setBackgroundResource(0);
                        switch ((itemData.getTokenState())){
                            case 0:
                                tv_state.setText(" 下 发 中 ");
                                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.color_f5A623));
                                tv_state.setBackgroundResource(R.drawable.btn_yellow);
                                break;

                            case 1:
                                break;
                            case 2:
                                tv_state.setText("  完    成  ");
                                tv_state.setBackgroundResource(R.drawable.btn_app_frame);
                                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.app_color));
                                break;
                            case 3:
                                tv_state.setText("   删   除  ");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            case 4:
                                break;
                            case 5:
                                tv_state.setText("  禁    用  ");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            case 6:
                                tv_state.setText("  禁    用  ");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            case 7:
                                tv_state.setText("  完    成  ");
                                tv_state.setBackgroundResource(R.drawable.btn_app_frame);
                                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.app_color));
                                break;
                            case 8:
                                tv_state.setText("  完    成  ");
                                tv_state.setBackgroundResource(R.drawable.btn_app_frame);
                                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.app_color));
                                break;
                            case 9:
                                tv_state.setText("下发失败");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;

                        }


                        int type = itemData.getTokenType();
                        int validityPeriodType = itemData.getValidityPeriodType();
                        // Type 0 is fingerprint, 1 is password, and 2 and 4 to 7 are cards. Type 3
                        // and unlisted values set no icon. Only passwords write tv_pwd_state and
                        // tv_count_or_time; for other types, and for period types other than 0, 1,
                        // 2 and 4, these stay empty.
                        tv_pwd_state.setText("");
                        tv_count_or_time.setText("");
                        switch (type){
                            case 0://指纹
                                im_pic.setImageResource(R.drawable.icon_fingerprint);
                                break;
                            case 1://密码
                                // Each password period type sets its label and icon; for a count
                                // password with 3 of 5 uses left, tv_count_or_time ends in "3/5",
                                // and a timed password shows its start and end times joined by
                                // "~".
                                if(validityPeriodType==0){ //永久密码
                                    tv_pwd_state.setText("永久密码");
                                    tv_count_or_time.setText("永久密码");
                                    im_pic.setImageResource(R.drawable.icon_pwd_key);
                                }else if(1==validityPeriodType){//次数密码
                                    tv_pwd_state.setText("次数密码");
                                    tv_count_or_time.setText("剩余次数："+itemData.getRemainingEffectiveTimes()+"/"+itemData.getEffectiveTimes());
                                    im_pic.setImageResource(R.drawable.icon_pwd_key);
                                }else if(2==validityPeriodType){ //时效密码
                                    tv_pwd_state.setText("时效密码");
                                    tv_count_or_time.setText("有效时间："+itemData.getStartTime()+"~"+itemData.getEndTime());
                                    im_pic.setImageResource(R.drawable.icon_pwd_key);
                                }else if(4==validityPeriodType){ //管理员密码
                                    tv_pwd_state.setText("管理员密码");
                                    tv_count_or_time.setText("");
                                    im_pic.setImageResource(R.drawable.icon_pwd_key);
                                }
                                break;
                            case 2://卡片
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                            case 3:
                                break;
                            case 4://卡片
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                            case 5://卡片
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                            case 6://卡片
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                            case 7://卡片
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                            default:
                                break;
                        }


                        // The new listener overrides the one set on this reused button at an
                        // earlier bind, so a delete always targets the row now shown.
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonDialog dialog=new CommonDialog(mContext);
                                dialog.setMessage("是否删除密码");
                                dialog.setCancelable();
                                dialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the request is sent here; the row stays in the list
                                        // until deletePWD's success callback removes it.
                                        deletePWD(itemData.getTokenId());
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });


                    }
                };
            }
        });

        // Tapping a row opens the rename dialog in onItemClick; reaching the end of the list calls
        // onLoadMore.
        mListView.setOnItemClickListener(this);

        mListView.setOnLoadMoreListener(this);

        mListView.setAdapter(mListViewAdapter);

        // The refresh spinner cycles through these four colors while a page-1 request runs.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Posts the token id with the signed-in user's id; on error or exception it only shows a toast
     * and leaves the list unchanged.
     */
    private void deletePWD(final int id) {
        Map<String, Object> par = new HashMap<>();
        par.put("tokenId", id);
        par.put("userId", LockApplication.getInstance().getUserInfo().getUserId());
        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, "https://lock-cloud.example/lock/api/toBApplet/deletePwd", par, TAG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessCode(String code, String message, String data) {
                // Removes the first row whose token id matches and stops there, so the loop never
                // reads past an index shifted by the removal; if no row matches, nothing changes.
                List<PwdManageInfo> oldList = mListViewAdapter.getDataList();
                for (int i = 0; i< oldList.size(); i++){
                    PwdManageInfo item = oldList.get(i);
                    if (item.getTokenId() == id){
                        oldList.remove(item);
                        mListViewAdapter.notifyDataSetChanged();
                        break;
                    }
                }


            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");

            }
        });
        req.add2Queue();
    }


    /**
     * Page of the most recent list request; it starts at 1 and is shared by onRefresh, onLoadMore
     * and the failure callbacks.
     */
    int mCurrentPage = 1;
    /**
     * Requests one page of 10 credentials for deviceSn; nextPage is captured by the callbacks so
     * each answer is routed by the page it asked for, not by the current mCurrentPage.
     */
    private void lockPWDListFromWeb(final Context mContext, final int nextPage) {
        String requestURL = "https://lock-cloud.example/lock/api/applet/token/pwdMng";
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", deviceSn);
        params.put("page", nextPage);
        // The page size of 10 matches the ">= 10" checks that decide whether more pages may
        // follow.
        params.put("limit", 10);

        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, requestURL, params, TAG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                // A failed later page ends the footer and undoes onLoadMore's step, e.g. a failed
                // page 3 sets the cursor back to 2 so the next scroll asks for page 3 again; a
                // failed page 1 only stops the spinner.
                if (nextPage != 1) { mListView.onLoadMoreComplete(); mCurrentPage = nextPage - 1; }
                ToastUtil.show(message);
            }

            @Override
            public void onSuccessCode(String code, String message, String data) {
                // Starts empty, so a JSONException hands an empty list on: page 1 then shows the
                // empty view and a later page turns load-more off.
                List mList = new ArrayList<PwdManageInfo>();
                try {
                    JSONObject jo = new JSONObject(data);
                    // The response body must be a JSON object whose "data" field is an array; its
                    // text is re-parsed by Gson into PwdManageInfo items.
                    String object = jo.getJSONArray("data").toString();
                    Type listType = new TypeToken<ArrayList<PwdManageInfo>>() {}.getType();
                    mList = GsonUtil.fromJson(object, listType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Page 1 always replaces the rows and any other page appends to them.
                if (nextPage == 1){
                    onRefreshData(mList);
                }else {
                    onLoadMoreData(mList);
                }
            }

            @Override
            public void onException(Exception exception) {
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                if (nextPage != 1) { mListView.onLoadMoreComplete(); mCurrentPage = nextPage - 1; }
                ToastUtil.show("网络异常");
            }
        });
        req.add2Queue();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PwdManageInfo itemData = mListViewAdapter.getItem(position);
        String alias = itemData.getTokenAlias();
        if (TextUtils.isEmpty(alias)){
            alias = "" + itemData.getDeviceUser();
        }
        // Build dialog
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_edit, null);

        final EditText et_name = (EditText) ButterKnife.findById(dialogView, R.id.et_admin_pwd);
        ImageView deleteButton = (ImageView) ButterKnife.findById(dialogView, R.id.btn_delete);
        TextView tv_title = ButterKnife.findById(dialogView, R.id.tv_dialog_title);

        // The layout's field is turned into a plain text input with its side icons removed, and
        // the clear button is shown so the user can empty it in one tap.
        et_name.setInputType(InputType.TYPE_CLASS_TEXT);
        et_name.setText(alias);
        et_name.setCompoundDrawables(null,null,null,null);
        tv_title.setText("添加备注名称");
        deleteButton.setVisibility(View.VISIBLE);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_name.setText("");
            }
        });

        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setCustomView(dialogView);
        commonDialog.setCanceledOnTouchOutside();
        commonDialog.setCancelable();
        // An empty name keeps the dialog open with a toast; a non-empty one updates the row's
        // alias and redraws the list before the request is sent, so the new name shows even while
        // the server is still answering.
        commonDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String remarkName = et_name.getText().toString();

                CommonUtil.hideSoftInput(mContext, et_name);

                if (!TextUtils.isEmpty(remarkName)){
                    itemData.setTokenAlias(remarkName);
                    mListViewAdapter.notifyDataSetChanged();
                    updatePowerRemark(itemData.getTokenId(), remarkName);
                    commonDialog.dismiss();
                }else {
                    ToastUtil.show("请输入备注名称");
                }

            }
        });
        commonDialog.show();
    }

    /**
     * Posts the new alias for one token while a loading dialog blocks the screen; the row itself
     * was already changed by onItemClick, and a failure only shows a toast.
     */
    private void updatePowerRemark(int id, String name){
        final LoadingCircleDialog loadingCircleDialog=new LoadingCircleDialog(LockPwdManageActivity.this);
        loadingCircleDialog.setMessage("提交中...");
        // Touching outside does not close the loading dialog; each of the three callbacks
        // dismisses it after showing its toast.
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();

        Map<String, Object> par = new HashMap<>();
        par.put("tokenId", id);
        par.put("tokenAlias", name);
        // The serial comes from the LockInfo extra here, not from the deviceSn field.
        par.put("deviceSn", mLockInfo.getDeviceSn());
        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, "https://lock-cloud.example/lock/api/applet/token/updateTokenAlias", par, TAG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                ToastUtil.show(message);
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccessCode(String code, String message, String data) {
                ToastUtil.show("备注成功");
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");
                loadingCircleDialog.dismiss();
            }
        });
        req.add2Queue();
    }


    @Override
    public void onRefresh() {
        // Pulling to refresh always restarts from page 1, so the answer replaces rows rather than
        // appending them.
        mCurrentPage = 1;
        lockPWDListFromWeb(this,mCurrentPage);
    }
    @Override
    public void onLoadMore() {
        // The page number advances before the request is sent; a failed request steps it back.
        mCurrentPage += 1;
        lockPWDListFromWeb(this,mCurrentPage);
    }

    /**
     * Handles a page-1 answer: it stops the spinner and either fills the list and shows it, or
     * hides it and shows the empty view for a null or empty list.
     */
    public void onRefreshData(List<PwdManageInfo> mList) {
        if (mSwipeRefreshLayout != null)  mSwipeRefreshLayout.setRefreshing(false);

        if (mList != null && mList.size() > 0){
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListViewAdapter != null){
                mListViewAdapter.getDataList().clear();
                mListViewAdapter.getDataList().addAll(mList);
                mListViewAdapter.notifyDataSetChanged();
            }

            if (mListView != null){
                // A full page allows another load, e.g. 10 rows keep load-more on while 7 rows
                // turn it off.
                if (mList.size() >= (10)){
                    mListView.setCanLoadMore(true);
                }else {
                    mListView.setCanLoadMore(false);
                }
            }

        }else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }


    /**
     * Handles a later page: it always ends the load-more footer first, then appends the rows, or
     * turns load-more off when the page is null or empty.
     */
    public void onLoadMoreData(List<PwdManageInfo> mList) {
        if (mListView != null) mListView.onLoadMoreComplete();

        if (mList != null && mList.size() > 0){
            if (mListViewAdapter != null){
                mListViewAdapter.getDataList().addAll(mList);
                mListViewAdapter.notifyDataSetChanged();
            }

            if (mListView != null){
                // The same rule as a first page: 10 rows leave load-more on, and fewer mean the
                // last page has been reached.
                if (mList.size() >= (10)){
                    mListView.setCanLoadMore(true);
                }else {
                    mListView.setCanLoadMore(false);
                }
            }

        }else {
            mListView.setCanLoadMore(false);
        }
    }



}
