/*
 * Scans for nearby Bluetooth locks, lists them under a status header, and binds a tapped lock to
 * the server. searchDevice reloads the stored serial list and starts a scan whose mSearchResponse
 * callbacks drive the header, the empty view and the adapter rows; pull-to-refresh restarts the
 * scan and the tv_menu button stops it. Tapping a row runs a chain of lock commands (power, then
 * lockVersion, then battery), each started from the previous one's success callback, and battery
 * ends by posting the collected data through addLockToWeb. One loadingCircleDialog field is shared
 * by every step and is dismissed on any failure or on success.
 */
package com.valrevia.lock.valrevia.ui.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.utils.SpHelper;
import com.common.utils.StatusBarUtils;
import com.common.utils.ToastUtil;
import com.common.widget.dialog.loading.LoadingCircleDialog;
import com.github.obsessive.library.adapter.ListViewDataAdapter;
import com.github.obsessive.library.adapter.ViewHolderBase;
import com.github.obsessive.library.adapter.ViewHolderCreator;
import com.github.obsessive.library.event.EventMessage;
import com.inuker.bluetooth.library.command.LockVersionInfo;
import com.inuker.bluetooth.library.command.LockCommander;
import com.inuker.bluetooth.library.logging.a_2;
import com.inuker.bluetooth.library.logging.b_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.valrevia.lock.valrevia.LockApplication;
import com.valrevia.lock.valrevia.R;
import com.valrevia.lock.valrevia.ble.NSBLEClient;
import com.valrevia.lock.valrevia.ui.activity.MainActivity;
import com.valrevia.lock.valrevia.ui.base.BaseFragment;
import com.valrevia.lock.valrevia.ui.function.device.add.AddDeviceActivity;
import com.valrevia.lock.valrevia.ui.function.lock.WifiSettingActivity;
import com.valrevia.lock.valrevia.utils.Constants;
import com.valrevia.lock.valrevia.volley.CalReqWrapper;
import com.valrevia.lock.valrevia.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for btn_add and as the list's item click listener; both are wired
 * in initViewsAndEvents and initListView.
 */
public class AddFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.swiperefresh)
    com.github.obsessive.library.widgets.XSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    LoadMoreListView mListView;
    @InjectView(R.id.btn_add)
    Button btn_add;
    /*头布局*/
    private View headView;
    @InjectView(R.id.common_toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.view_bar)
    View view_bar;
    @InjectView(R.id.tv_menu)
    TextView tv_menu;
    @InjectView(R.id.tv_wifi)
    TextView tv_wifi;
    /**
     * These views are not injected: they live inside headView and are looked up in
     * initViewsAndEvents, so they stay null until then.
     */
    ImageView iv_state;
    ProgressBar pb_search;
    TextView tv_search_title;
    TextView tv_content;
    RelativeLayout rl_empty;
    LinearLayout ll_title;
    /**
     * UI与adapter数据相关
     */
    private ListViewDataAdapter<SearchResult> mListViewAdapter = null;
    /*listview中的数据*/
    private List<SearchResult> mDevices;
    /**
     * Set true only by the tv_menu stop button. onSearchCanceled reads it to keep the found rows
     * instead of clearing them and then resets it; onRefresh also resets it.
     */
    private boolean isStop = false;
    /*蓝牙连接状态*/
    private int connectStatus = 0;

    /**
     * Set from the tapped row's MAC in onItemClick and read by addLockToWeb for the device name
     * and address, so it must be set before the command chain reaches that request.
     */
    private BluetoothDevice mDevice;
    /**
     * Built anew for each tapped row in connectDevice and handed to every command and to the web
     * request; each callback either updates its message or dismisses it.
     */
    private LoadingCircleDialog loadingCircleDialog;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_add;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 搜索结果处理
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {

        // Disables pull-to-refresh while scanning and switches the header to its searching state.
        // Only mDevices is cleared here; the adapter's rows stay until the next found device
        // rebuilds them.
        @Override
        public void onSearchStarted() {
            a_2.e("MainActivity.onSearchStarted");
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(false);
            iv_state.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
            pb_search.setVisibility(View.VISIBLE);
            tv_search_title.setText(R.string.bluetooth_searching_title);
            tv_content.setText(R.string.bluetooth_searching_content);
            mDevices.clear();
        }

        @Override
        public void onDeviceFounded(final SearchResult device) {
            // Duplicates are detected with SearchResult's equals, so a repeated result adds
            // nothing and only re-runs the visibility check below.
            if (!mDevices.contains(device)) {
                LogUtils.d("mac:" + device.a() + "  sn:" + device.b());
                /*将搜索到的蓝牙设备加入到集合中统一管理*/
                mDevices.add(device);

                // Sorts in descending order of field b, the same value each row shows after 信号值.
                // For example, b values 30, 70 and 50 end up ordered 70, 50, 30. The adapter list
                // is then rebuilt from the whole sorted mDevices rather than appended to.
                Collections.sort(mDevices, new Comparator<SearchResult>() {
                    @Override
                    public int compare(SearchResult lhs, SearchResult rhs) {
                        return rhs.b - lhs.b;
                    }
                });
                /*将集合中的数据添加到listview的数据源中，并最终显示到界面上*/
                mListViewAdapter.getDataList().clear();
                mListViewAdapter.getDataList().addAll(mDevices);
                mListViewAdapter.notifyDataSetChanged();
            }

            if (mDevices != null && mDevices.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
            }
        }

        // A finished scan leaves the stop button disabled until the next pull-to-refresh. It then
        // shows either the list without the title or the empty state from noBle.
        @Override
        public void onSearchStopped() {
            a_2.e("MainActivity.onSearchStopped");
            /*可以进行下拉刷新*/
            mSwipeRefreshLayout.setEnabled(true);
            //停止搜索时将menu设为不可用
            tv_menu.setEnabled(false);
            tv_menu.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            if (mDevices != null && mDevices.size() > 0) {
                ll_title.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);
            } else {
                noBle();
            }
        }

        // If isStop is set (the stop button was pressed), whatever was found is kept; otherwise
        // the adapter rows are wiped and the empty state is shown. isStop is cleared here so that
        // a later cancel is not treated as a stop.
        @Override
        public void onSearchCanceled() {
            a_2.e("MainActivity.onSearchCanceled");
            mSwipeRefreshLayout.setRefreshing(false);
            /*允许用户进行下拉刷新*/
            mSwipeRefreshLayout.setEnabled(true);

            if (!isStop) {
                mListViewAdapter.getDataList().clear();
                mListViewAdapter.notifyDataSetChanged();

                noBle();
            } else {
                isStop = false;
                if (mDevices != null && mDevices.size() > 0) {
                    ll_title.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    rl_empty.setVisibility(View.GONE);
                } else {
                    noBle();
                }
            }
        }
    };
    /**
     * Serials of locks already bound, reloaded from storage by loadSnList before each search.
     * showData marks a row 已添加 when its serial is in this list.
     */
    private List<String> snList = new ArrayList<>();

    /**
     * Order matters here: mDevices and the header views must exist before initListView adds the
     * header and before searchDevice starts, because the search callbacks write to them.
     */
    @Override
    protected void initViewsAndEvents() {
        // view_bar takes the status bar's height, so the content below it starts under the status
        // bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, statusBarHeight);
        view_bar.setLayoutParams(layoutParams);

        mDevices = new ArrayList<>();
        headView = LayoutInflater.from(mContext).inflate(R.layout.view_bluetooth_head, mListView, false);
        iv_state = ((ImageView) ButterKnife.findById(headView, R.id.iv_state));
        pb_search = ((ProgressBar) ButterKnife.findById(headView, R.id.pb_search));
        tv_search_title = ((TextView) ButterKnife.findById(headView, R.id.tv_search_title));
        tv_content = ((TextView) ButterKnife.findById(headView, R.id.tv_content));
        rl_empty = ((RelativeLayout) ButterKnife.findById(headView, R.id.rl_empty));
        ll_title = ((LinearLayout) ButterKnife.findById(headView, R.id.ll_title));

        /*加载适配器*/
        initListView();
        /*搜索蓝牙设备*/
        searchDevice();

        /**
         * 下拉刷新
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When the client's d() check passes, the stop button is re-enabled, the rows are
                // cleared and a new search starts; otherwise the spinner is stopped and the
                // client's e() is called instead of searching.
                if (LockCommander.getBleClient().d()) {
                    isStop = false;
                    //下拉刷新时设置menu可用
                    tv_menu.setEnabled(true);
                    tv_menu.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                    mListViewAdapter.getDataList().clear();
                    mListViewAdapter.notifyDataSetChanged();
                    searchDevice();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    LockCommander.getBleClient().e();
                }
            }
        });

        /*停止搜索*/
        tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStop is set before the client's a() call, so an onSearchCanceled that follows
                // keeps the rows found so far.
                tv_menu.setEnabled(false);
                tv_menu.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                isStop = true;
                LockCommander.getBleClient().a();
            }
        });

        /*添加WIFI锁*/
        tv_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(WifiSettingActivity.class);
            }
        });

        btn_add.setOnClickListener(this);
    }

    /**
     * 初始化ListView相关内容
     */
    private void initListView() {
        // Each row holder looks up its four views once in createView and refills them in showData
        // for each position it is given.
        mListViewAdapter = new ListViewDataAdapter<>(new ViewHolderCreator<SearchResult>() {
            @Override
            public ViewHolderBase<SearchResult> createViewHolder(int viewType) {
                return new ViewHolderBase<SearchResult>() {
                    TextView tv_lock_name;
                    TextView tv_lock_code;
                    TextView tv_rssi;
                    TextView btn_add;

                    @Override
                    public View createView(LayoutInflater inflater) {
                        View view = inflater.inflate(R.layout.item_bluetooth_list, null);
                        tv_lock_name = ButterKnife.findById(view, R.id.tv_lock_name);
                        tv_lock_code = ButterKnife.findById(view, R.id.tv_lock_code);
                        tv_rssi = ButterKnife.findById(view, R.id.tv_rssi);
                        btn_add = ButterKnife.findById(view, R.id.btn_add);
                        return view;
                    }

                    @Override
                    public void showData(int position, SearchResult itemData) {
                        // Text and colour are reset on every call, so a row shows 已添加 only when
                        // its own serial matches below.
                        btn_add.setText("添加");
                        btn_add.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                        tv_lock_name.setText(itemData.c());
                        String sn = itemData.b();
                        if (TextUtils.isEmpty(sn)) {
                            tv_lock_code.setText(String.format("%s%s", "序列号：", "未检测到序列号"));
                        } else {
                            tv_lock_code.setText(String.format("%s%s", "序列号：", sn));

                            // With no bound serials no row can be marked, so only the signal line
                            // is filled before returning early; every other path sets the same
                            // line at the end.
                            if (snList == null || snList.size() <= 0) {
                                tv_rssi.setText(String.format("%s%s", "信号值：", itemData.b));
                                return;
                            }
                            // For example, with snList [A1, B2], a row whose serial is B2 shows
                            // 已添加 in grey, while one with A3 keeps 添加.
                            for (String s : snList) {
                                if (sn.equals(s)) {/*判断以添加*/
                                    btn_add.setText("已添加");
                                    btn_add.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                                    break;
                                }
                            }
                        }
                        tv_rssi.setText(String.format("%s%s", "信号值：", itemData.b));
                    }
                };
            }
        });
        mListView.setOnItemClickListener(this);
        // The header is added before setAdapter, so adapter rows start at list position 1, which
        // onItemClick offsets.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mListViewAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.gplus_color_1),
                ContextCompat.getColor(mContext, R.color.gplus_color_2),
                ContextCompat.getColor(mContext, R.color.gplus_color_3),
                ContextCompat.getColor(mContext, R.color.gplus_color_4));
    }

    /**
     * 搜索蓝牙设备
     */
    private void searchDevice() {
        /*更新已绑定门锁的sn列表*/
        loadSnList();
        SearchRequest request = new SearchRequest.Builder().b(10000, 2).build();
        // loadSnList runs first so that rows drawn during this scan compare against the current
        // bound serials; every callback of the scan goes to mSearchResponse.
        LockCommander.getBleClient().a(request, mSearchResponse);
    }

    private void loadSnList() {
        // The list is rebuilt from storage each time. A missing or empty "sn-list" value leaves it
        // empty, and "A1,B2" becomes [A1, B2].
        snList.clear();
        String snCache = SpHelper.getInstance().getString("sn-list");
        if (!TextUtils.isEmpty(snCache)) {
            String[] sns = snCache.split(",");
            for (String sn : sns) {
                snList.add(sn);
            }
        }
    }

    /**
     * Empty-state header: hides the progress bar and shows the no-data icon and texts. It does not
     * hide mListView itself.
     */
    private void noBle() {
        ll_title.setVisibility(View.VISIBLE);
        pb_search.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
        iv_state.setVisibility(View.VISIBLE);
        iv_state.setImageResource(R.drawable.icon_bluetooth_no_data);
        tv_search_title.setText(R.string.bluetooth_search_no_data_title);
        tv_content.setText(R.string.bluetooth_search_no_data_content);
    }

    @Override
    public void onClick(View v) {
        // Only btn_add is routed here; row taps go to onItemClick.
        if (v.getId() == R.id.btn_add) {
            addNbLock();
        }
    }

    public void addNbLock() {/*添加NB锁*/
        // Request code 259 is not checked in onActivityResult, which only calls super.
        readyGoForResult(AddDeviceActivity.class, 259);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view and is ignored, so adapter index is position - 1. For
        // example, tapping the first device row gives position 1 and index 0.
        if (position == 0) return;

        SearchResult result = mListViewAdapter.getDataList().get(position - 1);

        //获取蓝牙Mac地址
        String mac = result.a();
        String sn = result.b();
        mDevice = b_2.c(mac);
        // The MAC is stored under the MD5 of "mac_" plus the serial even when the serial is empty,
        // before that case is rejected below.
        SpHelper.getInstance().putString(EncryptUtils.encryptMD5ToString("mac_" + sn), mac);
        if (!TextUtils.isEmpty(sn)) {
            connectDevice(sn);
        } else {
            ToastUtil.show("未检测到序列号，无法添加！");
        }
    }

    //连接蓝牙设备
    private void connectDevice(String sn) {
        // connectStatus is zeroed and a fresh dialog that cannot be cancelled by touching outside
        // is built before power starts the chain. The dialog is handed to each command rather than
        // shown here.
        connectStatus = 0;

        loadingCircleDialog = new LoadingCircleDialog(mContext);
        loadingCircleDialog.setMessage("正在连接蓝牙锁...");
        loadingCircleDialog.setCanceledOnTouchOutside(false);

        power(sn);
    }

    private void battery(final LockVersionInfo lockInfo, String sn) {
        // Command 4 is the last lock command. Its success path stores the battery value in
        // lockInfo and moves on to the server request; a failure dismisses the dialog and ends the
        // chain.
        NSBLEClient.bleCommand(mContext, sn, 4, false, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String error) {
                loadingCircleDialog.dismiss();
                ToastUtil.show(error);
                LogUtils.e("错误码：" + code + "  错误信息： " + error);
            }

            @Override
            public void onSuccess(int code, final String msg) {
                // msg is read as hex text and must hold at least 8 characters. For example,
                // "AABB3C01" gives b1 = 0x3C = 60 and b2 = 1. b1 indexes Constants.BATTERY_LEVELS, while
                // b2 is only logged.
                String b1Hex = msg.substring(4, 6);
                String b2Hex = msg.substring(6, 8);
                int b1 = Integer.parseInt(b1Hex, 16);
                int b2 = Integer.parseInt(b2Hex, 16);
                lockInfo.setElectric(Constants.BATTERY_LEVELS[b1]);
                //绑定门禁
                addLockToWeb(lockInfo);
                LogUtils.d("电量" + msg);
                LogUtils.d(mContext, "b1 = " + b1 + " b2 = " + b2);
            }
        });
    }

    private void power(String sn) {
        // Command 0 opens the chain. Its reply text is not read; success only moves on to
        // lockVersion with the same serial.
        NSBLEClient.bleCommand(mContext, sn, 0, true, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String error) {
                loadingCircleDialog.dismiss();
                ToastUtil.show(error);
                LogUtils.e("错误码：" + code + "  错误信息： " + error);
            }

            @Override
            public void onSuccess(int code, String msg) {
                lockVersion(sn);
            }
        });
    }

    private void lockVersion(final String sn) {
        loadingCircleDialog.setMessage("蓝牙数据交互中...");
        // The dialog message changes here to show progress past the first step. Failures in this
        // step are logged at debug level rather than error, but still dismiss the dialog and
        // toast.
        NSBLEClient.bleCommand(mContext, sn, 3, true, loadingCircleDialog, new NSBLEClient.OnNSBLEConnectCallBack() {
            @Override
            public void onFail(int code, String error) {
                loadingCircleDialog.dismiss();
                ToastUtil.show(error);
                LogUtils.d("错误码：" + code + "  错误信息： " + error);
            }

            @Override
            public void onSuccess(int code, final String msg) {
                // lockInfo is built from the version reply. battery then fills it through
                // setElectric before addLockToWeb reads getElectric().
                LockVersionInfo lockInfo = new LockVersionInfo(msg);
                battery(lockInfo, sn);

                LogUtils.d("设备信息" + msg);
            }
        });
    }

    /**
     * 添加门锁到Web
     */
    public void addLockToWeb(final LockVersionInfo lockInfo) {
        // Builds the form from lockInfo, the logged-in user's org id and mDevice. imei, imsi and
        // the fingerprint sensor fields are sent as empty strings.
        loadingCircleDialog.setMessage("正在绑定设备...");
        Map<String, String> params = new HashMap<>();
        params.put("deviceSn", lockInfo.getDeviceSn());
        params.put("orgId", LockApplication.getInstance().getUserInfo().getOrgId());
        params.put("deviceName", mDevice.getName());
        params.put("deviceModel", lockInfo.getDeviceModel());
        params.put("seSn", lockInfo.getSeSn());
        params.put("mac", mDevice.getAddress());
        params.put("electric", lockInfo.getElectric());
        params.put("imei", "");
        params.put("imsi", "");
        params.put("hardwareVersion", lockInfo.getHardwareVersion());
        params.put("hardwareSoftware", lockInfo.getFirmwareVersion());
        params.put("fp_sensor", "");
        params.put("fp_sensor_name", "");
        params.put("hwInfo", lockInfo.getHwInfo());

        String url = "https://smartlock.example/lock/api/applet/device/addBluetoothDevice";
        // Every outcome closes the dialog. Errors show the server message or a network toast.
        // Success sets HomeFragment.isRefresh and switches to tab 0, which requires mContext to be
        // a MainActivity.
        new CalReqWrapper(mContext, Request.Method.POST, url, params, "json"
                , loadingCircleDialog, new CalReqWrapper.OnCallBack() {
            @Override
            public void onErrorCode(String code, String errorMsg) {
                loadingCircleDialog.dismiss();
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onException(Exception e) {
                loadingCircleDialog.dismiss();
                ToastUtil.show("网络异常");
            }

            @Override
            public void onSuccessCode(String code, String message, String json) {
                HomeFragment.isRefresh = true;
                ToastUtil.show("添加成功");
                loadingCircleDialog.dismiss();
                ((MainActivity) mContext).selectTab(0);
            }
        }).add2Queue();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The event bus is not bound, so onEventComming is never fed; it stays empty, as do the
        // visibility hooks below.
        return false;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

}
