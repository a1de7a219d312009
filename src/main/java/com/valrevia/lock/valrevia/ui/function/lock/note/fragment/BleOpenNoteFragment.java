/*
 * Reads open-lock records from a lock over Bluetooth and lists them page by page in a
 * pull-to-refresh, load-more list. Setup reads the LockInfo argument, builds the adapter and then
 * requests page 0. Refresh and load-more both change the page counter mCurrentPage and call
 * connectDevice. That call issues a BLE command whose hex reply is cut into 32-char records. Those
 * records are appended to the adapter's list, and the list size decides whether more pages may be
 * loaded and whether the empty view shows.
 */
package com.valrevia.lock.valrevia.ui.function.lock.note.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.blankj.utilcode.util.LogUtils;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.github.obsessive.library.widgets.XSwipeRefreshLayout;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.bean.LockInfo;
import com.valrevia.lock.valrevia.bean.NoteInfo;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开锁记录
 */
public class BleOpenNoteFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These three views are filled by the view injector and must be set before initViewsAndEvents
     * runs.
     */
    @InjectView(R.id.swiperefresh)
    XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.rl_empty)
    RelativeLayout rl_empty;

    /**
     * Owns the accumulated record list across pages; refresh clears it and each successful reply
     * appends to it.
     */
    private ListViewDataAdapter<NoteInfo> mListViewAdapter = null;
    /**
     * Replaced with a new dialog on every connectDevice call and handed to the BLE command, which
     * the callbacks later dismiss.
     */
    private LoadingCircleDialog loadingCircleDialog;
    private int connectStatus = 0;

    private LockInfo mLockInfo;

    /**
     * Page index sent to the lock as a byte. Load-more increments it, refresh resets it to 0, and
     * 0x1f (31) is treated as the last page.
     */
    byte mCurrentPage = 0;

    @Override
    protected void initViewsAndEvents() {
        // The caller must put a serializable LockInfo under "LockInfo" in the arguments; its
        // device serial addresses the BLE command.
        mLockInfo = (LockInfo) getArguments().getSerializable("LockInfo");
        // The empty view starts visible and is hidden only once a reply adds at least one record.
        rl_empty.setVisibility(View.VISIBLE);

        // The adapter and listeners must exist before connectDevice, because the reply callback
        // appends to the adapter's list.
        initListView();
        connectDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_ble_open_note;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    private void connectDevice() {
        // Stops the refresh spinner before the BLE request so that only the loading dialog shows
        // progress.
        mSwipeRefreshLayout.setRefreshing(false);
        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("连接设备中...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);
        openLockRecord();
    }

    private void initListView() {
        // Rows are built through the adapter's view-holder factory; each holder inflates a row and
        // caches its views in createView for reuse in showData.
        mListViewAdapter = new ListViewDataAdapter<NoteInfo>(new ViewHolderCreator<NoteInfo>() {
            @Override
            public ViewHolderBase<NoteInfo> createViewHolder(int viewType) {
                return new ViewHolderBase<NoteInfo>() {
                    ImageView im_pic;
                    TextView tv_title, tv_open_time, tv_type;

                    TextView tv_pass_type;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_open_note, null);
                        im_pic = ButterKnife.findById(view, R.id.im_pic);
                        tv_title = ButterKnife.findById(view, R.id.tv_title);
                        tv_pass_type = ButterKnife.findById(view, R.id.tv_pass_type);
                        tv_open_time = ButterKnife.findById(view, R.id.tv_open_time);
                        tv_type = ButterKnife.findById(view, R.id.tv_type);
                        return view;
                    }

                    @Override
                    public void showData(int position, NoteInfo openNoteInfo) {
                        // The second id is appended only when it is not 65535. For example, ids 3
                        // and 65535 give "ID：3", while ids 3 and 5 give "ID：3、5".
                        int deviceUser = openNoteInfo.getId();
                        int deviceUser2 = openNoteInfo.getId2();
                        String user = deviceUser + "";
                        if (deviceUser2 != 65535) {
                            user = deviceUser + "、" + deviceUser2;
                        }
                        tv_title.setText("ID：" + user);

                        // A null unlocking mode becomes 100, which matches no case below and so
                        // shows "--".
                        int pwdType;
                        Integer unlockingMode = openNoteInfo.getUnlockingMode();
                        if (unlockingMode != null) {
                            pwdType = unlockingMode;
                        } else {
                            pwdType = 100;
                        }

                        String createTime = openNoteInfo.getCreateTime();
                        if (!TextUtils.isEmpty(createTime)) {
                            tv_open_time.setText(createTime);
                        } else {
                            tv_open_time.setText("--");
                        }

                        // The label comes only from the unlocking mode; codes 8, 10 and above, and
                        // the 100 fallback all show "--".
                        if (0 == pwdType) {
                            tv_type.setText("指纹开锁");
                        } else if (1 == pwdType) {
                            tv_type.setText("密码开锁");
                        } else if (2 == pwdType) {
                            tv_type.setText("卡片开锁");
                        } else if (3 == pwdType) {
                            tv_type.setText("蓝牙开锁");
                        } else if (4 == pwdType) {
                            tv_type.setText("rcc ctid");
                        } else if (5 == pwdType) {
                            tv_type.setText("rcc sim");
                        } else if (6 == pwdType) {
                            tv_type.setText("国民工卡");
                        } else if (7 == pwdType) {
                            tv_type.setText("rcc aid");
                        } else if (9 == pwdType) {
                            tv_type.setText("cpu");
                        } else {
                            tv_type.setText("--");
                        }
                    }
                };
            }
        });
        // The list view itself calls onLoadMore, and the swipe layout calls onRefresh, each
        // leading back into connectDevice.
        mListView.setOnLoadMoreListener(this);
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the existing rows and asks for the next page, whose records are appended
        // after them.
        mCurrentPage++;
        connectDevice();
    }

    @Override
    public void onRefresh() {
        // Refresh empties the shared list before requesting page 0, so the reply rebuilds the list
        // from scratch.
        mListViewAdapter.getDataList().clear();
        mCurrentPage = 0;
        connectDevice();
    }

    private void openLockRecord() {
        // Command 8 is sent with a byte log type of 0 and the current page as parameters; the
        // reply arrives through the callback below.
        Map map = new HashMap();
        map.put("logType", ((byte) 0));
        map.put("currentPage", mCurrentPage);
        NSBLEClient.bleCommand(mContext, mLockInfo.getDeviceSn(), 8, true, loadingCircleDialog, map, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onSuccess(int errorCode, String result) {
                // This runs on every reply, so a pull-to-refresh spinner started by the user is
                // stopped here too.
                mSwipeRefreshLayout.setRefreshing(false);
                LogUtils.d("-------开锁记录--------", result);
                List<NoteInfo> mNoteInfoList = new ArrayList<>();
                // skip the 6-char header, then read up to 8 records of 32 hex chars each
                if (!TextUtils.isEmpty(result)) {
                    // The reply needs at least 6 chars, or substring throws. A reply of 6 + 256 =
                    // 262 chars leaves 256 chars, which make 8 records.
                    String records = result.substring(6, result.length());
                    // Record data of 32 chars or less yields no records, so the page is treated as
                    // empty.
                    if (records.length() > 32) {
                        // Integer division drops a trailing partial record; with 100 chars, size
                        // is 3 and the last 4 chars are ignored.
                        int size = records.length() / 32;
                        for (int i = 0; i < size; i++) {
                            String record = records.substring(i * 32, (i + 1) * 32 > records.length() ? records.length() : (i + 1) * 32);
                            // A record of all 'f' or all '0' chars ends the page, and no later
                            // records are read.
                            if (record.equals("ffffffffffffffffffffffffffffffff") || record.equals("00000000000000000000000000000000")) {
                                break;
                            }
                            NoteInfo noteInfo = new NoteInfo(record);
                            mNoteInfoList.add(noteInfo);
                            // Caps the page at 8 records even when the reply carries more.
                            if (i == 7) {
                                break;
                            }
                        }
                    }
                }
                // The null check keeps a reply that arrives after the views are gone from touching
                // the list view.
                if (mListView != null) {
                    mListView.onLoadMoreComplete();
                    // A full page of 8 allows another load unless the page is 31. For example,
                    // page 5 with 8 records allows more, and page 5 with 6 records stops paging.
                    if (mNoteInfoList.size() >= 8) {
                        mListView.setCanLoadMore(true);
                    }
                    if (mCurrentPage == 0x1f || mNoteInfoList.size() < 8) {
                        //已经到最大的页码
                        mListView.setCanLoadMore(false);
                    }
                }
                List<NoteInfo> listData = mListViewAdapter.getDataList();
                listData.addAll(mNoteInfoList);
                // The empty view follows the total accumulated size, not just this page, so an
                // empty later page keeps earlier rows shown.
                if (listData.size() > 0) {
                    rl_empty.setVisibility(View.GONE);
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                }
                mListViewAdapter.notifyDataSetChanged();
                // The dialog may not be showing if the BLE layer never displayed it, so it is
                // checked before dismiss.
                if (loadingCircleDialog.isShowing()) {
                    loadingCircleDialog.dismiss();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mListView.onLoadMoreComplete();
                mListView.setCanLoadMore(false);
                loadingCircleDialog.dismiss();
            }
        });
    }
}
