/*
 * Lists the keys the signed-in user has received, with total, effective and no-longer-effective
 * counts, loading them ten at a time from a POST endpoint. initViewsAndEvents builds the adapter
 * and listeners and then asks for page 1. A swipe refresh sets mCurrentPage to 1 and a load-more
 * raises it; both go through allKeyListFromWeb. Deleting a key, or a RESULT_OK return from the
 * open-lock screen, reloads from page 1. Tapping a key whose validStatus is 0 opens
 * ShareOpenLockActivity when LockCommander.getBleClient().d() is true.
 */
package com.valrevia.lock.valrevia.ui.function.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.common.utils.GsonUtil;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.base.CommonDialog;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.base.BaseAppCompatActivity;
import com.github.obsessive.library.netstatus.NetUtils;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.inuker.bluetooth.library.command.LockCommander;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ui.base.BaseActivity;
import com.valrevia.lock.valrevia.ui.function.lock.ShareOpenLockActivity;
import com.valrevia.lock.valrevia.ui.function.me.bean.KeyCount;
import com.valrevia.lock.valrevia.ui.function.me.bean.KeyItem;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllKeyActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * Tag passed to both CalReqWrapper requests.
     */
    private static final String TAG = AllKeyActivity.class.getSimpleName();
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @InjectView(R.id.tv_count)
    TextView tv_count;
    @InjectView(R.id.tv_effective)
    TextView tv_effective;
    @InjectView(R.id.tv_unEffective)
    TextView tv_unEffective;
    @InjectView(R.id.view_bar)
    View view_bar;
    /**
     * Created in initListView; onRefreshData replaces its data list and onLoadMoreData appends to
     * the same list.
     */
    private ListViewDataAdapter<KeyItem> mListViewAdapter = null;
    /**
     * 1-based. Page 1 replaces the list contents, and the current higher page appends to them.
     */
    int mCurrentPage = 1;
    /**
     * Read from the deviceSn extra in getBundleExtras.
     */
    private String deviceSn;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_key;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        deviceSn = extras.getString("deviceSn");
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

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        int height = StatusBarUtils.getStatusBarHeight(this);
        // RelativeLayout params, so view_bar's parent is expected to be a RelativeLayout; the
        // spacer fills its width and takes the status bar height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        view_bar.setLayoutParams(layoutParams);
        mImmersionBar.a(mToolbar,R.color.white,R.color.white).k(R.color.white).
                h(true).c();
        setSupportActionBar(mToolbar);
        // These calls come after setSupportActionBar(mToolbar), which makes the toolbar the action
        // bar they configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * initListView runs before the first request so the adapter and listeners are in place when
     * the page-1 response reaches onRefreshData.
     */
    @Override
    protected void initViewsAndEvents() {
        setTitle("我的钥匙");
        initListView();
        allKeyListFromWeb();
    }

    private void initListView() {
        // Each row holder looks up its five views once in createView and fills them from a KeyItem
        // in showData.
        mListViewAdapter = new ListViewDataAdapter<KeyItem>(new ViewHolderCreator<KeyItem>() {
            @Override
            public ViewHolderBase<KeyItem> createViewHolder(int viewType) {
                return new ViewHolderBase<KeyItem>() {

                    TextView tv_lock_name;
                    TextView tv_content;
                    TextView tv_state;
                    TextView tv_count_or_time;
                    ImageButton btn_delete;

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View view = layoutInflater.inflate(R.layout.item_all_key, null);
                        tv_lock_name = ButterKnife.findById(view, R.id.tv_lock_name);
                        tv_content = ButterKnife.findById(view, R.id.tv_content);
                        tv_state = ButterKnife.findById(view, R.id.tv_state);
                        tv_count_or_time = ButterKnife.findById(view, R.id.tv_count_or_time);
                        btn_delete = ButterKnife.findById(view, R.id.btn_delete);
                        return view;
                    }

                    @Override
                    public void showData(final int i, final KeyItem itemData) {
                        String lockName = itemData.getDeviceName();
                        tv_lock_name.setText(lockName);

                        String timeStr = itemData.getReceiveTime();
                        String nameStr = itemData.getFromUserName();
                        tv_content.setText(String.format("%s领取%s分享的钥匙", timeStr,nameStr));
                        int validityPeriodType = itemData.getValidityPeriodType();
                        // Type 1 shows the one-time label and type 2 shows the effective start and
                        // end dates; any other type sets no text, leaving whatever
                        // tv_count_or_time already held.
                        switch (validityPeriodType) {
                            case 1:
                                tv_count_or_time.setText("一次性钥匙");
                                break;
                            case 2:
                                String startTimeStr = itemData.getEffectiveStartDate();
                                String endTimeStr = itemData.getEffectiveEndDate();
                                tv_count_or_time.setText(String.format("时效钥匙：%s至%s",startTimeStr,endTimeStr));
                                break;
                        }

                        // Status 0 is drawn as valid in the app color, 1 as invalid in grey and 2
                        // as already set in yellow; onItemClick opens only status 0 rows.
                        int validStatus = itemData.getValidStatus();
                        if (validStatus == 0) {
                            tv_state.setText(" 有  效 ");
                            tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                            tv_state.setBackgroundResource(R.drawable.btn_app_frame);
                        } else if (validStatus == 1) {
                            tv_state.setText(" 失  效 ");
                            tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                            tv_state.setBackgroundResource(R.drawable.btn_grey);
                        } else if (validStatus == 2) {
                            tv_state.setText("已设置");
                            tv_state.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5A623));
                            tv_state.setBackgroundResource(R.drawable.btn_yellow);
                        }

                        // Deletion waits for a confirmation dialog. The positive button sends the
                        // request and dismisses the dialog at once, and the row leaves the list
                        // only through the reload that follows a successful delete.
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final CommonDialog dialog =
                                        new CommonDialog(mContext);
                                dialog.setMessage("是否删除钥匙");
                                dialog.initDialog();
                                dialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // itemData is the final row bound in this showData call,
                                        // so the dialog deletes that row's key by its getQrCodeSn
                                        // value.
                                        long id = itemData.getQrCodeSn();
                                        deleteKey(id);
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

        // The activity itself handles row taps, load-more and, below, swipe refresh.
        mListView.setOnItemClickListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Sends userId, page and a limit of 10. The same 10 is the threshold in onRefreshData and
     * onLoadMoreData: a full page of 10 keeps load-more on, and a shorter one, say 7 items, turns
     * it off.
     */
    private void allKeyListFromWeb() {//所有钥匙列表

        Map<String, Object> param = new HashMap<>();
        // The user ID comes from the application's current user info and is sent as a string.
        String userId = String.valueOf(LockApplication.getInstance().getUserInfo().getUserId());
        param.put("userId", userId);
        // The page asked for; a refresh meanwhile sets mCurrentPage back to 1.
        final int page = mCurrentPage;
        param.put("page", page);
        param.put("limit", 10);
        CalReqWrapper reqWrapper = new CalReqWrapper
                (AllKeyActivity.this, Request.Method.POST, "https://smartlock.example/lock-service/api/toBApplet/getKeyList",
                        param, TAG, null, new CalReqWrapper.OnCallBack() {
                    @Override
                    public void onSuccessCode(String code, String message, String json) {
                        // A response that arrives after the activity has begun finishing is
                        // ignored, so no views are touched then.
                        if (!isFinishing()) {
                            // The counts and the page of items are parsed from the json argument.
                            // A null parse leaves every view unchanged.
                            KeyCount keyCount = GsonUtil.fromJson(json, KeyCount.class
                            );
                            if (keyCount != null) {
                                // The three count strings go straight into their views.
                                String totalCount = keyCount.getCount();
                                String effectiveCount = keyCount.getEffectiveCount();
                                String unEffectiveCount = keyCount.getLoseEffectiveCount();
                                tv_count.setText(totalCount);
                                tv_effective.setText(effectiveCount);
                                tv_unEffective.setText(unEffectiveCount);
                                List<KeyItem> keyItems = keyCount.getData();
                                // The page asked for decides: page 1 goes to onRefreshData, the
                                // current later page to onLoadMoreData, and a later page asked for
                                // before a refresh is dropped.
                                if (page == 1) {
                                    onRefreshData(keyItems);
                                } else if (page == mCurrentPage) {
                                    onLoadMoreData(keyItems);
                                } else {
                                    // Even a dropped page ends the list's load-more state.
                                    mListView.onLoadMoreComplete();
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorCode(String code, String msg) {
                        // Stops the refresh indicator for any failed page; onLoadMoreFailed then
                        // acts only when the failed page was above 1.
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show(msg);
                        onLoadMoreFailed(page);
                    }

                    @Override
                    public void onException(Exception e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.show("网络异常");
                        onLoadMoreFailed(page);
                    }
                });
        reqWrapper.add2Queue();

    }

    /**
     * The list is not changed locally. On an error, the server message or a network toast is shown
     * and the row stays.
     */
    private void deleteKey(long id) {//删除
        Map<String, Object> param = new HashMap<>();
        param.put("qrCodeSn", id);
        CalReqWrapper reqWrapper = new CalReqWrapper(mContext, Request.Method.POST,
                "https://smartlock.example/lock-service/api/toBApplet/delGetedKey", param,
                TAG, null, new CalReqWrapper.OnCallBack() {
            // After a successful delete, the list is reloaded from page 1.
            @Override
            public void onSuccessCode(String code, String message, String json) {
                //刷新UI
                onRefresh();
            }

            @Override
            public void onErrorCode(String code, String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onException(Exception e) {
                ToastUtil.show("网络异常");
            }
        });
        reqWrapper.add2Queue();

    }

    /**
     * The up button acts as back; every item, home included, still goes on to the superclass.
     */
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
     * Taps whose id is -1, the id ListView's header adapter reports for added header and footer
     * rows, are ignored before getItem is called.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(-1 ==id){
            return;
        }
        KeyItem keyItem = mListViewAdapter.getItem(position);

        // Only valid keys (status 0) go on; invalid and already-set keys get a toast.
        if(keyItem.getValidStatus() == 0){
            if(LockCommander.getBleClient().d()){//检测当前蓝牙是否打开
                Bundle bundle = new Bundle();

                // The key travels as a Serializable with isJump set to 1, and request code 0 is
                // what onActivityResult matches.
                bundle.putSerializable("KeyItem",keyItem);
                bundle.putInt("isJump",1);
                readyGoForResult(ShareOpenLockActivity.class,0,bundle);
            }else {
                LockCommander.getBleClient().e();
            }
        }else{
            ToastUtil.show("钥匙已失效或已设置");
        }

    }

    /**
     * The page is raised before the request is sent, so allKeyListFromWeb reads the new number.
     */
    @Override
    public void onLoadMore() {
        mCurrentPage++;
        allKeyListFromWeb();
    }

    /**
     * If page 3 is in flight, this sets mCurrentPage to 1, so the page-3 reply fails both page ==
     * 1 and page == mCurrentPage and is dropped.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        allKeyListFromWeb();
    }

    /**
     * 下拉刷新数据
     *
     * @param list 数据列表
     */
    public void onRefreshData(List<KeyItem> list) {
        // An empty or null page shows rl_empty and hides the list without clearing the adapter's
        // old rows.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (list == null || list.size() <= 0) {
            rl_empty.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            rl_empty.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (mListViewAdapter != null) {
                // The adapter's own list is cleared and refilled, then notifyDataSetChanged
                // redraws it.
                mListViewAdapter.getDataList().clear();
                List<KeyItem> currentList = mListViewAdapter.getDataList();
                currentList.addAll(list);
                mListViewAdapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                // Same threshold as the request limit: exactly 10 rows allow another page, and 9
                // or fewer end paging.
                if (list.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        }
    }

    /**
     * Ends the load-more of a failed later page; the next load-more asks for that page again.
     */
    private void onLoadMoreFailed(int page) {
        // A page 1 failure changes nothing here. Example: page 3 fails while mCurrentPage is 3, so
        // it drops to 2; if a refresh had already reset it to 1, it stays 1.
        if (page > 1) {
            if (page == mCurrentPage) {
                mCurrentPage--;
            }
            mListView.onLoadMoreComplete();
        }
    }

    /**
     * 上拉加载数据
     *
     * @param list 数据列表
     */
    public void onLoadMoreData(List<KeyItem> list) {
        // The load-more state ends first for every reply; an empty or null page turns load-more
        // off and keeps the rows already shown.
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
        if (list == null || list.size() <= 0) {
            mListView.setCanLoadMore(false);
        } else {
            if (mListViewAdapter != null) {
                List<KeyItem> currentList = mListViewAdapter.getDataList();
                currentList.addAll(list);
                mListViewAdapter.notifyDataSetChanged();
            }
            if (mListView != null) {
                if (list.size() >= 10) {
                    mListView.setCanLoadMore(true);
                } else {
                    mListView.setCanLoadMore(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one onItemClick uses for ShareOpenLockActivity.
        if(requestCode == 0){
            // When the open-lock screen reports success, the list reloads from page 1.
            if(RESULT_OK == resultCode) {
                onRefresh();
            }
        }
    }
}
