/*
 * Shows one lock's list of fingerprint, password and card entries and lets the user delete entries
 * or rename them. lockPwdList reads the LockInfo and optional type from the arguments, posts a
 * single-page query, parses results.data into PwdManageInfo objects and passes them to
 * onRefreshData, which fills the adapter or shows the empty view. That load runs on first
 * visibility, on each later visibility and on pull-to-refresh. A single delete goes to the lock
 * over BLE for model F1 and to the server for other models, while the two bulk buttons send a
 * fixed parameter over BLE. The isEditChange flag, set through refresh, decides whether each row
 * shows its delete and remark buttons.
 */
package com.valrevia.lock.valrevia.ui.function.lock.setting.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.common.utils.GsonUtil;
import com.common.utils.NumberUtil;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.PwdManageInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.utils.CommonUtil;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;


    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    /**
     * Built once in initListView. onRefreshData, deletePWD, the remark dialog and refresh all work
     * on this adapter's data list, so initListView must run before any of them.
     */
    private ListViewDataAdapter<PwdManageInfo> mListViewAdapter = null;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @InjectView(R.id.ll_delete_btn)
    LinearLayout ll_delete_btn;
    /**
     * Filled from the "LockInfo" argument by lockPwdList, or by refresh if that runs first. Every
     * delete and rename path reads its serial or model, and rows only appear after lockPwdList has
     * set it.
     */
    private LockInfo mLockInfo;
    /**
     * Optional filter from the "type" argument; it is added to the query only when not empty.
     */
    private String type;
    /**
     * Set by refresh and read by showData on every bind, so any change needs a
     * notifyDataSetChanged before rows follow it.
     */
    boolean isEditChange = false;
    /**
     * Delete-all asks for confirmation and then sends "FFFF". Delete-checked sends "FFFA" at once,
     * with no dialog. Both go through deleteUserType.
     */
    @OnClick({R.id.btn_delete_all, R.id.btn_delete_check})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_delete_all) {
            final CommonDialog dialog = new CommonDialog(mContext);
            dialog.setMessage("\u662f\u5426\u5220\u9664\u6240\u6709\u7528\u6237");
            dialog.showNegativeButton();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an empty model nothing is sent, but the dialog still closes.
                    if (!TextUtils.isEmpty(mLockInfo.getModel())) {
                        deleteUserType("FFFF");
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.btn_delete_check) {
            deleteUserType("FFFA");
        }

    }

    /**
     * Deletes one user slot on the lock over BLE. It uses the same command number as
     * deleteUserType and passes the user number as hex. The loading dialog ignores outside taps,
     * so it stays up until one of the callbacks closes it.
     */
    private void deleteBleUser(int userNumber) {
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("\u84dd\u7259\u6570\u636e\u4ea4\u4e92\u4e2d...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();
        Map params = new HashMap();

        params.put("param", toHex(userNumber));

        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 9, false, null, params, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("\u5220\u9664\u5931\u8d25");
            }

            @Override
            public void onSuccess(int code, String msg) {
                loadingCircleDialog.dismiss();
                // A success callback with a nonzero code closes the dialog but shows no toast.
                if (0 == code) {
                    ToastUtil.show("\u5220\u9664\u6210\u529f");
                }
            }
        });
    }

    /**
     * Left-pads the lowercase hex form to at least four digits. For example, 10 gives "a", which
     * becomes "000a", and 300 gives "12c", which becomes "012c". Values with four or more hex
     * digits pass unchanged, so 70000 gives "11170".
     */
    private static String toHex(int num) {
        String str = Integer.toHexString(num);
        if (1 == str.length()) {
            str = "000" + str;
        } else if (2 == str.length()) {
            str = "00" + str;
        } else if (3 == str.length()) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * Passes the given parameter unchanged as "param" with BLE command 9 to the lock's serial. The
     * dialog and callbacks work as in deleteBleUser. Neither callback reloads the list, so removed
     * entries stay on screen until the next lockPwdList.
     */
    private void deleteUserType(String type) {
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("\u84dd\u7259\u6570\u636e\u4ea4\u4e92\u4e2d...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();
        Map params = new HashMap<>();
        params.put("param", type);
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 9, false, null, params, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String msg) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("\u5220\u9664\u5931\u8d25");
            }

            @Override
            public void onSuccess(int code, String msg) {
                loadingCircleDialog.dismiss();
                if (0 == code) {
                    ToastUtil.show("\u5220\u9664\u6210\u529f");
                }
            }
        });
    }

    /**
     * The base class's showLoading and hideLoading act on the swipe layout.
     */
    @Override
    protected View getLoadingTargetView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected void initViewsAndEvents() {
        // The loading state lasts until a lockPwdList callback calls hideLoading. The first
        // request comes from onFirstUserVisible, not from here.
        showLoading("\u6b63\u5728\u52a0\u8f7d...");
        initListView();
    }

    public void lockPwdList() {

        // The arguments are read again on every call, so mLockInfo is set before the request and
        // before any row can be tapped.
        mLockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        type = getArguments().getString("type");

        //获取当前新信息
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSn", mLockInfo.getDeviceSn());
        params.put("page", "1");
        // Asks for page 1 with a limit of 1000, so at most 1000 entries are requested in one call.
        params.put("limit", 1000);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        LogUtils.e("this is my tokenType,do you see that?", type);
        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, "https://smart.lockvendor.example/lock/api/applet/token/pwdMng", params, com.github.obsessive.library.base.BaseConstants.TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                // Both failure paths end the loading state and the refresh spinner but keep the
                // rows already shown.
                hideLoading();
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.show(message);
            }

            @Override
            public void onException(Exception e) {
                hideLoading();
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccessCode(String code, String message, String result) {
                // If parsing throws, results stays empty and onRefreshData shows the empty view. A
                // null from GsonUtil is handled there in the same way.
                hideLoading();
                List<PwdManageInfo> results = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects the body as {"results": {"data": [...]}}. A missing key or a wrong
                    // type throws JSONException, which the catch below handles.
                    jsonObject = jsonObject.getJSONObject("results");
                    JSONArray array = jsonObject.getJSONArray("data");
                    results = GsonUtil.fromJson(array.toString(), new TypeToken<ArrayList<PwdManageInfo>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onRefreshData(results);
            }
        });
        req.add2Queue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_passw_word_list;
    }

    /**
     * No EventBus subscription, so onEventComming has nothing to handle.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {
        // Reloads every time the fragment becomes visible again, so deletes or renames made
        // elsewhere show up.
        lockPwdList();
    }


    @Override
    protected void onFirstUserVisible() {
        lockPwdList();
    }


    @Override
    protected void onEventComming(EventMessage eventMessage) {
    }

    /**
     * Creates the row adapter, attaches it to the list and wires pull-to-refresh to onRefresh. It
     * runs from initViewsAndEvents before any data arrives, so the list starts empty.
     */
    private void initListView() {
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<PwdManageInfo>() {
            @Override
            public ViewHolderBase<PwdManageInfo> createViewHolder(int viewType) {
                // Each holder finds its views once in createView. showData then rewrites them on
                // every bind because list rows are reused for other items.
                return new ViewHolderBase<PwdManageInfo>() {
                    TextView tv_power_name;
                    TextView tv_power_id;
                    TextView tv_lock_pwd;
                    TextView tv_pwd_state;
                    TextView tv_count_or_time;
                    ImageView im_pic;
                    TextView tv_state;
                    ImageButton btn_delete;
                    ImageButton btn_remark;

                    @Override
                    public View createView(final LayoutInflater inflater) {
                        // Inflating with a null parent means the item root's layout params from
                        // XML are not applied.
                        View rootView = inflater.inflate(R.layout.item_pwd_manage, null);
                        tv_power_name = ButterKnife.findById(rootView, R.id.tv_power_name);
                        tv_power_id = ButterKnife.findById(rootView, R.id.tv_power_id);
                        tv_lock_pwd = ButterKnife.findById(rootView, R.id.tv_lock_pwd);
                        tv_pwd_state = ButterKnife.findById(rootView, R.id.tv_pwd_state);
                        tv_count_or_time = ButterKnife.findById(rootView, R.id.tv_count_or_time);
                        tv_state = ButterKnife.findById(rootView, R.id.tv_state);
                        btn_delete = ButterKnife.findById(rootView, R.id.btn_delete);
                        btn_remark = ButterKnife.findById(rootView, R.id.btn_remark);
                        im_pic = ButterKnife.findById(rootView, R.id.im_pic);
                        return rootView;
                    }

                    @Override
                    public void showData(int position, final PwdManageInfo itemData) {
                        String pwd = itemData.getTokenContent();
                        String pwd_name = itemData.getTokenAlias();
                        // Edit mode shows both per-row buttons; otherwise they are GONE and take
                        // no space.
                        if (isEditChange) {
                            btn_remark.setVisibility(View.VISIBLE);
                            btn_delete.setVisibility(View.VISIBLE);
                        } else {
                            btn_remark.setVisibility(View.GONE);
                            btn_delete.setVisibility(View.GONE);
                        }
                        // If the entry has an alias, the name line shows it; otherwise it shows
                        // "ID:" plus the device user. tv_power_id ends up hidden in both cases.
                        if (!TextUtils.isEmpty(pwd_name)) {
                            tv_power_name.setText(pwd_name);
                            tv_power_id.setText("ID:" + itemData.getDeviceUser());
                            tv_power_id.setVisibility(View.GONE);
                        } else {
                            tv_power_name.setText("ID:" + itemData.getDeviceUser());
                            tv_power_id.setVisibility(View.GONE);
                        }
                        // Set visible first so a reused row does not keep an old INVISIBLE state.
                        // It then hides with INVISIBLE, which keeps its space, when the token
                        // content is empty.
                        tv_lock_pwd.setVisibility(View.VISIBLE);
                        tv_lock_pwd.setText("\u5f00\u9501\u5bc6\u7801\uff1a" + pwd);
                        if (TextUtils.isEmpty(pwd)) {
                            tv_lock_pwd.setVisibility(View.INVISIBLE);
                        }

                        // States 7, 8 and 2 share one look, as do 5 and 6. States 3 and 9 use the
                        // same grey style with their own text. Any other state shows none, also on
                        // a reused row.
                        tv_state.setText("");
                        tv_state.setBackgroundResource(0);
                        switch (itemData.getTokenState()) {
                            case 0:
                                tv_state.setText(" \u4e0b \u53d1 \u4e2d ");
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5A623));
                                tv_state.setBackgroundResource(R.drawable.btn_yellow);
                                break;
                            case 7:
                            case 8:
                            case 2:
                                tv_state.setText("  \u5b8c    \u6210  ");
                                tv_state.setBackgroundResource(R.drawable.btn_app_frame);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                                break;
                            case 3:
                                tv_state.setText("   \u5220   \u9664  ");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            case 5:
                            case 6:
                                tv_state.setText("  \u7981    \u7528  ");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            case 9:
                                tv_state.setText("\u4e0b\u53d1\u5931\u8d25");
                                tv_state.setBackgroundResource(R.drawable.btn_grey);
                                tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                break;
                            default:
                                break;
                        }
                        // Types 4, 5, 6, 7 and 9 render like type 2, with the token name in
                        // parentheses. Any other type changes neither the text nor the icon. Only
                        // passwords show a password kind.
                        tv_pwd_state.setText("");
                        int type = itemData.getTokenType();
                        switch (type) {
                            case 0: //指纹
                                tv_lock_pwd.setVisibility(View.INVISIBLE);
                                tv_count_or_time.setText("\u6307\u7eb9\u7528\u6237");
                                im_pic.setImageResource(R.drawable.icon_fingerprint);
                                break;
                            case 1: //密码
                                // Password rows take their kind text, detail line and key icon
                                // from the validity type. For example, with 3 of 5 uses left, type
                                // 1 shows "3/5" after its label, and type 2 shows the start and
                                // end times joined by "~". Any other validity type leaves the
                                // detail line and icon as they were on a reused row.
                                switch (itemData.getValidityPeriodType()) {
                                    case 0:
                                        tv_pwd_state.setText("\u6c38\u4e45\u5bc6\u7801");
                                        tv_count_or_time.setText("\u666e\u901a\u7528\u6237");
                                        im_pic.setImageResource(R.drawable.icon_pwd_key);
                                        break;
                                    case 1:
                                        tv_pwd_state.setText("\u6b21\u6570\u5bc6\u7801");
                                        tv_count_or_time.setText("\u5269\u4f59\u6b21\u6570\uff1a" + itemData.getRemainingEffectiveTimes() + "/" + itemData.getEffectiveTimes());
                                        im_pic.setImageResource(R.drawable.icon_pwd_key);
                                        break;
                                    case 2:
                                        tv_pwd_state.setText("\u65f6\u6548\u5bc6\u7801");
                                        tv_count_or_time.setText("\u6709\u6548\u65f6\u95f4\uff1a" + itemData.getStartTime() + "~" + itemData.getEndTime());
                                        im_pic.setImageResource(R.drawable.icon_pwd_key);
                                        break;
                                    case 4:
                                        tv_pwd_state.setText("\u7ba1\u7406\u5458\u5bc6\u7801");
                                        tv_count_or_time.setText("\u7ba1\u7406\u5458");
                                        im_pic.setImageResource(R.drawable.icon_pwd_key);
                                        break;
                                }
                                break;
                            case 2: //卡
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 9:
                                // The token name goes in parentheses after the label, so a token
                                // named A1 ends in "(A1)".
                                tv_count_or_time.setText("\u5361\u7247\u7528\u6237" + "(" + itemData.getTokenName() + ")");
                                im_pic.setImageResource(R.drawable.icon_card);
                                break;
                        }


                        // The listener is set again on each bind so that it captures this row's
                        // itemData, not the item the row showed before.
                        btn_delete.setOnClickListener(new View.OnClickListener() { //删除
                            @Override
                            public void onClick(View v) {
                                final CommonDialog dialog = new CommonDialog(mContext);
                                dialog.setMessage("\u662f\u5426\u5220\u9664\u5bc6\u7801");
                                dialog.showNegativeButton();
                                dialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Model F1, in any case, deletes on the lock over BLE. It
                                        // uses deviceUser parsed as an int, or -1 when that fails.
                                        // Other models delete on the server by token id. An empty
                                        // model deletes nothing, but the dialog still closes.
                                        String model = mLockInfo.getModel();
                                        if (!TextUtils.isEmpty(model)) {
                                            model = model.toUpperCase();
                                            if (model.equals("F1")) {
                                                int userNumber = NumberUtil.parseInt(itemData.getDeviceUser(), -1);
                                                deleteBleUser(userNumber);
                                            } else {
                                                deletePWD(itemData.getTokenId());
                                            }
                                        }

                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                        });

                        btn_remark.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Prefills the field with the alias, or with the device user when
                                // there is no alias. The clear icon only empties the field.
                                String name_remark = itemData.getTokenAlias();
                                if (TextUtils.isEmpty(name_remark)) {
                                    name_remark = itemData.getDeviceUser() + "";
                                }
                                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_edit, null);
                                final EditText et_name = (EditText) ButterKnife.findById(dialogView, R.id.et_admin_pwd);
                                ImageView btn_del = (ImageView) ButterKnife.findById(dialogView, R.id.btn_delete);
                                TextView tv_dialog_title = (TextView) ButterKnife.findById(dialogView, R.id.tv_dialog_title);
                                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                                et_name.setText(name_remark);
                                et_name.setCompoundDrawables(null, null, null, null);
                                tv_dialog_title.setText("\u6dfb\u52a0\u5907\u6ce8\u540d\u79f0");
                                btn_del.setVisibility(View.VISIBLE);
                                btn_del.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        et_name.setText("");
                                    }
                                });
                                final CommonDialog remarkDialog = new CommonDialog(mContext);
                                remarkDialog.setCustomView(dialogView);
                                remarkDialog.hideMessage();
                                remarkDialog.showNegativeButton();

                                remarkDialog.setPositiveListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        String remarkName = et_name.getText().toString();
                                        CommonUtil.hideSoftInput(mContext, et_name);
                                        // An empty name keeps the dialog open and shows a toast.
                                        // Otherwise the alias is changed on the local item and
                                        // redrawn before the server call. The callbacks of that
                                        // call never revert it.
                                        if (!TextUtils.isEmpty(remarkName)) {
                                            itemData.setTokenAlias(remarkName);
                                            mListViewAdapter.notifyDataSetChanged();
                                            updatePowerRemark(itemData.getTokenId(), remarkName);
                                            remarkDialog.dismiss();
                                        } else {
                                            ToastUtil.show("\u8bf7\u8f93\u5165\u5907\u6ce8\u540d\u79f0");
                                        }
                                    }
                                });
                                remarkDialog.show();
                            }
                        });

                    }
                };
            }
        });
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1), ContextCompat.getColor(mContext, R.color.gplus_color_2), ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        // Pull-to-refresh reloads through onRefresh, which calls lockPwdList.
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh() {
        lockPwdList();
    }

    /**
     * Stops the refresh spinner before anything else, so it ends on both outcomes.
     */
    public void onRefreshData(List<PwdManageInfo> mDatas) {
        if (null != mSwipeRefreshLayout)
            mSwipeRefreshLayout.setRefreshing(false);

        // A non-empty list replaces the adapter contents in place with clear and addAll, keeping
        // the adapter's own list object. A null or empty list only swaps visibility to the empty
        // view; the old rows stay in the adapter, hidden.
        if (mDatas != null && mDatas.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (null != this.mListViewAdapter) {
                this.mListViewAdapter.getDataList().clear();
                this.mListViewAdapter.getDataList().addAll(mDatas);
                this.mListViewAdapter.notifyDataSetChanged();
            }
        } else {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除密码
     */
    private void deletePWD(final int tokenId) {
        // Sends the token id together with the logged-in user's id from the application instance.
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("userId", LockApplication.getInstance().getUserInfo().getUserId());

        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, "https://smart.lockvendor.example/lock/api/toBApplet/deletePwd", params, com.github.obsessive.library.base.BaseConstants.TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                // Errors only show a toast; the row stays in the list.
                ToastUtil.show(message);
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
            }

            @Override
            public void onSuccessCode(String code, String message, String result) {
                // On success, removes the first row with this token id and redraws. The loop
                // breaks right after the remove, so the index never walks past the shortened list.
                List<PwdManageInfo> listdata = mListViewAdapter.getDataList();
                for (int i = 0; i < listdata.size(); i++) {
                    PwdManageInfo info = listdata.get(i);
                    if (info.getTokenId() == tokenId) {
                        listdata.remove(info);
                        mListViewAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        });

        req.add2Queue();
    }

    /**
     * 修改密码备注
     */
    private void updatePowerRemark(int tokenId, String tokenAlias) {

        // The dialog ignores outside taps and each of the three callbacks closes it. The caller
        // has already updated the list, so success only shows a toast.
        final LoadingCircleDialog loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("\u63d0\u4ea4\u4e2d...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        loadingCircleDialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("tokenAlias", tokenAlias);
        params.put("deviceSn", mLockInfo.getDeviceSn());

        CalReqWrapper req = new CalReqWrapper(mContext, Request.Method.POST, "https://smart.lockvendor.example/lock/api/applet/token/updateTokenAlias", params, com.github.obsessive.library.base.BaseConstants.TAG_LOG, null, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String message) {
                ToastUtil.show(message);
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
                loadingCircleDialog.dismiss();
            }

            @Override
            public void onSuccessCode(String code, String message, String result) {
                ToastUtil.show("\u5907\u6ce8\u6210\u529f");
                loadingCircleDialog.dismiss();
            }
        });
        req.add2Queue();
    }

    /**
     * Public entry that sets the edit flag and redraws every row so its buttons follow the flag.
     * mLockInfo is loaded from the arguments if lockPwdList has not yet run. The bulk delete bar
     * is shown or hidden only for model F1, in any case; for other models its visibility is left
     * as it is.
     */
    public void refresh(boolean isEditChange) {
        this.isEditChange = isEditChange;
        mListViewAdapter.notifyDataSetChanged();
        if (mLockInfo == null) {
            mLockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        }
        if ("F1".equalsIgnoreCase(mLockInfo.getModel())) {
            if (isEditChange) {
                ll_delete_btn.setVisibility(View.VISIBLE);
            } else {
                ll_delete_btn.setVisibility(View.GONE);
            }
        }
    }
}
